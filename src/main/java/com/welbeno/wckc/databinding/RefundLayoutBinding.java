/*
 * Binds the refund screen layout: a root LinearLayout that includes a white title bar binding and
 * a refund header binding, plus a swipe-refresh container and a list. Callers set a RefundInfo, a
 * TitleClick and a TitleModul, and each setter records its own bit in mDirtyFlags and requests a
 * rebind. On the next pass, executeBindings reads and clears those bits. It forwards the data to
 * the header binding and the title fields to the title binding, then runs both child bindings so
 * they update in the same pass. Instances come from the static inflate or bind methods, which
 * build the view and its five binding slots.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RefundLayoutBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: 0 is the root, 1 and 2 are the two included layouts, and 3 and 4 are
        // views found by id. The constructor casts the mapped array by these indexes, so the
        // indexes must stay in step.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"activity_title_white", "activity_refund_top"},
            new int[] {1, 2},
            new int[] {com.welbeno.wckc.R.layout.activity_title_white,
                com.welbeno.wckc.R.layout.activity_refund_top});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welbeno.wckc.R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(com.welbeno.wckc.R.id.list, 4);
    }
    // views
    @NonNull
    public final com.github.jdsjlzx.recyclerview.LuRecyclerView list;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    public final com.welbeno.wckc.databinding.ActivityRefundTopBinding container;
    // variables
    @Nullable
    private com.welbeno.wckc.po.RefundInfo mData;
    @Nullable
    private com.welbeno.wckc.interfaceI.TitleClick mTitleClick;
    @Nullable
    private com.welbeno.wckc.databindingmodul.TitleModul mTitleModul;
    @Nullable
    private final com.welbeno.wckc.databinding.ActivityTitleWhiteBinding titleBinding;

    public RefundLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observed local fields: 0 for the RefundInfo and 1 for the header
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (com.welbeno.wckc.databinding.ActivityRefundTopBinding) bindings[2];
        // Registering each included binding as contained makes the framework treat it as a child
        // of this binding.
        setContainedBinding(this.container);
        this.list = (com.github.jdsjlzx.recyclerview.LuRecyclerView) bindings[4];
        this.titleBinding = (com.welbeno.wckc.databinding.ActivityTitleWhiteBinding) bindings[1];
        setContainedBinding(this.titleBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[3];
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 is set here, yet every mask tested in executeBindings (0x11, 0x18,
                // 0x14) includes 0x10. A full invalidation therefore pushes all three variables to
                // the children, and it also replaces the all-ones starting value.
                mDirtyFlags = 0x10L;
        }
        titleBinding.invalidateAll();
        container.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work counts if this binding or either child has changes not yet applied.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        if (container.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id. An id not listed changes no field and returns false, and a
        // value of the wrong type fails the cast.
        if (6 == variableId) {
            setData((com.welbeno.wckc.po.RefundInfo) variable);
        }
        else if (28 == variableId) {
            setTitleClick((com.welbeno.wckc.interfaceI.TitleClick) variable);
        }
        else if (29 == variableId) {
            setTitleModul((com.welbeno.wckc.databindingmodul.TitleModul) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.welbeno.wckc.po.RefundInfo Data) {
        // Watches the new RefundInfo under local field 0 so its change notifications reach
        // onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding itself, while requestRebind
        // schedules the actual view update.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.po.RefundInfo getData() {
        return mData;
    }

    public void setTitleClick(@Nullable com.welbeno.wckc.interfaceI.TitleClick TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.interfaceI.TitleClick getTitleClick() {
        return mTitleClick;
    }

    public void setTitleModul(@Nullable com.welbeno.wckc.databindingmodul.TitleModul TitleModul) {
        this.mTitleModul = TitleModul;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.databindingmodul.TitleModul getTitleModul() {
        return mTitleModul;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration slots: 0 is the RefundInfo and 1 is the
        // header binding.
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.welbeno.wckc.po.RefundInfo) object, fieldId);
            case 1 :
                return onChangeContainer((com.welbeno.wckc.databinding.ActivityRefundTopBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.welbeno.wckc.po.RefundInfo Data, int fieldId) {
        // Only a change reported with field id 0 marks the data dirty; any other field id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainer(com.welbeno.wckc.databinding.ActivityRefundTopBinding Container, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No mask in executeBindings tests 0x2. This bit only makes the binding dirty
                    // so that a pass runs and the header binding is executed again.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear the flags under the lock, so setters running during this pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welbeno.wckc.po.RefundInfo data = mData;
        com.welbeno.wckc.interfaceI.TitleClick titleClick = mTitleClick;
        com.welbeno.wckc.databindingmodul.TitleModul titleModul = mTitleModul;

        // Example: after setData alone the flags are 0x1, and 0x1 & 0x11 is nonzero. Only the
        // header binding receives the new RefundInfo, and both title setters are skipped.
        if ((dirtyFlags & 0x11L) != 0) {
            this.container.setRefundinfo(data);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.titleBinding.setTitleModul(titleModul);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.titleBinding.setTitleClick(titleClick);
        }
        // Children run after their variables are set so they show the new values in this same
        // pass.
        executeBindingsOn(titleBinding);
        executeBindingsOn(container);
    }

    @NonNull
    public static RefundLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes DataBindingUtil returns the binding generated for refund_layout.
        return (RefundLayoutBinding) DataBindingUtil.inflate(inflater, com.welbeno.wckc.R.layout.refund_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RefundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params are applied, then binds the new
        // view.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.refund_layout, null, false), bindingComponent);
    }
    @NonNull
    public static RefundLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from the tag this layout gives its root, such as a
        // view from another layout; a null tag also fails.
        if (!"layout/refund_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RefundLayoutBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): container
        flag 2 (0x4L): titleClick
        flag 3 (0x8L): TitleModul
        flag 4 (0x10L): null
    flag mapping end*/
}

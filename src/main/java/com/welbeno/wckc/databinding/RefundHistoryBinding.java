/*
 * Binds the refund history screen: a root layout holding an included white title bar, a
 * swipe-refresh container, a LuRecyclerView list and an empty view. Callers set three variables
 * through the setters or setVariable. Each setter stores its value, ORs its own bit into
 * mDirtyFlags and requests a rebind. executeBindings later consumes those bits to toggle the list
 * and the empty view and to pass the title data and click handler into the included title binding.
 * Instances come from the static inflate or bind methods, which accept only a view whose tag names
 * this layout.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databindingmodul.TitleModul;
import com.welbeno.wckc.interfaceI.TitleClick;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

public class RefundHistoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @SuppressWarnings("unused")
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final View emptyview;
    @NonNull
    public final LuRecyclerView list;
    @Nullable
    private final ActivityTitleWhiteBinding mboundView01;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    // variables
    @Nullable
    private Boolean mHasData;
    @Nullable
    private TitleClick mTitleClick;
    @Nullable
    private TitleModul mTitleModul;

    static {
        // Six binding slots. Slot 0, the root, includes activity_title_white, and that layout's
        // binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"activity_title_white"}, new int[] {4},
                new int[] {R.layout.activity_title_white});
        // Views that have an id but no bound expression, mapped to their slots: emptyview to 3 and
        // the swipe layout to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyview, 3);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
    }

    public RefundHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree and fills the array by slot index, so each cast below
        // relies on the slot numbers set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyview = (View) bindings[3];
        this.list = (LuRecyclerView) bindings[2];
        // Only views that carry bound expressions have their tag cleared here; the id-only views
        // keep theirs.
        this.list.setTag(null);
        this.mboundView01 = (ActivityTitleWhiteBinding) bindings[4];
        // Links the included title binding to this one as its container.
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[5];
        setRootTag(root);
        // Construction ends with a full invalidation, so the first executeBindings pass writes
        // every view; this replaces the all-ones starting value of mDirtyFlags with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means "everything". Every mask tested in executeBindings includes it; for
            // example, 0x9 is the hasData bit 0x1 or 0x8.
            mDirtyFlags = 0x8L;
        }
        // The included title binding is invalidated too, so both redraw on the next pass.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setHasData((Boolean) variable);
        } else if (28 == variableId) {
            setTitleClick((TitleClick) variable);
        } else if (29 == variableId) {
            setTitleModul((TitleModul) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHasData(@Nullable Boolean HasData) {
        this.mHasData = HasData;
        // Bit 0x1 marks hasData dirty. The lock matches the one executeBindings holds while it
        // reads and clears the flags.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public Boolean getHasData() {
        return mHasData;
    }

    public void setTitleClick(@Nullable TitleClick TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public TitleClick getTitleClick() {
        return mTitleClick;
    }

    public void setTitleModul(@Nullable TitleModul TitleModul) {
        this.mTitleModul = TitleModul;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Nullable
    public TitleModul getTitleModul() {
        return mTitleModul;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setter that runs during
        // this pass sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean hasData = mHasData;
        int hasDataViewGONEViewVISIBLE = 0;
        TitleClick titleClick = mTitleClick;
        TitleModul titleModul = mTitleModul;
        int hasDataViewVISIBLEViewGONE = 0;

        // Visibility is recomputed only when hasData changed (0x1) or after a full invalidation
        // (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
            // read hasData, null counts as false
            boolean hasData_ = DynamicUtil.safeUnbox(hasData);
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasData_) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            // The two views always get opposite visibility. A true hasData shows the list and
            // hides the empty view; false or null shows the empty view and hides the list.
            hasDataViewGONEViewVISIBLE = ((hasData_) ? (View.GONE) : (View.VISIBLE));
            hasDataViewVISIBLEViewGONE = ((hasData_) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.emptyview.setVisibility(hasDataViewGONEViewVISIBLE);
            this.list.setVisibility(hasDataViewVISIBLEViewGONE);
        }
        // 0xc is the titleModul bit 0x4 or full invalidation; the 0xa below is the titleClick bit
        // 0x2 or full invalidation.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView01.setTitleModul(titleModul);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView01.setTitleClick(titleClick);
        }
        // Runs the included title binding's pending work in this same pass, right after its
        // variables were set above.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static RefundHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload but with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the refund_history layout, attaching it to root only if
        // attachToRoot is true, and returns the binding for it.
        return (RefundHistoryBinding)DataBindingUtil.<RefundHistoryBinding>inflate(inflater, com.welbeno.wckc.R.layout.refund_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RefundHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and binds the resulting root
        // view.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.refund_history, null, false), bindingComponent);
    }
    @NonNull
    public static RefundHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string. Any other view, including one
        // with no tag, raises a RuntimeException that shows the tag it found.
        if (!"layout/refund_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RefundHistoryBinding(bindingComponent, view);
    }
}

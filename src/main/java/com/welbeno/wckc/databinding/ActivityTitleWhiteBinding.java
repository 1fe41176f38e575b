/*
 * Binds a title bar layout to a TitleModul, which supplies the texts and which parts show, and to
 * a TitleClick handler. executeBindings reads the title, the right-hand text and two flags from
 * the model. It turns each flag into VISIBLE or GONE for the back area and for the right-hand
 * text, and attaches two click listeners on a full refresh. Clicks return through
 * _internalCallbackOnClick keyed by source id: 1 for the back area, which calls goBackClick, and 2
 * for the right-hand text, which calls rightTitleClick. ActivitySettingBinding also nests this
 * binding and pushes its own variables into it.
 */
package com.welbeno.wckc.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Implements the click Listener so that both OnClickListener wrappers call back into this object,
 * each with its own source id.
 */
public class ActivityTitleWhiteBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recharge row has an id without an expression, and it takes slot 4.
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_recharge, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout llayoutGotoback;
    @NonNull
    public final android.widget.LinearLayout llayoutRecharge;
    @NonNull
    public final android.widget.RelativeLayout rlayoutChargerinfoTop;
    @NonNull
    public final android.widget.TextView tvTieleRight;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private com.welbeno.wckc.interfaceI.TitleClick mTitleClick;
    @Nullable
    private com.welbeno.wckc.databindingmodul.TitleModul mTitleModul;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityTitleWhiteBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0], 0);
        // Reserves 5 slots: slot 0 is the RelativeLayout root, slots 1 to 3 are the bound views,
        // and slot 4 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds);
        this.llayoutGotoback = (android.widget.LinearLayout) bindings[1];
        this.llayoutGotoback.setTag(null);
        this.llayoutRecharge = (android.widget.LinearLayout) bindings[4];
        this.rlayoutChargerinfoTop = (android.widget.RelativeLayout) bindings[0];
        this.rlayoutChargerinfoTop.setTag(null);
        this.tvTieleRight = (android.widget.TextView) bindings[3];
        this.tvTieleRight.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 passes both the 0x4 and the 0x6 checks, so listeners, visibility
                // and texts are all rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These are the same ids that ActivitySettingBinding forwards. Any other id returns false.
        if (28 == variableId) {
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

    public void setTitleClick(@Nullable com.welbeno.wckc.interfaceI.TitleClick TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized(this) {
            // Bit 0x1 is in neither the 0x4 mask nor the 0x6 mask, so no view changes. The handler
            // is read from mTitleClick when a click happens.
            mDirtyFlags |= 0x1L;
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
            // Bit 0x2 is inside the 0x6 mask, so visibility and both texts are recomputed.
            mDirtyFlags |= 0x2L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock the setters use, so a change made during
            // this pass is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleModulRightstr = null;
        int titleModulShowRightstrViewVISIBLEViewGONE = 0;
        int titleModulShowLeftBackViewVISIBLEViewGONE = 0;
        java.lang.String titleModulGetTitlestr = null;
        com.welbeno.wckc.databindingmodul.TitleModul titleModul = mTitleModul;
        boolean titleModulShowRightstr = false;
        boolean titleModulShowLeftBack = false;

        // Mask 0x6 is the model bit or the full-refresh bit. For example, after setTitleModul the
        // flags are 0x2, and 0x2 & 0x6 = 2, so this block runs.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null model leaves both flags false and both texts null. Both the back area and
                // the right-hand text then become GONE.
                if (titleModul != null) {
                    // read titleModul.showLeftBack
                    titleModulShowLeftBack = titleModul.isShowLeftBack();
                    // read titleModul.rightstr
                    titleModulRightstr = titleModul.getRightstr();
                    // read titleModul.showRightstr
                    titleModulShowRightstr = titleModul.isShowRightstr();
                    // read titleModul.getTitlestr()
                    titleModulGetTitlestr = titleModul.getTitlestr();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(titleModulShowLeftBack) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(titleModulShowRightstr) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read titleModul.showLeftBack ? View.VISIBLE : View.GONE
                titleModulShowLeftBackViewVISIBLEViewGONE = ((titleModulShowLeftBack) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read titleModul.showRightstr ? View.VISIBLE : View.GONE
                titleModulShowRightstrViewVISIBLEViewGONE = ((titleModulShowRightstr) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listeners are attached only on a full refresh, because both wrappers are created
        // once in the constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            this.llayoutGotoback.setOnClickListener(mCallback8);
            this.tvTieleRight.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The back area's visibility follows showLeftBack, and the right-hand text's
            // visibility follows showRightstr. Each is VISIBLE when its flag is true and GONE
            // otherwise.
            this.llayoutGotoback.setVisibility(titleModulShowLeftBackViewVISIBLEViewGONE);
            this.tvTieleRight.setVisibility(titleModulShowRightstrViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTieleRight, titleModulRightstr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleModulGetTitlestr);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Picks the action from the wrapper's source id. An id other than 1 or 2 does nothing.
        switch(sourceId) {
            case 2: {
                // titleClick
                com.welbeno.wckc.interfaceI.TitleClick titleClick = mTitleClick;
                // titleClick != null
                boolean titleClickJavaLangObjectNull = false;



                titleClickJavaLangObjectNull = (titleClick) != (null);
                if (titleClickJavaLangObjectNull) {

                 // The click is dropped when no handler is set.
                 titleClick.rightTitleClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // titleClick
                com.welbeno.wckc.interfaceI.TitleClick titleClick = mTitleClick;
                // titleClick != null
                boolean titleClickJavaLangObjectNull = false;



                titleClickJavaLangObjectNull = (titleClick) != (null);
                if (titleClickJavaLangObjectNull) {

                 // The back area click goes to goBackClick, and it is also dropped when
                 // mTitleClick is null.
                 titleClick.goBackClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityTitleWhiteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    //static factory methods
    @NonNull
    public static ActivityTitleWhiteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands inflation and binding to DataBindingUtil with the activity_title_white layout and
        // the given component.
        return android.databinding.DataBindingUtil.<ActivityTitleWhiteBinding>inflate(inflater, com.welbeno.wckc.R.layout.activity_title_white, root, attachToRoot, bindingComponent);
    }
    /**
     * flag mapping
     *   flag 0 (0x1L): TitleClick
     *   flag 1 (0x2L): TitleModul
     *   flag 2 (0x4L): null
     * flag mapping end
     */
}

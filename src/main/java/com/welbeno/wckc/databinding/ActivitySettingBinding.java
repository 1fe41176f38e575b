/*
 * Binds the settings screen layout, which includes a title bar whose views are bound by a nested
 * ActivityTitleWhiteBinding. This class writes no views itself. Its two variables, a TitleClick
 * handler and a TitleModul, are only forwarded to the nested title binding during executeBindings,
 * after which the nested binding runs its own pass. Full invalidation and the pending-work check
 * also reach into the nested binding. The remaining rows and texts are exposed as public fields
 * for screen code to wire up directly.
 */
package com.welbeno.wckc.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Does not implement the click Listener, because no click is bound in this layout. Title clicks
 * are handled inside the nested binding.
 */
public class ActivitySettingBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Reserves 17 slots. The view in slot 1 contains the included activity_title_white layout,
        // and the binding object for that layout goes into slot 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"activity_title_white"},
            new int[] {2},
            new int[] {com.welbeno.wckc.R.layout.activity_title_white});
        // Views that have an id but no expression fill slots 3 to 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_feedback, 3);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_agreement, 4);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_summary, 5);
        sViewsWithIds.put(com.welbeno.wckc.R.id.lina_guide, 6);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_bbsm, 7);
        sViewsWithIds.put(com.welbeno.wckc.R.id.tv_checkversion, 8);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_charging_offline, 9);
        sViewsWithIds.put(com.welbeno.wckc.R.id.tv_charging_offline, 10);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_cleancache, 11);
        sViewsWithIds.put(com.welbeno.wckc.R.id.tv_cleancache, 12);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_usehelp, 13);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_aboutus, 14);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_logout, 15);
        sViewsWithIds.put(com.welbeno.wckc.R.id.llayout_exportdb, 16);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.LinearLayout linaGuide;
    @NonNull
    public final android.widget.LinearLayout llayoutAboutus;
    @NonNull
    public final android.widget.LinearLayout llayoutAgreement;
    @NonNull
    public final android.widget.LinearLayout llayoutBbsm;
    @NonNull
    public final android.widget.LinearLayout llayoutChargingOffline;
    @NonNull
    public final android.widget.LinearLayout llayoutCleancache;
    @NonNull
    public final android.widget.LinearLayout llayoutExportdb;
    @NonNull
    public final android.widget.LinearLayout llayoutFeedback;
    @NonNull
    public final android.widget.LinearLayout llayoutLogout;
    @NonNull
    public final android.widget.LinearLayout llayoutSummary;
    @NonNull
    public final android.widget.LinearLayout llayoutUsehelp;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Holds the nested binding for the included title bar and receives both variables of this
     * class.
     */
    @Nullable
    private final com.welbeno.wckc.databinding.ActivityTitleWhiteBinding mboundView11;
    @NonNull
    public final android.widget.TextView tvChargingOffline;
    @NonNull
    public final android.widget.TextView tvCheckversion;
    @NonNull
    public final android.widget.TextView tvCleancache;
    // variables
    @Nullable
    private com.welbeno.wckc.interfaceI.TitleClick mTitleClick;
    @Nullable
    private com.welbeno.wckc.databindingmodul.TitleModul mTitleModul;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySettingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0], 0);
        // Only roots[0] is passed as the root view, while mapBindings scans every element of
        // roots.
        final Object[] bindings = mapBindings(bindingComponent, roots, 17, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.linaGuide = (android.widget.LinearLayout) bindings[6];
        this.llayoutAboutus = (android.widget.LinearLayout) bindings[14];
        this.llayoutAgreement = (android.widget.LinearLayout) bindings[4];
        this.llayoutBbsm = (android.widget.LinearLayout) bindings[7];
        this.llayoutChargingOffline = (android.widget.LinearLayout) bindings[9];
        this.llayoutCleancache = (android.widget.LinearLayout) bindings[11];
        this.llayoutExportdb = (android.widget.LinearLayout) bindings[16];
        this.llayoutFeedback = (android.widget.LinearLayout) bindings[3];
        this.llayoutLogout = (android.widget.LinearLayout) bindings[15];
        this.llayoutSummary = (android.widget.LinearLayout) bindings[5];
        this.llayoutUsehelp = (android.widget.LinearLayout) bindings[13];
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 2 holds a binding object, not a view. setContainedBinding links that binding to
        // this one, so the child's rebind requests are routed through this binding.
        this.mboundView11 = (com.welbeno.wckc.databinding.ActivityTitleWhiteBinding) bindings[2];
        setContainedBinding(this.mboundView11);
        this.tvChargingOffline = (android.widget.TextView) bindings[10];
        this.tvCheckversion = (android.widget.TextView) bindings[8];
        this.tvCleancache = (android.widget.TextView) bindings[12];
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed, and the nested binding is invalidated as well,
                // so its listeners, visibility and texts are all reapplied on the next pass.
                mDirtyFlags = 0x4L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested title binding also counts as pending work for this binding.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Uses the same two ids that ActivityTitleWhiteBinding accepts, so one variable id reaches
        // both bindings. Any other id returns false.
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
            // Bit 0x1 falls inside the 0x5 mask, so the next pass forwards the handler.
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
            // Bit 0x2 falls inside the 0x6 mask, so the next pass forwards the model.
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
        // Takes and clears the flags under the lock the setters use, so a change made during this
        // pass sets a bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welbeno.wckc.interfaceI.TitleClick titleClick = mTitleClick;
        com.welbeno.wckc.databindingmodul.TitleModul titleModul = mTitleModul;

        // Mask 0x6 is the TitleModul bit or the full-refresh bit. For example, after only
        // setTitleModul the flags are 0x2. Then 0x2 & 0x6 = 2 forwards the model, while 0x2 & 0x5
        // = 0 leaves the handler untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                this.mboundView11.setTitleModul(titleModul);
        }
        // Mask 0x5 is the TitleClick bit or the full-refresh bit.
        if ((dirtyFlags & 0x5L) != 0) {

                this.mboundView11.setTitleClick(titleClick);
        }
        // Runs the nested binding's pending work in this pass, even when neither variable changed,
        // for example after invalidateAll has marked the nested binding.
        executeBindingsOn(mboundView11);
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    //static factory methods
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands inflation and binding to DataBindingUtil with the activity_setting layout and the
        // given component.
        return android.databinding.DataBindingUtil.<ActivitySettingBinding>inflate(inflater, com.welbeno.wckc.R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }
    /**
     * flag mapping
     *   flag 0 (0x1L): TitleClick
     *   flag 1 (0x2L): TitleModul
     *   flag 2 (0x4L): null
     * flag mapping end
     */
}

/*
 * Keeps one inflated charger-pile row in step with a Ws_ChargerInfo_new object and a click
 * listener. The setters record what changed as bits in mDirtyFlags and ask for a rebind;
 * executeBindings later reads those bits, recomputes only the affected texts, drawables and
 * visibilities, and writes them into the views. Property-change notices from the data object reach
 * onFieldChange, which maps each changed field to its own dirty bit, so one changed field
 * refreshes only the views that depend on it. Clicks on the row and on the inner lock area pass
 * through two numbered callbacks to _internalCallbackOnClick, which forwards them with the current
 * data to the listener. The static inflate and bind methods create the binding, and bind accepts
 * only a root view that carries this layout's tag.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.ui.CustomView;

/**
 * Binds one charger-pile row: status, lock controls, state-of-charge bar, power level and pile
 * number all come from a single Ws_ChargerInfo_new. Clicks go to a ChargingPileClickListener. Each
 * view may be refreshed only when the properties it depends on are flagged dirty.
 */
public class ActivityChargingsitedetailsItem3Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that are only looked up by id fill indices 16 to 26 of the bindings array; no
        // expression ever writes to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_circle_view, 16);
        sViewsWithIds.put(R.id.tv_soc, 17);
        sViewsWithIds.put(R.id.tv_lockrstatus, 18);
        sViewsWithIds.put(R.id.tv_operatorname, 19);
        sViewsWithIds.put(R.id.v_line, 20);
        sViewsWithIds.put(R.id.llayout_bespeakinfo, 21);
        sViewsWithIds.put(R.id.iv_bespeakinfo, 22);
        sViewsWithIds.put(R.id.tv_bespeakinfo, 23);
        sViewsWithIds.put(R.id.llayout_saleinfo, 24);
        sViewsWithIds.put(R.id.iv_saleinfo, 25);
        sViewsWithIds.put(R.id.tv_saleinfo, 26);
    }

    /**
     * Starts with every bit set, so a binding is pending until the constructor's invalidateAll
     * narrows it. Bits 0x1 to 0x40 mark changed inputs and 0x80 forces a full pass. Higher bits
     * are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView iv6;
    @NonNull
    public final ImageView ivBespeakinfo;
    @NonNull
    public final ImageView ivChargerstatus;
    @NonNull
    public final ImageView ivSaleinfo;
    @NonNull
    public final LinearLayout linListItem;
    @NonNull
    public final LinearLayout lineaSoc;
    @NonNull
    public final LinearLayout llayoutBespeakinfo;
    @NonNull
    public final LinearLayout llayoutSaleinfo;
    /**
     * The private mboundView fields are expression-driven views without an id, named by their
     * index in the bindings array: 11 and 7 take the lock visibility, 12 takes a click, 15 is a
     * lock button and 8 shows the lock and place text.
     */
    @NonNull
    private final LinearLayout mboundView11;
    @NonNull
    private final RelativeLayout mboundView12;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView tvBespeakinfo;
    @NonNull
    public final TextView tvChargerlevel;
    @NonNull
    public final TextView tvChargerstatus;
    @NonNull
    public final TextView tvChargingpileNo;
    @NonNull
    public final CustomView tvCircleView;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvLockrstatus;
    @NonNull
    public final TextView tvOpenLock;
    @NonNull
    public final TextView tvOperatorname;
    @NonNull
    public final TextView tvSaleinfo;
    @NonNull
    public final TextView tvSoc;
    @NonNull
    public final TextView tvSocPercent;
    @NonNull
    public final View vLine;
    /**
     * Registered in observable slot 0 by setData, so its property notices arrive in onFieldChange.
     */
    @Nullable
    private com.welbeno.wckc.po.Ws_ChargerInfo_new mData;
    /**
     * Read when a click happens, not when views are bound.
     */
    @Nullable
    private com.welbeno.wckc.interfaceI.ChargingPileClickListener mItemClicked;
    /**
     * mCallback7 carries source id 2 and is attached to mboundView12; mCallback6 carries id 1 and
     * is attached to linListItem.
     */
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;

    public ActivityChargingsitedetailsItem3Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot, the one setData registers the data object under
        // as id 0.
        super(bindingComponent, root, 1);
        // Fills a 27-entry array: indices 0 to 15 are views marked as bound in the layout, and 16
        // to 26 are found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.iv6 = (android.widget.ImageView) bindings[13];
        // Views driven by expressions have their binding tag cleared once mapped; the id-only
        // views are left as they are.
        this.iv6.setTag(null);
        this.ivBespeakinfo = (android.widget.ImageView) bindings[22];
        this.ivChargerstatus = (android.widget.ImageView) bindings[2];
        this.ivChargerstatus.setTag(null);
        this.ivSaleinfo = (android.widget.ImageView) bindings[25];
        this.linListItem = (android.widget.LinearLayout) bindings[0];
        this.linListItem.setTag(null);
        this.lineaSoc = (android.widget.LinearLayout) bindings[4];
        this.lineaSoc.setTag(null);
        this.llayoutBespeakinfo = (android.widget.LinearLayout) bindings[21];
        this.llayoutSaleinfo = (android.widget.LinearLayout) bindings[24];
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.progress = (android.widget.ProgressBar) bindings[5];
        this.progress.setTag(null);
        this.tvBespeakinfo = (android.widget.TextView) bindings[23];
        this.tvChargerlevel = (android.widget.TextView) bindings[10];
        this.tvChargerlevel.setTag(null);
        this.tvChargerstatus = (android.widget.TextView) bindings[1];
        this.tvChargerstatus.setTag(null);
        this.tvChargingpileNo = (android.widget.TextView) bindings[14];
        this.tvChargingpileNo.setTag(null);
        this.tvCircleView = (com.welbeno.wckc.ui.CustomView) bindings[16];
        this.tvId = (android.widget.TextView) bindings[3];
        this.tvId.setTag(null);
        this.tvLockrstatus = (android.widget.TextView) bindings[18];
        this.tvOpenLock = (android.widget.TextView) bindings[9];
        this.tvOpenLock.setTag(null);
        this.tvOperatorname = (android.widget.TextView) bindings[19];
        this.tvSaleinfo = (android.widget.TextView) bindings[26];
        this.tvSoc = (android.widget.TextView) bindings[17];
        this.tvSocPercent = (android.widget.TextView) bindings[6];
        this.tvSocPercent.setTag(null);
        this.vLine = (View) bindings[20];
        // Links the root view back to this binding so DataBindingUtil can find it from the view.
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Both callbacks route back to this object's _internalCallbackOnClick with their source
        // id.
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80 is contained in every mask in executeBindings
                // (0xfd, 0x91, 0x85, 0xe1, 0x81, 0x89 and 0x80), so this bit alone recomputes
                // every view, and any earlier bits would add nothing.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True even when only 0x2, the listener bit, is pending, although executeBindings then
            // writes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 10 and 6 are the generated ids for itemClicked and data. Any other id returns false,
        // telling the caller this layout has no such variable. A value of the wrong type makes the
        // cast throw ClassCastException.
        if (10 == variableId) {
            setItemClicked((com.welbeno.wckc.interfaceI.ChargingPileClickListener) variable);
        }
        else if (6 == variableId) {
            setData((com.welbeno.wckc.po.Ws_ChargerInfo_new) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemClicked(@Nullable com.welbeno.wckc.interfaceI.ChargingPileClickListener ItemClicked) {
        this.mItemClicked = ItemClicked;
        synchronized(this) {
            // Bit 0x2 is outside every view mask in executeBindings, because the click callbacks
            // read mItemClicked at click time. The rebind here therefore updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.interfaceI.ChargingPileClickListener getItemClicked() {
        return mItemClicked;
    }
    public void setData(@Nullable com.welbeno.wckc.po.Ws_ChargerInfo_new Data) {
        // Moves the change listener from the previous data object to this one, or drops it for
        // null, so later property notices from Data reach onFieldChange with localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // 0x1 is in every data mask, so a new object refreshes all data-driven views, as
            // invalidateAll does except for reattaching click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.po.Ws_ChargerInfo_new getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registration; any other id returns false, meaning no rebind
                // is needed.
                return onChangeData((com.welbeno.wckc.po.Ws_ChargerInfo_new) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each field id of the data object to one dirty bit: 0 (all properties) to 0x1, 2 to 0x4,
     * 26 to 0x8, 12 to 0x10, 13 to 0x20 and 17 to 0x40. Returning true makes the base class
     * schedule a rebind; an unmapped field returns false and changes nothing. Going by the masks
     * in executeBindings, 0x4 feeds charge status, 0x8 the SOC, 0x10 the lock status, and 0x20 and
     * 0x40 the lock and place description text.
     */
    private boolean onChangeData(com.welbeno.wckc.po.Ws_ChargerInfo_new Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock. A change that arrives while views are
            // being written then sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // bits above 0x80 record which branch of each conditional expression is taken
        int socValue = 0;
        java.lang.String lockStatus = null;
        android.graphics.drawable.Drawable lockButtonBackground = null;
        java.lang.String chargeStatus = null;
        int lockVisibility = 0;
        java.lang.String lockStatusDesc = null;
        android.graphics.drawable.Drawable orangeOrGrayStatusBackground = null;
        boolean siteStateIs2 = false;
        java.lang.String pileNoText = null;
        java.lang.String gldef = null;
        java.lang.String openLockText = null;
        int socVisibility = 0;
        android.graphics.drawable.Drawable chargerStatusIcon = null;
        java.lang.String soc = null;
        android.graphics.drawable.Drawable openLockBackground = null;
        java.lang.String chargeStatusText = null;
        android.graphics.drawable.Drawable lockIcon = null;
        java.lang.String chargepointQrcode = null;
        java.lang.String lockPlaceText = null;
        android.graphics.drawable.Drawable chargerStatusBackground = null;
        int siteState = 0;
        java.lang.String lockButtonText = null;
        java.lang.String deviceType = null;
        android.graphics.drawable.Drawable offlineOrFaultIcon = null;
        final com.welbeno.wckc.interfaceI.ChargingPileClickListener itemClicked = mItemClicked;
        java.lang.String socPercentText = null;
        // These locals snapshot the fields, so the whole pass uses one listener and one data
        // object even if a setter runs meanwhile.
        final com.welbeno.wckc.po.Ws_ChargerInfo_new data = mData;
        java.lang.String placeStatusDesc = null;
        android.graphics.drawable.Drawable lockDOrBIcon = null;
        int progressValue = 0;
        boolean lockStatusIs0 = false;
        boolean socIs0 = false;
        java.lang.String parkinglot = null;
        java.lang.String chargerLevelText = null;
        boolean siteStateIs1 = false;
        int lockStatusValue = 0;
        // 0xfd is every input bit except the listener bit 0x2; when only that bit is set, nothing
        // below is computed.
        if ((dirtyFlags & 0xfdL) != 0) {
                // Runs when lock status may have changed: a full pass (0x80), new data (0x1) or
                // field 12 (0x10).
                if (((dirtyFlags & 0x91L) != 0)) {
                    if (data != null) {
                        lockStatus = data.getLock_status();
                    }

                    boolean lockStatusEmpty = com.welbeno.wckc.databindingutil.DatabindingUtil.StringisnullOrEmpty(lockStatus);
                    lockStatusValue = com.welbeno.wckc.databindingutil.DatabindingUtil.String2int(lockStatus);

                    if ((dirtyFlags & 0x91L) != 0) {
                        if(lockStatusEmpty) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }

                    // An empty or null lock_status hides both lock containers, mboundView11 and
                    // mboundView7; any non-empty value shows them.
                    lockVisibility = ((lockStatusEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    lockStatusIs0 = (lockStatusValue) == (0);

                    // The 0x400000 bit, set for a nonzero status, is what later enables the lock_d
                    // or lock_b choice; the other bits here only mark which branch was taken.
                    if ((dirtyFlags & 0x91L) != 0) {
                        if(lockStatusIs0) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x800000L;
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x10000000L;
                        }
                    }

                    // Status 0 gives blue buttons labelled open_lock_str. Any other status, for
                    // example 1, gives gray buttons labelled close_lock_str. Both tvOpenLock and
                    // mboundView15 follow the same rule.
                    lockButtonBackground = ((lockStatusIs0) ? (getDrawableFromResource(this.mboundView15, R.drawable.bg_round_textview_blue)) : (getDrawableFromResource(this.mboundView15, R.drawable.bg_round_textview_gray)));
                    openLockText = ((lockStatusIs0) ? (tvOpenLock.getResources().getString(R.string.open_lock_str)) : (tvOpenLock.getResources().getString(R.string.close_lock_str)));
                    openLockBackground = ((lockStatusIs0) ? (getDrawableFromResource(this.tvOpenLock, R.drawable.bg_round_textview_blue)) : (getDrawableFromResource(this.tvOpenLock, R.drawable.bg_round_textview_gray)));
                    lockButtonText = ((lockStatusIs0) ? (mboundView15.getResources().getString(R.string.open_lock_str)) : (mboundView15.getResources().getString(R.string.close_lock_str)));
                }
                // 0x85 covers a full pass, new data and field 2 (0x4).
                if (((dirtyFlags & 0x85L) != 0)) {
                    if (data != null) {
                        chargeStatus = data.getChargestatus();
                    }
                    chargeStatusText = com.welbeno.wckc.databindingutil.DatabindingUtil.fromStatue2Str(chargeStatus);
                    // Only site states 1, 2 and 4 are told apart below; any other value falls
                    // through to the gray background and the fault icon.
                    siteState = com.welbeno.wckc.databindingutil.DatabindingUtil.getsiteState(chargeStatus);
                    siteStateIs2 = (siteState) == (2);
                    siteStateIs1 = (siteState) == (1);

                    if ((dirtyFlags & 0x4000000L) != 0) {
                        if(siteStateIs2) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    // 0x40000 (not charging) later enables the offline-or-fault icon, and
                    // 0x4000000 (not state 1) enables the orange-or-gray background.
                    if ((dirtyFlags & 0x85L) != 0) {
                        if(siteStateIs2) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                    if ((dirtyFlags & 0x85L) != 0) {
                        if(siteStateIs1) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }
                }
                // 0xe1 covers a full pass, new data and fields 13 and 17 (0x20 and 0x40).
                if (((dirtyFlags & 0xe1L) != 0)) {
                    if (data != null) {
                        lockStatusDesc = data.getLock_status_desc();
                        placeStatusDesc = data.getPlace_status_desc();
                    }
                    // The two descriptions are joined by two tab_str strings.
                    lockPlaceText = (((lockStatusDesc) + (mboundView8.getResources().getString(R.string.tab_str))) + (mboundView8.getResources().getString(R.string.tab_str))) + (placeStatusDesc);
                }
                // 0x81 has no field bit of its own. Rated power, device type, QR code and parking
                // lot refresh only on a full pass or when a new data object is set, not on single
                // property notices.
                if (((dirtyFlags & 0x81L) != 0)) {
                    if (data != null) {
                        gldef = data.getGldef();
                        chargepointQrcode = data.getChargepointqrcode();
                        deviceType = data.getDevicetype();
                        parkinglot = data.getParkinglot();
                    }
                    boolean gldefEmpty = com.welbeno.wckc.databindingutil.DatabindingUtil.StringisnullOrEmpty(gldef);
                    // An empty or null gldef counts as 0 W; any non-empty value goes through
                    // Double.parseDouble.
                    double gldefValue = gldefEmpty ? 0 : java.lang.Double.parseDouble(gldef);
                    // The pile_no text followed by the QR code string goes to tvId.
                    pileNoText = (tvId.getResources().getString(R.string.pile_no)) + (chargepointQrcode);
                    int deviceTypeValue = com.welbeno.wckc.databindingutil.DatabindingUtil.String2int(deviceType);
                    // Device type 0 picks direct_str; any other value picks ac_str.
                    boolean deviceTypeIs0 = (deviceTypeValue) == (0);

                    if ((dirtyFlags & 0x81L) != 0) {
                        if(deviceTypeIs0) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }

                    // rated power in kW
                    java.lang.String gldefKw = new java.text.DecimalFormat("0.##").format(gldefValue / 1000);
                    // Up to two decimals are kept, so 7000 W becomes 7 and 3500 W becomes 3.5. The
                    // text is that number, the power symbol, then the current-type label.
                    java.lang.String currentTypeText = deviceTypeIs0 ? tvChargerlevel.getResources().getString(R.string.direct_str) : tvChargerlevel.getResources().getString(R.string.ac_str);
                    // An empty gldef clears the text to null rather than showing 0. With gldef
                    // 1234 and devicetype 1, the text is 1.23, then the power symbol, then ac_str.
                    chargerLevelText = gldefEmpty ? null : (((gldefKw) + (tvChargerlevel.getResources().getString(R.string.symble_power_str))) + (currentTypeText));
                }
                // 0x89 covers a full pass, new data and field 26 (0x8).
                if (((dirtyFlags & 0x89L) != 0)) {
                    if (data != null) {
                        soc = data.getSoc();
                    }

                    boolean socEmpty = com.welbeno.wckc.databindingutil.DatabindingUtil.StringisnullOrEmpty(soc);
                    socPercentText = (soc) + (tvSocPercent.getResources().getString(R.string.percent_symble));
                    int socIntValue = com.welbeno.wckc.databindingutil.DatabindingUtil.String2int(soc);

                    if ((dirtyFlags & 0x89L) != 0) {
                        if(socEmpty) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }

                    // An empty or null SOC hides the whole SOC row, lineaSoc.
                    socVisibility = ((socEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    socIs0 = (socIntValue) == (0);

                    // The 0x400000000 bit, set for a nonzero SOC, is what allows the
                    // Integer.parseInt below. For SOC 0 the parse is skipped and the bar is set to
                    // 0 directly.
                    if ((dirtyFlags & 0x89L) != 0) {
                        if(socIs0) {
                                dirtyFlags |= 0x800000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000L;
                        }
                    }
                }
        }
        if (((dirtyFlags & 0x400000000L) != 0)) {
            // For soc 80 this gives 80, so setProgress(80) runs beside the text 80 plus
            // percent_symble.
            socValue = java.lang.Integer.parseInt(soc);
        }
        // Computed only for states other than 1: state 2 gives the orange background, any other
        // state gray.
        if (((dirtyFlags & 0x4000000L) != 0)) {
            orangeOrGrayStatusBackground = siteStateIs2 ? getDrawableFromResource(this.tvChargerstatus, R.drawable.bg_round_textview_orange) : getDrawableFromResource(this.tvChargerstatus, R.drawable.bg_round_textview_gray);
        }
        // Computed only when the state is not 2: state 4 picks the offline icon, and anything
        // else, including state 1, picks the fault icon.
        if (((dirtyFlags & 0x40000L) != 0)) {
            boolean siteStateIs4 = (siteState) == (4);

            if ((dirtyFlags & 0x40000L) != 0) {
                if(siteStateIs4) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }

            offlineOrFaultIcon = siteStateIs4 ? getDrawableFromResource(this.ivChargerstatus, R.drawable.icon_charger_offline1) : getDrawableFromResource(this.ivChargerstatus, R.drawable.icon_charger_fault1);
        }
        // Computed only for a nonzero lock status: 1 picks lock_d, and any other value picks
        // lock_b.
        if (((dirtyFlags & 0x400000L) != 0)) {
            boolean lockStatusIs1 = (lockStatusValue) == (1);

            if ((dirtyFlags & 0x400000L) != 0) {
                if(lockStatusIs1) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }

            lockDOrBIcon = lockStatusIs1 ? getDrawableFromResource(this.iv6, R.drawable.lock_d) : getDrawableFromResource(this.iv6, R.drawable.lock_b);
        }
        if (((dirtyFlags & 0x85L) != 0)) {
            // Completes the nested choices. State 2 gives the charging icon on orange, state 1 the
            // fault icon on blue, and state 4 the offline icon on gray.
            chargerStatusIcon = siteStateIs2 ? getDrawableFromResource(this.ivChargerstatus, R.drawable.icon_charger_charging1) : offlineOrFaultIcon;
            chargerStatusBackground = siteStateIs1 ? getDrawableFromResource(this.tvChargerstatus, R.drawable.bg_round_textview_blue) : orangeOrGrayStatusBackground;
        }
        if (((dirtyFlags & 0x91L) != 0)) {
            // Status 0 gives lock_n, so statuses 0, 1 and 2 map to lock_n, lock_d and lock_b.
            lockIcon = lockStatusIs0 ? getDrawableFromResource(this.iv6, R.drawable.lock_n) : lockDOrBIcon;
        }
        if (((dirtyFlags & 0x89L) != 0)) {
            // SOC 0 yields 0 without any parsing.
            progressValue = socIs0 ? 0 : socValue;
        }
        if ((dirtyFlags & 0x85L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivChargerstatus, chargerStatusIcon);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvChargerstatus, chargerStatusBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvChargerstatus, chargeStatusText);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Listeners are attached only on a full pass. They dispatch through the callbacks, so
            // a later change of listener needs no reattaching.
            this.linListItem.setOnClickListener(mCallback6);
            this.mboundView12.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iv6, lockIcon);
            // Both lock containers share the same visibility.
            this.mboundView11.setVisibility(lockVisibility);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView15, lockButtonBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, lockButtonText);
            this.mboundView7.setVisibility(lockVisibility);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvOpenLock, openLockBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOpenLock, openLockText);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.lineaSoc.setVisibility(socVisibility);
            this.progress.setProgress(progressValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSocPercent, socPercentText);
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, lockPlaceText);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvChargerlevel, chargerLevelText);
            // parkinglot goes unchanged into tvChargingpileNo, while tvId gets the prefixed QR
            // code.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvChargingpileNo, parkinglot);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvId, pileNoText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the fields as they are now, so the listener and data in effect at click time are
        // used, even if no rebind has run since they were set.
        com.welbeno.wckc.po.Ws_ChargerInfo_new Data = mData;
        com.welbeno.wckc.interfaceI.ChargingPileClickListener ItemClicked = mItemClicked;
        boolean itemClickedNotNull = false;
        switch (sourceId) {
            // Source 1 is the whole row, linListItem, and calls onClick1; source 2 is mboundView12
            // and calls onClick2. With no listener set the click is ignored, and the data passed
            // may be null.
            case 1: {
                itemClickedNotNull = (ItemClicked) != (null);
                if (itemClickedNotNull) {
                    ItemClicked.onClick1(callbackArg_0, Data);
                }
                break;
            }
            case 2: {
                itemClickedNotNull = (ItemClicked) != (null);
                if (itemClickedNotNull) {
                    ItemClicked.onClick2(callbackArg_0, Data);
                }
                break;
            }
        }
    }
    // Inflate
    @NonNull
    public static ActivityChargingsitedetailsItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChargingsitedetailsItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding. With attachToRoot false,
        // root only supplies layout parameters.
        return (ActivityChargingsitedetailsItem3Binding)android.databinding.DataBindingUtil.<ActivityChargingsitedetailsItem3Binding>inflate(inflater, R.layout.activity_chargingsitedetails_item3, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityChargingsitedetailsItem3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChargingsitedetailsItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's layout_ attributes have no parent to apply to.
        // The view is then bound through bind, which checks its tag.
        return bind(inflater.inflate(R.layout.activity_chargingsitedetails_item3, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityChargingsitedetailsItem3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChargingsitedetailsItem3Binding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag marks the view as this layout's inflated root. Any other view, including
        // one with no tag, throws RuntimeException naming the tag found.
        if (!"layout/activity_chargingsitedetails_item3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call creates a new binding, and its constructor schedules a full bind.
        return new ActivityChargingsitedetailsItem3Binding(bindingComponent, view);
    }
}

/*
 * Binds a charging-order details layout to a ChargingOrderInfo object, a click listener and the
 * inputs of an included title bar. Each setter stores its variable, sets a bit in mDirtyFlags and
 * calls requestRebind. executeBindings later reads and clears those bits, and recomputes just the
 * texts, icon and visibilities whose mask overlaps the set bits. The data object is registered as
 * observable slot 0, so its property changes arrive through onFieldChange and set finer bits for
 * status, amount and jzorder. Three click stubs send clicks on the coupon row, QR-code row and pay
 * button through _internalCallbackOnClick to the current listener.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;

/**
 * Implements the stub Listener interface so each OnClickListener made in the constructor calls
 * back into _internalCallbackOnClick with its source id 1, 2 or 3.
 */
public class ActivityAllorderDetailsV2Binding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id rather than by binding tag; they take slots 22 to 25, are
     * exposed as fields and are not written by executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(26);
        // The single include: slot 1 holds the container view, and slot 21 receives the binding
        // for the activity_title_white layout.
        sIncludes.setIncludes(1, 
            new String[] {"activity_title_white"},
            new int[] {21},
            new int[] {com.welbeno.wckc.R.layout.activity_title_white});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welbeno.wckc.R.id.swipe_refresh_layout, 22);
        sViewsWithIds.put(com.welbeno.wckc.R.id.lina_phone, 23);
        sViewsWithIds.put(com.welbeno.wckc.R.id.tv_yuan_per_degree, 24);
        sViewsWithIds.put(com.welbeno.wckc.R.id.tv_coupon, 25);
    }
    // views
    @NonNull
    public final android.widget.ImageView imageView2;
    @NonNull
    public final android.widget.LinearLayout layoutTitle;
    @NonNull
    public final android.widget.LinearLayout linaPhone;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    /**
     * Binding of the included title bar; executeBindings pushes its two inputs into it and then
     * runs its pending work through executeBindingsOn.
     */
    @Nullable
    private final com.welbeno.wckc.databinding.ActivityTitleWhiteBinding titleBinding;
    @NonNull
    private final android.widget.TextView payHintView;
    @NonNull
    private final android.widget.TextView discountView;
    @NonNull
    private final android.widget.TextView shouldPayView;
    @NonNull
    private final android.widget.LinearLayout qrCodeRow;
    @NonNull
    private final android.widget.TextView parkTicketView;
    @NonNull
    private final android.widget.TextView parkTicketRemindView;
    @NonNull
    private final android.widget.TextView chargeQrView;
    @NonNull
    private final android.widget.TextView sdatadateView;
    @NonNull
    private final android.widget.LinearLayout payRow;
    @NonNull
    private final android.widget.TextView amountPayableView;
    @NonNull
    private final android.widget.TextView statusView;
    @NonNull
    private final android.widget.TextView payButtonView;
    @NonNull
    private final android.widget.TextView addressView;
    @NonNull
    private final android.widget.TextView orderNoView;
    @NonNull
    private final android.widget.TextView energyView;
    @NonNull
    private final android.widget.TextView timeView;
    @NonNull
    private final android.widget.LinearLayout couponRow;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final android.widget.TextView tvCoupon;
    @NonNull
    public final android.widget.TextView tvDanwei;
    @NonNull
    public final android.widget.TextView tvYuanPerDegree;
    // variables
    @Nullable
    private com.welbeno.wckc.po.CouponBean mCoupon;
    @Nullable
    private java.lang.Integer mIndex;
    @Nullable
    private java.lang.Boolean mGetCouponSuccess;
    /**
     * The one observed variable: setData registers it in observable slot 0, so its own property
     * changes mark views dirty.
     */
    @Nullable
    private com.welbeno.wckc.po.ChargingOrderInfo mData;
    /**
     * Read when a click arrives rather than during binding, so replacing it needs no view update.
     */
    @Nullable
    private com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener mOrderClick;
    @Nullable
    private com.welbeno.wckc.interfaceI.TitleClick mTitleClick;
    @Nullable
    private com.welbeno.wckc.databindingmodul.TitleModul mTitleModul;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Stubs with source ids 1 (coupon row), 2 (QR-code row) and 3 (pay button); executeBindings
     * attaches them when bit 0x400 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityAllorderDetailsV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots; slot 0 is the one setData uses for mData.
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and fills 26 slots: tagged views at their own index,
        // the title binding at 21 and the id-only views at 22 to 25 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.imageView2 = (android.widget.ImageView) bindings[3];
        // Clears the binding tag mapBindings used to locate this view; the id-located views in
        // slots 22 to 25 are not cleared.
        this.imageView2.setTag(null);
        this.layoutTitle = (android.widget.LinearLayout) bindings[1];
        this.layoutTitle.setTag(null);
        this.linaPhone = (android.widget.LinearLayout) bindings[23];
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleBinding = (com.welbeno.wckc.databinding.ActivityTitleWhiteBinding) bindings[21];
        // Registers the title binding as a child of this one, so its rebind requests go through
        // this binding.
        setContainedBinding(this.titleBinding);
        this.payHintView = (android.widget.TextView) bindings[10];
        this.payHintView.setTag(null);
        this.discountView = (android.widget.TextView) bindings[11];
        this.discountView.setTag(null);
        this.shouldPayView = (android.widget.TextView) bindings[12];
        this.shouldPayView.setTag(null);
        this.qrCodeRow = (android.widget.LinearLayout) bindings[13];
        this.qrCodeRow.setTag(null);
        this.parkTicketView = (android.widget.TextView) bindings[14];
        this.parkTicketView.setTag(null);
        this.parkTicketRemindView = (android.widget.TextView) bindings[15];
        this.parkTicketRemindView.setTag(null);
        this.chargeQrView = (android.widget.TextView) bindings[16];
        this.chargeQrView.setTag(null);
        this.sdatadateView = (android.widget.TextView) bindings[17];
        this.sdatadateView.setTag(null);
        this.payRow = (android.widget.LinearLayout) bindings[18];
        this.payRow.setTag(null);
        this.amountPayableView = (android.widget.TextView) bindings[19];
        this.amountPayableView.setTag(null);
        this.statusView = (android.widget.TextView) bindings[2];
        this.statusView.setTag(null);
        this.payButtonView = (android.widget.TextView) bindings[20];
        this.payButtonView.setTag(null);
        this.addressView = (android.widget.TextView) bindings[4];
        this.addressView.setTag(null);
        this.orderNoView = (android.widget.TextView) bindings[5];
        this.orderNoView.setTag(null);
        this.energyView = (android.widget.TextView) bindings[6];
        this.energyView.setTag(null);
        this.timeView = (android.widget.TextView) bindings[7];
        this.timeView.setTag(null);
        this.couponRow = (android.widget.LinearLayout) bindings[9];
        this.couponRow.setTag(null);
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[22];
        this.tvCoupon = (android.widget.TextView) bindings[25];
        this.tvDanwei = (android.widget.TextView) bindings[8];
        this.tvDanwei.setTag(null);
        this.tvYuanPerDegree = (android.widget.TextView) bindings[24];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind; this replaces the all-ones start value of mDirtyFlags
        // with 0x400.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x400 is part of every mask executeBindings tests against setter and field
                // bits (0x781, 0x401, 0x581, 0x501, 0x481, 0x601, 0x440, 0x420, 0x400), so the
                // next pass rebuilds each view and reattaches the click stubs.
                mDirtyFlags = 0x400L;
        }
        // The title bar holds its own dirty state, so it must be invalidated separately.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title binding counts as pending here too, even when this
        // binding has no dirty bits.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids are matched as fixed numbers: 5 coupon, 9 index, 7 getCouponSuccess, 6 data, 16
        // orderClick, 28 titleClick, 29 titleModul; any other id returns false, telling the caller
        // this layout has no such variable.
        boolean variableSet = true;
        if (5 == variableId) {
            setCoupon((com.welbeno.wckc.po.CouponBean) variable);
        }
        else if (9 == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (7 == variableId) {
            setGetCouponSuccess((java.lang.Boolean) variable);
        }
        else if (6 == variableId) {
            setData((com.welbeno.wckc.po.ChargingOrderInfo) variable);
        }
        else if (16 == variableId) {
            setOrderClick((com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener) variable);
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

    public void setCoupon(@Nullable com.welbeno.wckc.po.CouponBean Coupon) {
        this.mCoupon = Coupon;
    }
    @Nullable
    public com.welbeno.wckc.po.CouponBean getCoupon() {
        return mCoupon;
    }

    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
    }
    @Nullable
    public java.lang.Integer getIndex() {
        return mIndex;
    }

    public void setGetCouponSuccess(@Nullable java.lang.Boolean GetCouponSuccess) {
        this.mGetCouponSuccess = GetCouponSuccess;
    }
    @Nullable
    public java.lang.Boolean getGetCouponSuccess() {
        return mGetCouponSuccess;
    }

    public void setData(@Nullable com.welbeno.wckc.po.ChargingOrderInfo Data) {
        // Moves the change listener from the previous order to the new one in slot 0; a null Data
        // leaves nothing observed.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is in every data-derived mask, so a new object refreshes all those views; a
            // null object gives null strings and status and jzorder 0, which shows the guadan
            // icon, hides the pay rows and picks the non-jz park texts.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under id 6, the same id that selects setData in
        // setVariable.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.po.ChargingOrderInfo getData() {
        return mData;
    }

    public void setOrderClick(@Nullable com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener OrderClick) {
        this.mOrderClick = OrderClick;
        synchronized(this) {
            // Bit 0x10 is in no mask tested by executeBindings; the click stubs read mOrderClick
            // when a click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener getOrderClick() {
        return mOrderClick;
    }

    public void setTitleClick(@Nullable com.welbeno.wckc.interfaceI.TitleClick TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized(this) {
            // Bit 0x20 passes the listener on to the title binding through mask 0x420.
            mDirtyFlags |= 0x20L;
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
            // Bit 0x40 passes the model on to the title binding through mask 0x440.
            mDirtyFlags |= 0x40L;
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
        // Only local slot 0, the order registered in setData, is observed; returning false means
        // the change needs no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.welbeno.wckc.po.ChargingOrderInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed order property id to a dirty bit: 0 (whole object) to 0x1, 27 to 0x80, 1
     * to 0x100, 11 to 0x200; any other property id returns false.
     */
    private boolean onChangeData(com.welbeno.wckc.po.ChargingOrderInfo Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    // Bit 0x80 is in masks 0x481 and 0x581, so status text, icon, row visibility,
                    // total text and should-pay text are recomputed, but not amountPayableView
                    // (mask 0x501).
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    // Example: property 1 sets 0x100, which passes masks 0x781, 0x581 and 0x501
                    // but not 0x401, 0x481 or 0x601, so just shouldPayView and amountPayableView
                    // are reset.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    // Bit 0x200 is caught by mask 0x601, which refreshes the two park-ticket texts
                    // from jzorder.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String chargTimeText = null;
        java.lang.String dataTimeconsume = null;
        java.lang.String energyText = null;
        java.lang.String parkTicketText = null;
        android.graphics.drawable.Drawable status8Drawable = null;
        java.lang.String amountPayableText = null;
        java.lang.String dataAmountpayable = null;
        java.lang.String dataEnergconsume = null;
        java.lang.String dataAddress = null;
        int payRowVisibility = 0;
        java.lang.String dataSaletype = null;
        java.lang.String dataServiceAgio = null;
        java.lang.String statusText = null;
        android.graphics.drawable.Drawable status4Drawable = null;
        java.lang.String activityText = null;
        java.lang.String dataSdatadate = null;
        java.lang.String dataTotalAgio = null;
        // Variables are read once into locals, so the whole pass uses the same objects even if a
        // setter runs meanwhile.
        com.welbeno.wckc.po.ChargingOrderInfo data = mData;
        boolean dataStatus3 = false;
        java.lang.String dataChargeinterfaceqrcode = null;
        com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener orderClick = mOrderClick;
        java.lang.String shouldPayText = null;
        com.welbeno.wckc.interfaceI.TitleClick titleClick = mTitleClick;
        android.graphics.drawable.Drawable statusDrawable = null;
        java.lang.String dataTotaltamount = null;
        java.lang.String totalAmountText = null;
        int dataJzorder = 0;
        java.lang.String dataDiscountPrice = null;
        java.lang.String dataOrderno = null;
        com.welbeno.wckc.databindingmodul.TitleModul titleModul = mTitleModul;
        int dataStatus = 0;
        java.lang.String dataSaletotle = null;
        boolean dataStatus4 = false;
        java.lang.String parkTicketRemindText = null;
        // Mask 0x781 is every data-related bit plus 0x400; without one of them no data-derived
        // value is computed.
        if ((dirtyFlags & 0x781L) != 0) {
            if ((dirtyFlags & 0x401L) != 0) {
                // With null data the getters are skipped and every string stays null, and that
                // null is what the helper methods and setText receive.
                if (data != null) {
                    dataTimeconsume = data.getTimeconsume();
                    dataEnergconsume = data.getEnergconsume();
                    dataAddress = data.getAddress();
                    dataSaletype = data.getSaletype();
                    dataServiceAgio = data.getService_agio();
                    dataSdatadate = data.getSdatadate();
                    dataTotalAgio = data.getTotal_agio();
                    dataChargeinterfaceqrcode = data.getChargeinterfaceqrcode();
                    dataDiscountPrice = data.getDiscountPrice();
                    dataOrderno = data.getOrderno();
                    dataSaletotle = data.getSaletotle();
                }
                // read DatabindingUtil.formatChargTime(data.timeconsume)
                chargTimeText = com.welbeno.wckc.databindingutil.DatabindingUtil.formatChargTime(dataTimeconsume);
                // read (data.energconsume) + (@string/du)
                energyText = new java.lang.StringBuilder().append(dataEnergconsume)
                        .append(energyView.getResources().getString(R.string.du)).toString();
                // read DatabindingUtil.formatActivityContext(data.discountPrice,data.service_agio,data.total_agio,data.saletype,data.saletotle)
                activityText = com.welbeno.wckc.databindingutil.DatabindingUtil.formatActivityContext(dataDiscountPrice,
                        dataServiceAgio, dataTotalAgio, dataSaletype, dataSaletotle);
            }
            if ((dirtyFlags & 0x581L) != 0) {
                if (data != null) {
                    // read data.amountpayable
                    dataAmountpayable = data.getAmountpayable();
                    // read data.status
                    dataStatus = data.getStatus();
                }
                if ((dirtyFlags & 0x501L) != 0) {
                    // Amount-payable text is the order_should_pay_str prefix plus the raw
                    // amountpayable string; shouldPayText below uses the same prefix but formats
                    // the amount with formatChargmoney and the status.
                    amountPayableText = new java.lang.StringBuilder()
                            .append(amountPayableView.getResources().getString(R.string.order_should_pay_str))
                            .append(dataAmountpayable).toString();
                }
                if ((dirtyFlags & 0x481L) != 0) {
                    statusText = com.welbeno.wckc.databindingutil.DatabindingUtil.getOrderStatusStr(dataStatus);
                    // read data.status == 3
                    dataStatus3 = dataStatus == 3;
                    if ((dirtyFlags & 0x481L) != 0) {
                        if (dataStatus3) {
                            dirtyFlags |= 0x10000L | 0x100000L;
                        }
                        else {
                            // Bit 0x80000 marks that status is not 3, which makes the icon chain
                            // below test status 4 next.
                            dirtyFlags |= 0x8000L | 0x80000L;
                        }
                    }
                    payRowVisibility = dataStatus3 ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                // read DatabindingUtil.formatChargmoney(data.status, data.amountpayable)
                java.lang.String chargMoneyText = com.welbeno.wckc.databindingutil.DatabindingUtil.formatChargmoney(dataStatus,
                        dataAmountpayable);
                shouldPayText = new java.lang.StringBuilder()
                        .append(shouldPayView.getResources().getString(R.string.order_should_pay_str))
                        .append(chargMoneyText).toString();
            }
            // The total text uses dataStatus read under mask 0x581; that read has happened
            // whenever this block runs, since every bit of 0x481 is also in 0x581.
            if ((dirtyFlags & 0x481L) != 0) {
                if (data != null) {
                    // read data.totaltamount
                    dataTotaltamount = data.getTotaltamount();
                }
                // read DatabindingUtil.formatChargmoney(data.status, data.totaltamount)
                totalAmountText = com.welbeno.wckc.databindingutil.DatabindingUtil.formatChargmoney(dataStatus, dataTotaltamount);
            }
            if ((dirtyFlags & 0x601L) != 0) {
                if (data != null) {
                    // read data.jzorder
                    dataJzorder = data.getJzorder();
                }
                // read (data.jzorder) == (1)
                boolean jz = dataJzorder == 1;
                if ((dirtyFlags & 0x601L) != 0) {
                    if (jz) {
                        dirtyFlags |= 0x1000L | 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x800L | 0x200000L;
                    }
                }
                // read (jz) ? (@string/park_ticket_jz_str) : (@string/park_ticket_str)
                parkTicketText = (jz) ? (parkTicketView.getResources().getString(R.string.park_ticket_jz_str)) : (parkTicketView.getResources().getString(R.string.park_ticket_str));
                // read (jz) ? (@string/park_ticket_remind_jz_str) : (@string/park_ticket_remind_str)
                parkTicketRemindText = (jz) ? (parkTicketRemindView.getResources().getString(R.string.park_ticket_remind_jz_str)) : (parkTicketRemindView.getResources().getString(R.string.park_ticket_remind_str));
            }
        }
        // Runs only when status is not 3; status is read again from data and tested for 4.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (data != null) {
                dataStatus = data.getStatus();
            }
            // read data.status == 4
            dataStatus4 = dataStatus == 4;
            if ((dirtyFlags & 0x80000L) != 0) {
                if (dataStatus4) {
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            }
        }
        // Runs when status is neither 3 nor 4; status 8 gets the payed icon and any other value
        // the guadan icon.
        if ((dirtyFlags & 0x20000L) != 0) {
            // read data.status == 8
            boolean dataStatus8 = dataStatus == 8;
            if ((dirtyFlags & 0x20000L) != 0) {
                if (dataStatus8) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // read (data.status == 8) ? (@drawable/icon_order_statu_payed) : (@drawable/icon_order_statu_guadan)
            status8Drawable = (dataStatus8) ? (getDrawableFromResource(imageView2, R.drawable.icon_order_statu_payed)) : (getDrawableFromResource(imageView2, R.drawable.icon_order_statu_guadan));
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            // read (data.status == 4) ? (@drawable/icon_order_statu_payed) : (status 8 drawable)
            status4Drawable = (dataStatus4) ? (getDrawableFromResource(imageView2, R.drawable.icon_order_statu_payed)) : (status8Drawable);
        }
        // Final icon: status 3 gives unpay, 4 or 8 gives payed, anything else guadan; for status
        // 8, bits 0x80000 then 0x20000 are set, status8Drawable is payed, status4Drawable takes
        // it, and statusDrawable, status not being 3, takes status4Drawable.
        if ((dirtyFlags & 0x481L) != 0) {
            // read (data.status == 3) ? (@drawable/icon_order_statu_unpay) : (status 4 drawable)
            statusDrawable = (dataStatus3) ? (getDrawableFromResource(imageView2, R.drawable.icon_order_statu_unpay)) : (status4Drawable);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView2, statusDrawable);
            // payHintView, payRow and couponRow share one visibility, so they show and hide
            // together with status 3.
            this.payHintView.setVisibility(payRowVisibility);
            this.payRow.setVisibility(payRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, statusText);
            this.couponRow.setVisibility(payRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDanwei, totalAmountText);
        }
        // Title bar inputs are pushed into the included binding when their own bit or 0x400 is
        // set.
        if ((dirtyFlags & 0x440L) != 0) {
                this.titleBinding.setTitleModul(titleModul);
        }
        if ((dirtyFlags & 0x420L) != 0) {
                this.titleBinding.setTitleClick(titleClick);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.discountView, activityText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chargeQrView, dataChargeinterfaceqrcode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sdatadateView, dataSdatadate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, dataAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderNoView, dataOrderno);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.energyView, energyText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, chargTimeText);
        }
        if ((dirtyFlags & 0x581L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.shouldPayView, shouldPayText);
        }
        // Stubs are attached on a full invalidation; they read listener and data at click time, so
        // later changes need no reattachment.
        if ((dirtyFlags & 0x400L) != 0) {
            this.qrCodeRow.setOnClickListener(mCallback2);
            this.payButtonView.setOnClickListener(mCallback3);
            this.couponRow.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.parkTicketView, parkTicketText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.parkTicketRemindView, parkTicketRemindText);
        }
        if ((dirtyFlags & 0x501L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.amountPayableView, amountPayableText);
        }
        // Runs the title binding's pending work after its inputs were set above, so it binds the
        // values from this pass.
        executeBindingsOn(titleBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data.orderno
                java.lang.String dataOrderno = null;
                // orderClick
                com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener orderClick = mOrderClick;
                // orderClick != null
                boolean orderClickJavaLangObjectNull = false;
                // data
                com.welbeno.wckc.po.ChargingOrderInfo data = mData;

                orderClickJavaLangObjectNull = (orderClick) != (null);
                if (orderClickJavaLangObjectNull) {

                    dataJavaLangObjectNull = (data) != (null);
                    if (dataJavaLangObjectNull) {

                        dataOrderno = data.getOrderno();

                        // A coupon row click passes the order number to the listener.
                        orderClick.CouponClick(callbackArg_0, dataOrderno);
                    }
                }
                break;
            }
            case 2: {
                // data != null
                boolean dataJavaLangObjectNull = false;
                // orderClick
                com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener orderClick = mOrderClick;
                // data.jzorder
                int dataJzorder = 0;
                // orderClick != null
                boolean orderClickJavaLangObjectNull = false;
                // data
                com.welbeno.wckc.po.ChargingOrderInfo data = mData;

                orderClickJavaLangObjectNull = (orderClick) != (null);
                if (orderClickJavaLangObjectNull) {

                    dataJavaLangObjectNull = (data) != (null);
                    if (dataJavaLangObjectNull) {

                        dataJzorder = data.getJzorder();

                        // A QR-code row click passes the order's jzorder value.
                        orderClick.QrCodeClick(callbackArg_0, dataJzorder);
                    }
                }
                break;
            }
            case 3: {
                // data != null
                boolean dataJavaLangObjectNull = false;
                // orderClick
                com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener orderClick = mOrderClick;
                // orderClick != null
                boolean orderClickJavaLangObjectNull = false;
                // data
                com.welbeno.wckc.po.ChargingOrderInfo data = mData;
                // data.amountpayable
                java.lang.String dataAmountpayable = null;

                orderClickJavaLangObjectNull = (orderClick) != (null);
                if (orderClickJavaLangObjectNull) {

                    dataJavaLangObjectNull = (data) != (null);
                    if (dataJavaLangObjectNull) {

                        dataAmountpayable = data.getAmountpayable();

                        // A pay button click passes the raw amountpayable string.
                        orderClick.PayOrderClick(callbackArg_0, dataAmountpayable);
                    }
                }
                break;
            }
        }
    }

    @NonNull
    public static ActivityAllorderDetailsV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllorderDetailsV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation under an optional parent goes through DataBindingUtil, which creates and
        // returns the binding for this layout id.
        return (ActivityAllorderDetailsV2Binding) DataBindingUtil.inflate(inflater, R.layout.activity_allorder_details_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAllorderDetailsV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllorderDetailsV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds through bind, which checks the root
        // tag.
        return bind(inflater.inflate(R.layout.activity_allorder_details_v2, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAllorderDetailsV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllorderDetailsV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other tag, or none, throws
        // RuntimeException before any view is mapped.
        if (!"layout/activity_allorder_details_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAllorderDetailsV2Binding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

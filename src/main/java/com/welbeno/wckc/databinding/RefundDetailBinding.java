/*
 * Binds a refund-detail layout to a RefundActionInfo record, a current-amount string and two click
 * handlers, filling text views and a nested title binding. Each setter stores its variable, sets
 * one bit in mDirtyFlags and requests a rebind, while changes reported by the observed data object
 * set bits through onFieldChange. executeBindings takes and clears the bits under the lock,
 * recomputes only the texts whose inputs changed, then writes them to views and forwards the title
 * variables to the included binding. The refundable amount from DatabindingUtil decides the money
 * label and whether the confirm button shows, and a click on that button hands the order number to
 * RefundClick.
 */
package com.welbeno.wckc.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databindingmodul.RefundClick;
import com.welbeno.wckc.databindingmodul.TitleModul;
import com.welbeno.wckc.databindingutil.DatabindingUtil;
import com.welbeno.wckc.interfaceI.TitleClick;
import com.welbeno.wckc.po.RefundActionInfo;

/**
 * Implements the generated click Listener so that mCallback, created with source id 1, routes
 * confirm-button clicks into _internalCallbackOnClick.
 */
public class RefundDetailBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen view slots in total: the root is slot 0, bound views take 1 to 9, the included
        // title layout takes 10, and id-only views take 11 and 12.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(13);
        // The include sits inside the root view (index 0), and its child binding is stored in slot
        // 10 of the bindings array.
        sIncludes.setIncludes(0, 
            new String[] {"activity_title_white"},
            new int[] {10},
            new int[] {R.layout.activity_title_white});
        // Views that have ids but no binding expressions; mapBindings places them by id into slots
        // 11 and 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linea_container, 11);
        sViewsWithIds.put(R.id.textView3, 12);
    }
    // views
    @NonNull
    public final android.widget.Button btnConfirm;
    @NonNull
    public final android.widget.LinearLayout lineaContainer;
    // variables
    @Nullable
    private TitleModul mTitleModul;
    @Nullable
    private TitleClick mTitleClick;
    @Nullable
    private String mNowmoney;
    @Nullable
    private RefundActionInfo mData;
    @Nullable
    private RefundClick mRefundClick;
    @Nullable
    private final com.welbeno.wckc.databinding.ActivityTitleWhiteBinding titleBinding;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView moneyLabel;
    @NonNull
    private final android.widget.TextView refundingMoneyView;
    @NonNull
    private final android.widget.TextView remarkView;
    @NonNull
    public final android.widget.TextView textView3;
    @NonNull
    public final android.widget.TextView tvBaseRent;
    @NonNull
    public final android.widget.TextView tvDerate;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvOrderNum;
    @NonNull
    public final android.widget.TextView tvPaytime;
    // listeners
    private final android.view.View.OnClickListener mCallback;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RefundDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable local fields; only slot 0, the data object, is ever
        // registered.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree once and returns the 13 views in slot order, so each
        // cast below depends on the slot numbers set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnConfirm = (android.widget.Button) bindings[9];
        this.btnConfirm.setTag(null);
        this.lineaContainer = (android.widget.LinearLayout) bindings[11];
        this.titleBinding = (com.welbeno.wckc.databinding.ActivityTitleWhiteBinding) bindings[10];
        // Registers the title binding as a child, so it is tracked together with this binding.
        setContainedBinding(this.titleBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moneyLabel = (android.widget.TextView) bindings[1];
        this.moneyLabel.setTag(null);
        this.refundingMoneyView = (android.widget.TextView) bindings[6];
        this.refundingMoneyView.setTag(null);
        this.remarkView = (android.widget.TextView) bindings[8];
        this.remarkView.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[12];
        this.tvBaseRent = (android.widget.TextView) bindings[5];
        this.tvBaseRent.setTag(null);
        this.tvDerate = (android.widget.TextView) bindings[7];
        this.tvDerate.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvOrderNum = (android.widget.TextView) bindings[3];
        this.tvOrderNum.setTag(null);
        this.tvPaytime = (android.widget.TextView) bindings[4];
        this.tvPaytime.setTag(null);
        // Stores this binding on the root view so later lookups of the same view return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Forces the first full bind, since the all-ones initial value of mDirtyFlags is
        // overwritten by invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x80 alone is enough, because every mask tested in executeBindings
                // includes 0x80, so the next pass writes all views and attaches the click
                // listener.
                mDirtyFlags = 0x80L;
        }
        // The included title binding is invalidated as well, so it redraws in the same pass
        // through executeBindingsOn.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any bit is still set here or if the child title binding has
            // its own pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id and returns false for unknown ids; for example id 15 goes
        // to setNowmoney, and a value of the wrong type fails at the cast with a
        // ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setData((RefundActionInfo) variable);
        }
        else if (28 == variableId) {
            setTitleClick((TitleClick) variable);
        }
        else if (18 == variableId) {
            setRefundClick((RefundClick) variable);
        }
        else if (15 == variableId) {
            setNowmoney((String) variable);
        }
        else if (29 == variableId) {
            setTitleModul((TitleModul) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable RefundActionInfo Data) {
        // Observes the new data object in local slot 0, so its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is part of every data mask, so a new record refreshes all data-driven texts
            // and the button visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public RefundActionInfo getData() {
        return mData;
    }
    public void setTitleClick(@Nullable TitleClick TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized(this) {
            // Bit 0x2 only matches the 0x82 mask, so only the title binding's click handler is
            // re-applied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public TitleClick getTitleClick() {
        return mTitleClick;
    }
    /**
     * No mask in executeBindings tests bit 0x4; the click path reads mRefundClick when the click
     * happens, so a new handler takes effect without rebinding views.
     */
    public void setRefundClick(@Nullable RefundClick RefundClick) {
        this.mRefundClick = RefundClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public RefundClick getRefundClick() {
        return mRefundClick;
    }
    public void setNowmoney(@Nullable String Nowmoney) {
        this.mNowmoney = Nowmoney;
        synchronized(this) {
            // Bit 0x8 is in mask 0xe9, so a new current amount recomputes the refundable amount,
            // the money label and the confirm button visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public String getNowmoney() {
        return mNowmoney;
    }
    public void setTitleModul(@Nullable TitleModul TitleModul) {
        this.mTitleModul = TitleModul;
        synchronized(this) {
            // Bit 0x10 only matches 0x90, which forwards the new title model to the included
            // binding.
            mDirtyFlags |= 0x10L;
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
        // Only slot 0 is registered, so any other local field id reports no change and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((RefundActionInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(RefundActionInfo Data, int fieldId) {
        // Field id 0 signals that the whole object changed, so it sets the same bit as replacing
        // the record.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 23) {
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
        // Copies and clears the flags under the lock, so bits set by another thread during this
        // pass schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Dataorderno = null;
        java.lang.String MoneyLabelText = null;
        java.lang.String DerateText = null;
        int BtnConfirmVisibility = 0;
        java.lang.String RemarkText = null;
        java.lang.String Datapaytype = null;
        java.lang.String BaseRentText = null;
        java.lang.String DataRefundment = null;
        java.lang.String DataOrdertime = null;
        com.welbeno.wckc.interfaceI.TitleClick TitleClick = mTitleClick;
        java.lang.String Nowmoney = mNowmoney;
        java.lang.String RefundingMoneyText = null;
        com.welbeno.wckc.po.RefundActionInfo Data = mData;
        boolean CanRefundMoneyIsZero = false;
        java.lang.String Datamoney = null;
        java.lang.String DataRefundingMoney = null;
        com.welbeno.wckc.databindingmodul.TitleModul TitleModul = mTitleModul;
        java.lang.String DataRefundedMoney = null;

        // Mask 0xe9 covers data, nowmoney, refundedMoney, refundingMoney and full invalidation;
        // all three amounts are read together because the refundable amount needs all of them.
        if ((dirtyFlags & 0xe9L) != 0) {

                if (Data != null) {
                    // read data.money
                    Datamoney = Data.getMoney();
                    // read data.refundingMoney
                    DataRefundingMoney = Data.getRefundingMoney();
                    // read data.refundedMoney
                    DataRefundedMoney = Data.getRefundedMoney();
                }

                // The order number, pay type, order time and remark are not observed one by one,
                // so they are reread only when the record is replaced or everything is
                // invalidated.
                if ((dirtyFlags & 0x81L) != 0) {
                        if (Data != null) {
                            // read data.paytype
                            Datapaytype = Data.getPaytype();
                            // read data.orderno
                            Dataorderno = Data.getOrderno();
                            // read data.refundment
                            DataRefundment = Data.getRefundment();
                            // read data.ordertime
                            DataOrdertime = Data.getOrdertime();
                        }
                    // read @string/yuan_label
                    java.lang.String AndroidStringYuanLabel = tvBaseRent.getResources().getString(R.string.yuan_label);
                    // read money + @string/yuan_label
                    BaseRentText = Datamoney + AndroidStringYuanLabel;

                        // read refundment
                        DataRefundment = DatabindingUtil.nullToEmptystr(DataRefundment);
                    // read @string/beizhu
                    java.lang.String AndroidStringBeizhu = remarkView.getResources().getString(R.string.beizhu);
                    // read @string/beizhu + refundment
                    RemarkText = AndroidStringBeizhu + DataRefundment;
                }
                // Mask 0xc1 limits this concatenation to a new record, a refundingMoney change or
                // full invalidation.
                if ((dirtyFlags & 0xc1L) != 0) {
                    // read refundingMoney + @string/yuan_label
                    RefundingMoneyText = DataRefundingMoney + refundingMoneyView.getResources().getString(R.string.yuan_label);
                }
                // Mask 0xa1 limits the derate text to a new record, a refundedMoney change or full
                // invalidation.
                if ((dirtyFlags & 0xa1L) != 0) {
                    // read refundedMoney + @string/yuan_label
                    DerateText = DataRefundedMoney + tvDerate.getResources().getString(R.string.yuan_label);
                }
                // read DatabindingUtil.getCanRefundMoneyDetail(nowmoney, money, refundedMoney, refundingMoney)
                java.lang.String CanRefundMoney = DatabindingUtil.getCanRefundMoneyDetail(Nowmoney, Datamoney, DataRefundedMoney, DataRefundingMoney);

                // compared as text, so a null amount reads as "null" instead of throwing
                CanRefundMoneyIsZero = java.lang.String.valueOf(CanRefundMoney).equals("0.00");
            if((dirtyFlags & 0xe9L) != 0) {
                // Example: an amount of "0.00" adds 0x200 and hides the button with GONE, while
                // "12.50" adds 0x100 and keeps it VISIBLE; these bits go only into the local copy.
                if(CanRefundMoneyIsZero) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read @string/money_label + refundable amount + @string/yuan_label
                MoneyLabelText = moneyLabel.getResources().getString(R.string.money_label) + CanRefundMoney + moneyLabel.getResources().getString(R.string.yuan_label);
                // nothing left to refund hides the confirm button
                BtnConfirmVisibility = (CanRefundMoneyIsZero) ? View.GONE : View.VISIBLE;
        }

        // View writes are grouped by the same masks as the computations above, so a view is
        // touched only when one of its inputs changed.
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.refundingMoneyView, RefundingMoneyText);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            TextViewBindingAdapter.setText(this.remarkView, RemarkText);
            TextViewBindingAdapter.setText(this.tvBaseRent, BaseRentText);
            // tvName receives the order number and tvOrderNum the order time, as the code assigns
            // them.
            TextViewBindingAdapter.setText(this.tvName, Dataorderno);
            TextViewBindingAdapter.setText(this.tvOrderNum, DataOrdertime);
            TextViewBindingAdapter.setText(this.tvPaytime, Datapaytype);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.tvDerate, DerateText);
        }
        if ((dirtyFlags & 0xe9L) != 0) {
            // Button visibility and money label are written together because both come from the
            // same refundable amount.
            this.btnConfirm.setVisibility(BtnConfirmVisibility);
            TextViewBindingAdapter.setText(this.moneyLabel, MoneyLabelText);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener is attached only on full invalidation, which happens once in the
            // constructor unless invalidateAll is called again.
            this.btnConfirm.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // Bit 0x90 covers a new title model or full invalidation.
            this.titleBinding.setTitleModul(TitleModul);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.titleBinding.setTitleClick(TitleClick);
        }
        // Runs the child binding's pending work in this same pass, after its variables have been
        // set above.
        executeBindingsOn(titleBinding);
    }

    /**
     * sourceId is not checked, because mCallback is the only callback and carries id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // refundClick
        com.welbeno.wckc.databindingmodul.RefundClick RefundClick = mRefundClick;
        // data
        com.welbeno.wckc.po.RefundActionInfo Data = mData;
        // refundClick != null
        boolean RefundClickAndroidDatabindingTrueDbJavaLangObjectNull = false;
        // data != null
        boolean DataAndroidDatabindingTrueDbJavaLangObjectNull = false;

        // Nothing happens when no RefundClick is set or no record is bound, so an early click
        // before setData does nothing.
        RefundClickAndroidDatabindingTrueDbJavaLangObjectNull = (RefundClick) != (null);
        if (RefundClickAndroidDatabindingTrueDbJavaLangObjectNull) {

            DataAndroidDatabindingTrueDbJavaLangObjectNull = (Data) != (null);
            if (DataAndroidDatabindingTrueDbJavaLangObjectNull) {

                // read data.orderno
                java.lang.String DataOrderno = Data.getOrderno();

                // The handler receives the clicked view and the order number read at click time,
                // not a value cached from the last bind.
                RefundClick.refundClick(callbackArg_0, DataOrderno);
            }
        }
    }
    @NonNull
    public static RefundDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates refund_detail under the given parent and creates this binding
        // from the inflated root.
        return android.databinding.DataBindingUtil.<RefundDetailBinding>inflate(inflater, com.welbeno.wckc.R.layout.refund_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RefundDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds the result; layout params that depend
        // on a parent are not applied.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.refund_detail, null, false), bindingComponent);
    }
    @NonNull
    public static RefundDetailBinding bind(@NonNull android.view.View view) {
        // Delegates with the default component, so bind(view) and bind(view, component) behave the
        // same apart from the component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout; any other view, including one with a null
        // tag, raises a RuntimeException before any field is assigned.
        if (!"layout/refund_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RefundDetailBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): titleClick
        flag 2 (0x4L): refundClick
        flag 3 (0x8L): nowmoney
        flag 4 (0x10L): titleModul
        flag 5 (0x20L): data.refundedMoney
        flag 6 (0x40L): data.refundingMoney
        flag 7 (0x80L): null
        flag 8 (0x100L): refundable amount equals "0.00" ? View.GONE : View.VISIBLE, false
        flag 9 (0x200L): refundable amount equals "0.00" ? View.GONE : View.VISIBLE, true
    flag mapping end*/
}

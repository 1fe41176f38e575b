/*
 * Binds one recharge-record list row by looking up its views once and holding four variables, set
 * through typed setters or setVariable. Each setter records a change bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and rewrites
 * only the text views whose inputs changed. A click on the root layout goes through mCallback1 to
 * _internalCallbackOnClick, which hands the clicked view and the current data to the click
 * handler. Instances come from the static inflate and bind factories, which check the root view's
 * layout tag before construction.
 */
package com.welbeno.wckc.databinding;

import android.support.annotation.NonNull;
import android.view.View;

import com.welbeno.wckc.R;

public class ActivityRechargelistItemBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot indexes in the bindings array for views found by id rather than by
     * binding tag; here these are slots 5 and 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.t1, 5);
        sViewsWithIds.put(R.id.imageView3, 6);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView imageView3;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout t1;
    @android.support.annotation.NonNull
    public final android.widget.TextView textView10;
    @android.support.annotation.NonNull
    public final android.widget.TextView textView11;
    @android.support.annotation.NonNull
    public final android.widget.TextView textView12;
    @android.support.annotation.NonNull
    public final android.widget.TextView textView9;
    // variables
    @android.support.annotation.Nullable
    private com.welbeno.wckc.interfaceI.OrderListItemClick mClick;
    @android.support.annotation.Nullable
    private com.welbeno.wckc.po.RechargeBean mData;
    @android.support.annotation.Nullable
    private java.lang.Integer mIndex;
    @android.support.annotation.Nullable
    private java.lang.String mMoney;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityRechargelistItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observable fields are tracked, which is why onFieldChange below has nothing to
        // handle.
        super(bindingComponent, root, 0);
        // Fills 7 slots: views 0 to 4 are found by their binding tags, and views 5 and 6 by id
        // through sViewsWithIds; the casts below depend on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imageView3 = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.t1 = (android.widget.LinearLayout) bindings[5];
        this.textView10 = (android.widget.TextView) bindings[2];
        this.textView10.setTag(null);
        this.textView11 = (android.widget.TextView) bindings[3];
        this.textView11.setTag(null);
        this.textView12 = (android.widget.TextView) bindings[4];
        this.textView12.setTag(null);
        this.textView9 = (android.widget.TextView) bindings[1];
        this.textView9.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last, after every field is assigned, so the first executeBindings fills all views
        // and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces all bits with 0x10. This bit matches every mask in
                // executeBindings (0x18, 0x1c and 0x10), so all texts are recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setClick((com.welbeno.wckc.interfaceI.OrderListItemClick) variable);
        }
        else if (14 == variableId) {
            setMoney((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setData((com.welbeno.wckc.po.RechargeBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndex(@android.support.annotation.Nullable java.lang.Integer Index) {
        // Only stores the value. Unlike the other setters, it sets no dirty bit and requests no
        // rebind, so this call refreshes no view.
        this.mIndex = Index;
    }
    @android.support.annotation.Nullable
    public java.lang.Integer getIndex() {
        return mIndex;
    }
    public void setClick(@android.support.annotation.Nullable com.welbeno.wckc.interfaceI.OrderListItemClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 falls in none of the masks executeBindings checks, so a new click handler
            // redraws nothing; the handler is read only when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.welbeno.wckc.interfaceI.OrderListItemClick getClick() {
        return mClick;
    }
    public void setMoney(@android.support.annotation.Nullable java.lang.String Money) {
        this.mMoney = Money;
        synchronized(this) {
            // Bit 0x4 lies only in mask 0x1c, so only the refund text in textView10 is recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public java.lang.String getMoney() {
        return mMoney;
    }
    public void setData(@android.support.annotation.Nullable com.welbeno.wckc.po.RechargeBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x8 lies in both 0x18 and 0x1c, so all four text views are recomputed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.welbeno.wckc.po.RechargeBean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered, so no field change ever calls
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared together under the lock. A setter running during the
        // view updates below then sets fresh bits for another pass instead of losing its change.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataRefundMoney = null;
        java.lang.String dataMoney = null;
        com.welbeno.wckc.interfaceI.OrderListItemClick click = mClick;
        java.lang.String money = mMoney;
        java.lang.String dataOrdertime = null;
        java.lang.String dataPaytype = null;
        java.lang.String javaLangStringTv12XmlStringRechargeStrDataMoneyTextViewGetResourcesGetStringR2StringRechargeStrJavaLangStringTv12XmlStringYuanLabelTextViewGetResourcesGetStringR2StringYuanLabel = null;
        com.welbeno.wckc.po.RechargeBean data = mData;
        java.lang.String javaLangStringTv10XmlStringRefundnStrStringDatabindingUtilDatabindingUtilgetCanRefundMoneyMoneyDataRefundMoneyData = null;

        // 0x18 means data changed or a full refresh. With data null, dataMoney stays null, and
        // Java string concatenation yields the recharge label, then the text null, then the yuan
        // label.
        if ((dirtyFlags & 0x18L) != 0) {


                if (data != null) {
                    // read data.money
                    dataMoney = data.getMoney();
                    // read data.ordertime
                    dataOrdertime = data.getOrdertime();
                    // read data.paytype
                    dataPaytype = data.getPaytype();
                }


                // read textView12.getResources().getString(R.string.recharge_str) + dataMoney + textView12.getResources().getString(R.string.yuan_label)
                javaLangStringTv12XmlStringRechargeStrDataMoneyTextViewGetResourcesGetStringR2StringRechargeStrJavaLangStringTv12XmlStringYuanLabelTextViewGetResourcesGetStringR2StringYuanLabel = textView12.getResources().getString(R.string.recharge_str) + dataMoney + textView12.getResources().getString(R.string.yuan_label);
        }
        // 0x1c adds the money bit because the refund text depends on both money and
        // data.refundMoney. Example: setMoney alone leaves 0x4, and 0x4 & 0x1c = 0x4, so only this
        // block and the textView10 update run.
        if ((dirtyFlags & 0x1cL) != 0) {

                // With data null, dataRefundMoney stays null and is passed as null to
                // getCanRefundMoney together with money.
                if (data != null) {
                    // read data.refundMoney
                    dataRefundMoney = data.getRefundMoney();
                }

                // read DatabindingUtil.getCanRefundMoney(money, data.refundMoney)
                javaLangStringTv10XmlStringRefundnStrStringDatabindingUtilDatabindingUtilgetCanRefundMoneyMoneyDataRefundMoneyData = com.welbeno.wckc.databindingutil.DatabindingUtil.getCanRefundMoney(money, dataRefundMoney);
                // read (textView10.getResources().getString(R.string.refundn_str) + DatabindingUtil.getCanRefundMoney(money, data.refundMoney)) + textView10.getResources().getString(R.string.yuan_label)
                javaLangStringTv10XmlStringRefundnStrStringDatabindingUtilDatabindingUtilgetCanRefundMoneyMoneyDataRefundMoneyData = (textView10.getResources().getString(R.string.refundn_str) + javaLangStringTv10XmlStringRefundnStrStringDatabindingUtilDatabindingUtilgetCanRefundMoneyMoneyDataRefundMoneyData) + textView10.getResources().getString(R.string.yuan_label);
        }
        // The callback object never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, javaLangStringTv10XmlStringRefundnStrStringDatabindingUtilDatabindingUtilgetCanRefundMoneyMoneyDataRefundMoneyData);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, dataOrdertime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, javaLangStringTv12XmlStringRechargeStrDataMoneyTextViewGetResourcesGetStringR2StringRechargeStrJavaLangStringTv12XmlStringYuanLabelTextViewGetResourcesGetStringR2StringYuanLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, dataPaytype);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        com.welbeno.wckc.po.RechargeBean data = mData;
        // click
        com.welbeno.wckc.interfaceI.OrderListItemClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            // The fields were copied into locals first, so a setter on another thread cannot swap
            // click between the null check and this call. data is passed even when null, and
            // sourceId is not checked because mCallback1 is the only callback.
            click.itemCick(callbackArg_0, data);
        }
    }
    @NonNull
    public static ActivityRechargelistItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRechargelistItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which builds this binding for the layout. The
        // parent root supplies layout parameters and receives the view when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityRechargelistItemBinding>inflate(inflater, com.welbeno.wckc.R.layout.activity_rechargelist_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRechargelistItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRechargelistItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout-tag check still
        // applies.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.activity_rechargelist_item, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRechargelistItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRechargelistItemBinding bind(@NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. Any other view, or a view with no tag, fails
        // here before any cast in the constructor.
        if (!"layout/activity_rechargelist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRechargelistItemBinding(bindingComponent, view);
    }
}

/*
 * Binds a refund summary header by taking one RefundInfo, observing it for property changes, and
 * writing three amounts, each followed by the yuan label resource, into three text views. Calls to
 * setRefundinfo and property notifications from the registered RefundInfo set bits in mDirtyFlags.
 * executeBindings then takes and clears those bits and refreshes only the views whose inputs were
 * affected. Instances come from the static inflate and bind factories, which check the root view's
 * layout tag before construction.
 */
package com.welbeno.wckc.databinding;

import android.support.annotation.NonNull;
import android.view.View;

import com.welbeno.wckc.R;

public class ActivityRefundTopBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 8 of the bindings array are resolved by view id; these views receive no bound
     * text.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.t1, 4);
        sViewsWithIds.put(R.id.t2, 5);
        sViewsWithIds.put(R.id.t3, 6);
        sViewsWithIds.put(R.id.tv_un_refund, 7);
        sViewsWithIds.put(R.id.tv_refund_order, 8);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView1;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView2;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView3;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout t1;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout t2;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout t3;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvRefundOrder;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvUnRefund;
    // variables
    @android.support.annotation.Nullable
    private com.welbeno.wckc.po.RefundInfo mRefundinfo;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityRefundTopBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // One observable slot is reserved; slot 0 holds the registration that setRefundinfo makes.
        super(bindingComponent, root, 1);
        // Fills 9 slots: views 0 to 3 by binding tag, and views 4 to 8 by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.t1 = (android.widget.LinearLayout) bindings[4];
        this.t2 = (android.widget.RelativeLayout) bindings[5];
        this.t3 = (android.widget.RelativeLayout) bindings[6];
        this.tvRefundOrder = (android.widget.TextView) bindings[8];
        this.tvUnRefund = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Runs last so the first executeBindings writes all three amounts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls in both masks checked in executeBindings (0x7 and 0x5), so every text
                // is rebuilt.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 22 must match the id setRefundinfo passes to notifyPropertyChanged.
        if (22 == variableId) {
            setRefundinfo((com.welbeno.wckc.po.RefundInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRefundinfo(@android.support.annotation.Nullable com.welbeno.wckc.po.RefundInfo Refundinfo) {
        // Moves the property-change listener from the previous object to this one, so later
        // changes arrive at onFieldChange with localFieldId 0; a null argument leaves nothing
        // registered.
        updateRegistration(0, Refundinfo);
        this.mRefundinfo = Refundinfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.welbeno.wckc.po.RefundInfo getRefundinfo() {
        return mRefundinfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRefundinfo((com.welbeno.wckc.po.RefundInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefundinfo(com.welbeno.wckc.po.RefundInfo Refundinfo, int fieldId) {
        // Field id 0 stands for a change to the whole object, so it is marked the same way as a
        // replacement through the setter.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Changes to any other property are ignored and trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock, so a change arriving during
            // the updates below sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String refundinfoLargess = null;
        java.lang.String refundinfoSumMoneyYuanLabel = null;
        java.lang.String refundinfoLargessYuanLabel = null;
        java.lang.String refundinfoRefundFeeMoneyYuanLabel = null;
        java.lang.String refundinfoRefundFeeMoney = null;
        com.welbeno.wckc.po.RefundInfo refundinfo = mRefundinfo;
        java.lang.String refundinfoSumMoney = null;

        // Any bit rebuilds the refund fee text. Example: a property-19 change leaves 0x2, and 0x2
        // & 0x7 = 0x2 updates mboundView1, while 0x2 & 0x5 = 0 keeps the sum and largess texts.
        if ((dirtyFlags & 0x7L) != 0) {


                // With refundinfo null, the amount stays null and the text becomes the word null
                // followed by the label.
                if (refundinfo != null) {
                    // read refundinfo.refund_fee_Money
                    refundinfoRefundFeeMoney = refundinfo.getRefund_fee_Money();
                }


                // read refundinfo.refund_fee_Money + mboundView1.getResources().getString(R.string.yuan_label)
                refundinfoRefundFeeMoneyYuanLabel = refundinfoRefundFeeMoney + mboundView1.getResources().getString(R.string.yuan_label);
            // Nested inside the 0x7 check because 0x5 is a subset of 0x7.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (refundinfo != null) {
                        // read refundinfo.sumMoney
                        refundinfoSumMoney = refundinfo.getSumMoney();
                        // read refundinfo.largess
                        refundinfoLargess = refundinfo.getLargess();
                    }


                    // read refundinfo.sumMoney + mboundView2.getResources().getString(R.string.yuan_label)
                    refundinfoSumMoneyYuanLabel = refundinfoSumMoney + mboundView2.getResources().getString(R.string.yuan_label);
                    // read refundinfo.largess + mboundView3.getResources().getString(R.string.yuan_label)
                    refundinfoLargessYuanLabel = refundinfoLargess + mboundView3.getResources().getString(R.string.yuan_label);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, refundinfoRefundFeeMoneyYuanLabel);
        }
        // Only a replacement, a whole-object change or a full refresh touches these two views.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, refundinfoSumMoneyYuanLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, refundinfoLargessYuanLabel);
        }
    }
    @NonNull
    public static ActivityRefundTopBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRefundTopBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil so the binding is built for this layout. Root supplies layout
        // parameters and receives the view when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityRefundTopBinding>inflate(inflater, com.welbeno.wckc.R.layout.activity_refund_top, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRefundTopBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRefundTopBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check applies.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.activity_refund_top, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRefundTopBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRefundTopBinding bind(@NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, including a view with no tag,
        // before the constructor casts its children.
        if (!"layout/activity_refund_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRefundTopBinding(bindingComponent, view);
    }
}

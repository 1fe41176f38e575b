/*
 * Binds one refund-history row layout to a RefundHistoryItem and an OrderListItemClick handler
 * through the Android data binding library. Setters store a variable, set a bit in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, reads the item's fields
 * into four TextViews, and attaches one click listener to the root layout. A click on the root
 * reaches _internalCallbackOnClick, which passes the view and the current item to the handler if
 * one is set. Instances come from the static inflate and bind factories, and bind only accepts a
 * root view that carries this layout's tag.
 */
package com.welbeno.wckc.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbeno.wckc.R;

/**
 * Implements the click Listener so that the shared OnClickListener wrapper can call back into this
 * object. Only one wrapper, with source id 1, is created here, so the callback never needs to
 * check the id.
 */
public class ActivityRefundhistoryItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that have an id but no binding expression to their slots in the
        // bindings array. Slots 5 and 6 follow the expression-bound views, which take slots 0 to
        // 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welbeno.wckc.R.id.t1, 5);
        sViewsWithIds.put(com.welbeno.wckc.R.id.imageView3, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ImageView imageView3;
    @NonNull
    public final android.widget.LinearLayout t1;
    @NonNull
    public final android.widget.TextView textView10;
    @NonNull
    public final android.widget.TextView textView11;
    @NonNull
    public final android.widget.TextView textView12;
    @NonNull
    public final android.widget.TextView textView9;
    // variables
    @Nullable
    private com.welbeno.wckc.po.RefundHistoryItem mData;
    @Nullable
    private com.welbeno.wckc.interfaceI.OrderListItemClick mClick;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRefundhistoryItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree under root and fills a 7-slot array. Slots 0 to 4 come from the
        // binding tags on the views, and slots 5 and 6 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imageView3 = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, now that the view is held in a
        // field.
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
        // Links this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first pass both attaches the click listener and fills
        // the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are assigned, not ORed, so pending setter bits are dropped. This loses
                // nothing, because 0x4 alone passes both the 0x4 and the 0x6 checks in
                // executeBindings, and every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings has not yet handled a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the variable id. An id other than the two handled here returns false, so
        // the caller knows the variable does not belong to this layout. A value of the wrong type
        // fails the cast with a ClassCastException.
        if (4 == variableId) {
            setClick((com.welbeno.wckc.interfaceI.OrderListItemClick) variable);
        }
        else if (6 == variableId) {
            setData((com.welbeno.wckc.po.RefundHistoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(@Nullable com.welbeno.wckc.interfaceI.OrderListItemClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x1 is in neither the 0x4 mask nor the 0x6 mask, so changing only the handler
            // rewrites no view. The click callback reads mClick at the moment of the click
            // instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.interfaceI.OrderListItemClick getClick() {
        return mClick;
    }
    public void setData(@Nullable com.welbeno.wckc.po.RefundHistoryItem Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 is inside the 0x6 mask, so the next pass rebuilds all four texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.po.RefundHistoryItem getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the same lock the setters use. A setter that runs
            // during this pass sets a fresh bit for the next pass, and that bit is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataDatadate = null;
        java.lang.String dataRefundStatus = null;
        java.lang.String dataRefund_status = null;
        java.lang.String dataDataRefundorderno = null;
        java.lang.String androidStringRefundStrDataRefundFeeTextView12AndroidStringYuanLabel = null;
        java.lang.String androidStringRefundHistoryItemNoDataRefundorderno = null;
        com.welbeno.wckc.po.RefundHistoryItem data = mData;
        java.lang.String dataDataRefundFee = null;

        // Mask 0x6 is the Data bit or the full-refresh bit. For example, after setData the flags
        // are 0x2, and 0x2 & 0x6 = 2, so the texts are rebuilt. After only setClick the flags are
        // 0x1, and 0x1 & 0x6 = 0, so this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                // When data is null all four fields stay null. The status is still passed to
                // getRefundStatusstr1 as null, and Java string concatenation appends the text
                // "null" to the order-number and fee labels.
                if (data != null) {
                    // read data.datadate
                    dataDatadate = data.getDatadate();
                    // read data.refund_status
                    dataRefund_status = data.getRefund_status();
                    // read data.refundorderno
                    dataDataRefundorderno = data.getRefundorderno();
                    // read data.refund_fee
                    dataDataRefundFee = data.getRefund_fee();
                }


                // read DatabindingUtil.getRefundStatusstr1(data.refund_status)
                dataRefundStatus = com.welbeno.wckc.databindingutil.DatabindingUtil.getRefundStatusstr1(dataRefund_status);
                // read textView9.getResources().getString(R.string.refund_history_item_no) + data.refundorderno
                androidStringRefundHistoryItemNoDataRefundorderno = textView9.getResources().getString(R.string.refund_history_item_no) + dataDataRefundorderno;
                // read textView12.getResources().getString(R.string.refund_str) + data.refund_fee
                androidStringRefundStrDataRefundFeeTextView12AndroidStringYuanLabel = textView12.getResources().getString(R.string.refund_str) + dataDataRefundFee;
                // read textView12.getResources().getString(R.string.refund_str) + data.refund_fee + textView12.getResources().getString(R.string.yuan_label)
                androidStringRefundStrDataRefundFeeTextView12AndroidStringYuanLabel = (     androidStringRefundStrDataRefundFeeTextView12AndroidStringYuanLabel) + (textView12.getResources().getString(R.string.yuan_label));
        }
        // The listener is attached only on a full refresh, because mCallback4 never changes after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {

            mboundView0.setOnClickListener(mCallback4);
        }
        // Uses the same mask as the block that computes the values, so the views only receive the
        // strings when those strings were actually computed in this pass.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, dataRefundStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, dataDatadate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, androidStringRefundStrDataRefundFeeTextView12AndroidStringYuanLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, androidStringRefundHistoryItemNoDataRefundorderno);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.welbeno.wckc.interfaceI.OrderListItemClick click = mClick;
        // data
        com.welbeno.wckc.po.RefundHistoryItem data = mData;



        // With no handler set, the click is ignored. The item is passed as it is, even when it is
        // null.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {

            click.itemCick(callbackArg_0, data);
        }
    }
    @NonNull
    public static ActivityRefundhistoryItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component and lets DataBindingUtil inflate and bind the layout.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRefundhistoryItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityRefundhistoryItemBinding>inflate(inflater, com.welbeno.wckc.R.layout.activity_refundhistory_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRefundhistoryItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRefundhistoryItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params from a parent apply. The result then goes
        // through bind and its tag check.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.activity_refundhistory_item, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRefundhistoryItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRefundhistoryItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this layout's root tag. An untagged view or any other view throws a
        // RuntimeException.
        if (!"layout/activity_refundhistory_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRefundhistoryItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): Click
        flag 1 (0x2L): Data
        flag 2 (0x4L): null
    flag mapping end*/
}

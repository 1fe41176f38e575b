/*
 * Binds one order-list row by copying values from an OrderList_item, a row index and a click
 * handler into the row's text views, text colours and action background. Setters and data-change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under a lock and re-applies only the view groups whose masks they hit. The data's
 * status picks one of two looks for the action view and the status text. One click listener on the
 * root, installed on the first full bind, forwards to whichever handler and data are current when
 * the row is clicked.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DynamicUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databindingutil.DatabindingUtil;
import com.welbeno.wckc.interfaceI.OrderListItemClick;
import com.welbeno.wckc.po.OrderList_item;

/**
 * Instances come only from the static inflate and bind methods, which check the root view's layout
 * tag first.
 */
public class ActivityOrderlistItemBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views 9 to 11 of the bindings array are found through their ids. The others are found
        // through layout tags, which is why only those others get their tags cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView8, 9);
        sViewsWithIds.put(R.id.textView9, 10);
        sViewsWithIds.put(R.id.textView11, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView textView10;
    @NonNull
    public final android.widget.TextView textView11;
    @NonNull
    public final android.widget.TextView textView12;
    @NonNull
    public final android.widget.TextView textView5;
    @NonNull
    public final android.widget.TextView textView6;
    @NonNull
    public final android.widget.TextView textView8;
    @NonNull
    public final android.widget.TextView textView9;
    @NonNull
    private final android.widget.TextView indexView;
    @NonNull
    private final android.widget.TextView orderTimeView;
    @NonNull
    private final android.widget.TextView totalView;
    @NonNull
    private final android.widget.TextView actionView;
    @Nullable
    private final android.view.View.OnClickListener clickCallback;
    // variables
    @Nullable
    private Integer mIndex;
    @Nullable
    private OrderList_item mData;
    @Nullable
    private OrderListItemClick mClick;

    // OrderList_item data
    private static final int LOCAL_FIELD_DATA = 0;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call then narrows it to 0x10.
     */
    private long mDirtyFlags = -1;

    public ActivityOrderlistItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Collects the 12 views of the layout into slots 0 to 11. The casts below depend on this
        // slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.textView10 = (android.widget.TextView) bindings[4];
        this.textView10.setTag(null);
        this.textView11 = (android.widget.TextView) bindings[11];
        this.textView12 = (android.widget.TextView) bindings[5];
        this.textView12.setTag(null);
        this.textView5 = (android.widget.TextView) bindings[2];
        this.textView5.setTag(null);
        this.textView6 = (android.widget.TextView) bindings[3];
        this.textView6.setTag(null);
        this.textView8 = (android.widget.TextView) bindings[9];
        this.textView9 = (android.widget.TextView) bindings[10];
        this.indexView = (android.widget.TextView) bindings[1];
        this.indexView.setTag(null);
        this.orderTimeView = (android.widget.TextView) bindings[6];
        this.orderTimeView.setTag(null);
        this.totalView = (android.widget.TextView) bindings[7];
        this.totalView.setTag(null);
        this.actionView = (android.widget.TextView) bindings[8];
        this.actionView.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x10 alone, which is still enough for a full bind, because 0x10 lies inside
                // every mask that executeBindings tests: 0x10, 0x11, 0x12 and 0x19.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including the status-only bit 0x8, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the same ids that the setters pass to notifyPropertyChanged: 9 for the index,
     * 4 for the click handler and 6 for the data. Returns false for any other id, and leaves all
     * state unchanged in that case.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setIndex((Integer) variable);
        }
        else if (4 == variableId) {
            setClick((OrderListItemClick) variable);
        }
        else if (6 == variableId) {
            setData((OrderList_item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndex(@Nullable Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Bit 0x2 only hits the 0x12 mask, so a new index re-renders just indexView.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public Integer getIndex() {
        return mIndex;
    }
    public void setClick(@Nullable OrderListItemClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x4 hits none of the masks in executeBindings. The handler is read when a click
            // happens, not at bind time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public OrderListItemClick getClick() {
        return mClick;
    }
    public void setData(@Nullable OrderList_item Data) {
        // Moves the field-change listener in slot 0 to the new object, so later changes inside
        // that object reach onFieldChange.
        updateRegistration(LOCAL_FIELD_DATA, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 hits the 0x11 and 0x19 masks, so every data-derived text, and the status
            // look, is recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public OrderList_item getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case LOCAL_FIELD_DATA :
                // Returning true tells the base class to schedule a rebind.
                return onChangeData((OrderList_item) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(OrderList_item Data, int fieldId) {
        // A change with field id 0 marks the whole item dirty, just as setData does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under the lock. A setter that runs during binding
            // then sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAddress = null;
        Drawable actionViewBackground = null;
        // Copies the fields into locals so that one pass uses a consistent set of values.
        Integer index = mIndex;
        java.lang.String indexViewJavaLangStringValueOfIndex = null;
        java.lang.String dataStatusDatabindingUtilGetOrderStatusStrDataStatus = null;
        double dataChargeAmount = 0.0;
        java.lang.String actionViewAndroidStringOrderGopayStrActionViewAndroidStringOrderGodetailStr = null;
        double dataAmountpayable = 0.0;
        java.lang.String totalViewAndroidStringOrderTotalStrDataAmountpayable = null;
        int textView6AndroidColorPublicColorTextView6AndroidColorBlack = 0;
        java.lang.String textView12AndroidStringDuDataChargeAmount = null;
        int dataStatus = 0;
        java.lang.String dataOrderno = null;
        int actionViewAndroidColorWhiteActionViewAndroidColorPublicColor = 0;
        java.lang.String dataOrdertime = null;
        com.welbeno.wckc.interfaceI.OrderListItemClick click = mClick;
        com.welbeno.wckc.po.OrderList_item data = mData;
        boolean dataStatusInt3 = false;

        if ((dirtyFlags & 0x12L) != 0) {
            // read String.valueOf(index)
            indexViewJavaLangStringValueOfIndex = String.valueOf(DynamicUtil.safeUnbox(index));
        }
        // The 0x11 test is nested inside this one because 0x11 is a subset of 0x19.
        if ((dirtyFlags & 0x19L) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                // With null data the defaults stay in place. The numbers are shown as "0.0", and
                // the time, address and order number are set to null.
                if (data != null) {
                    // read data.chargeAmount
                    dataChargeAmount = data.getChargeAmount();
                    // read data.ordertime
                    dataOrdertime = data.getOrdertime();
                    // read data.address
                    dataAddress = data.getAddress();
                    // read data.amountpayable
                    dataAmountpayable = data.getAmountpayable();
                    // read data.orderno
                    dataOrderno = data.getOrderno();
                }

                // read String.valueOf(data.chargeAmount) + du
                textView12AndroidStringDuDataChargeAmount = String.valueOf(dataChargeAmount) + (textView12.getResources().getString(R.string.du));
                // read totalView.getResources().getString(R.string.order_total_str) + (data.amountpayable)
                totalViewAndroidStringOrderTotalStrDataAmountpayable = (totalView.getResources().getString(R.string.order_total_str)) + (dataAmountpayable);
            }
            // Null data leaves the status at 0, which takes the non-3 branch below.
            if (data != null) {
                // read data.status
                dataStatus = data.getStatus();
            }
            // read DatabindingUtil.getOrderStatusStr(data.status)
            dataStatusDatabindingUtilGetOrderStatusStrDataStatus = DatabindingUtil.getOrderStatusStr(dataStatus);
            // read data.status == 3
            dataStatusInt3 = dataStatus == 3;
            // Records in the local flags which status branch was taken, matching flags 5 to 12 of
            // the flag mapping. This test repeats the enclosing mask.
            if ((dirtyFlags & 0x19L) != 0) {
                if (dataStatusInt3) {
                        dirtyFlags |= 0x40L | 0x100L | 0x400L | 0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L | 0x80L | 0x200L | 0x800L;
                }
            }
            // When the status is 3, the action view gets the filled orange background, the
            // order_gopay_str text and white text. For any other status it gets the bordered
            // background, the order_godetail_str text and public_color text.
            actionViewBackground = dataStatusInt3 ? getDrawableFromResource(actionView, R.drawable.bg_round_textview_fill_orange_border_large) : getDrawableFromResource(actionView, R.drawable.bg_round_textview_orange_border_large);
            actionViewAndroidStringOrderGopayStrActionViewAndroidStringOrderGodetailStr = dataStatusInt3 ? actionView.getResources().getString(R.string.order_gopay_str) : actionView.getResources().getString(R.string.order_godetail_str);
            actionViewAndroidColorWhiteActionViewAndroidColorPublicColor = dataStatusInt3 ? getColorFromResource(actionView, R.color.white) : getColorFromResource(actionView, R.color.public_color);
            // The status label is public_color when the status is 3 and black otherwise.
            textView6AndroidColorPublicColorTextView6AndroidColorBlack = dataStatusInt3 ? getColorFromResource(textView6, R.color.public_color) : getColorFromResource(textView6, R.color.black);
        }

        // The root listener is attached only on a full invalidation. It never needs rebinding,
        // because it reads the handler and data when clicked.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootView.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.indexView, indexViewJavaLangStringValueOfIndex);
        }
        // These five views depend only on the data object. A status-only change (0x8) skips them.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.orderTimeView, dataOrdertime);
            TextViewBindingAdapter.setText(this.totalView, totalViewAndroidStringOrderTotalStrDataAmountpayable);
            TextViewBindingAdapter.setText(this.textView10, dataOrderno);
            TextViewBindingAdapter.setText(this.textView12, textView12AndroidStringDuDataChargeAmount);
            TextViewBindingAdapter.setText(this.textView5, dataAddress);
        }
        // The background, text and colour are set together, so the action view never mixes the two
        // status looks.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapter.setBackground(this.actionView, actionViewBackground);
            TextViewBindingAdapter.setText(this.actionView, actionViewAndroidStringOrderGopayStrActionViewAndroidStringOrderGodetailStr);
            this.actionView.setTextColor(actionViewAndroidColorWhiteActionViewAndroidColorPublicColor);
            TextViewBindingAdapter.setText(this.textView6, dataStatusDatabindingUtilGetOrderStatusStrDataStatus);
            this.textView6.setTextColor(textView6AndroidColorPublicColorTextView6AndroidColorBlack);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int _sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        com.welbeno.wckc.interfaceI.OrderListItemClick click = mClick;
        // data
        com.welbeno.wckc.po.OrderList_item data = mData;
        // click != null
        boolean clickJavaLangObjectNull = false;

        // Reads mClick and mData at click time. If no handler is set, the click is dropped. The
        // data, possibly null, is passed as it stands, next to the clicked view.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {
            click.itemCick(callbackArg_0, data);
        }
    }
    @NonNull
    public static ActivityOrderlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and lets the data binding library inflate the layout
        // and create the binding.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOrderlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityOrderlistItemBinding)android.databinding.DataBindingUtil.<ActivityOrderlistItemBinding>inflate(inflater, R.layout.activity_orderlist_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOrderlistItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and unattached, then validates and wraps the view through
        // bind.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOrderlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_orderlist_item, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityOrderlistItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOrderlistItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted. Any other view raises a
        // RuntimeException that shows the tag it found.
        if (!"layout/activity_orderlist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderlistItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): index
        flag 2 (0x4L): click
        flag 3 (0x8L): data.status
        flag 4 (0x10L): null
        flags 5-12 (0x20L-0x1000L): data.status == 3 branches
    flag mapping end
    */
}

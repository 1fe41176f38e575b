/*
 * Binds the refund detail screen: an included white title bar, a swipe-refresh container, text
 * views for status with remark, a status-dependent time, the order number, pay type and fee, plus
 * a cancel button. Four setters each store a variable, OR a bit into mDirtyFlags and request a
 * rebind. executeBindings copies the flags, derives texts and the button's visibility from the
 * Refund_History_Detail data through DatabindingUtil, and passes the title variables to the
 * included binding. The button's listener is attached on full invalidation and routes clicks to
 * _internalCallbackOnClick, which gives the current data's order number to the Refund_Cancel
 * handler.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databindingmodul.TitleModul;
import com.welbeno.wckc.databindingutil.DatabindingUtil;
import com.welbeno.wckc.interfaceI.TitleClick;
import com.welbeno.wckc.po.Refund_History_Detail;
import com.welbeno.wckc.refund.Refund_Cancel;

public class RefundHistoryDetailBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final ActivityTitleWhiteBinding mboundView01;
    @NonNull
    private final LinearLayout mboundView02;
    @NonNull
    public final LinearLayout lineaContainer;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final Button mboundView7;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvDerate;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPaytime;
    // variables
    @Nullable
    private Refund_Cancel mRefundcancelclick;
    @Nullable
    private Refund_History_Detail mData;
    @Nullable
    private TitleClick mTitleClick;
    @Nullable
    private TitleModul mTitleModul;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    static {
        // Ten slots. Slot 0 includes activity_title_white into slot 8, and the only id-only view
        // is the swipe layout in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"activity_title_white"}, new int[] {8},
                new int[] {R.layout.activity_title_white});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 9);
    }

    public RefundHistoryDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot layout from mapBindings: 0 root, 1 and 2 status texts, 3 container, 4 order number,
        // 5 fee, 6 pay type, 7 button, 8 title include, 9 swipe layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.lineaContainer = (LinearLayout) bindings[3];
        this.lineaContainer.setTag(null);
        this.mboundView01 = (ActivityTitleWhiteBinding) bindings[8];
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (LinearLayout) bindings[0];
        this.mboundView02.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (Button) bindings[7];
        this.mboundView7.setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[9];
        this.tvDerate = (TextView) bindings[5];
        this.tvDerate.setTag(null);
        this.tvName = (TextView) bindings[4];
        this.tvName.setTag(null);
        this.tvPaytime = (TextView) bindings[6];
        this.tvPaytime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is the full-invalidation bit. Masks below combine it with one variable bit,
            // such as 0x12 for the data bit 0x2, and 0x10 alone gates attaching the click
            // listener.
            mDirtyFlags = 0x10L;
        }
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
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (20 == variableId) {
            setRefundcancelclick((Refund_Cancel) variable);
        } else if (6 == variableId) {
            setData((Refund_History_Detail) variable);
        } else if (28 == variableId) {
            setTitleClick((TitleClick) variable);
        } else if (29 == variableId) {
            setTitleModul((TitleModul) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRefundcancelclick(@Nullable Refund_Cancel Refundcancelclick) {
        this.mRefundcancelclick = Refundcancelclick;
        // Bit 0x1 is for the cancel handler. No mask in executeBindings tests it, because
        // _internalCallbackOnClick reads the handler at click time.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public Refund_Cancel getRefundcancelclick() {
        return mRefundcancelclick;
    }

    public void setData(@Nullable Refund_History_Detail Data) {
        this.mData = Data;
        // Bit 0x2 is for data. Every text and the button's visibility are recomputed when it or
        // 0x10 is set.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public Refund_History_Detail getData() {
        return mData;
    }

    public void setTitleClick(@Nullable TitleClick TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
            mDirtyFlags |= 0x8L;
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
        // The flags are copied and cleared under the same lock the setters use, so bits set during
        // this pass survive for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Refund_History_Detail data = mData;
        TitleClick titleClick = mTitleClick;
        TitleModul titleModul = mTitleModul;
        // Each derived value starts as null, 0 or false and keeps that value when its branch is
        // skipped.
        String dataRefund_status = null;
        String dataRemark = null;
        String dataDatadate = null;
        String dataRefund_datetime = null;
        String dataRefundorderno = null;
        String dataRefund_fee = null;
        String dataPaytype = null;
        String dataVerify_datadate = null;
        int statusType = 0;
        boolean statusTypeInt0 = false;
        boolean statusTypeInt1 = false;
        int dataRefund_statusString2intInt0ViewVISIBLEViewGONE = 0;
        String statusStrDataRemark = null;
        String dataRefund_feeYuanLabel = null;
        String statusTypeInt1DataVerify_datadateDataRefund_datetime = null;
        String statusTypeInt0DataDatadateTime = null;

        if ((dirtyFlags & 0x12L) != 0) {
            // With data null these fields stay null, yet they still go through the DatabindingUtil
            // helpers and the string builders below.
            if (data != null) {
                // read data.paytype
                dataPaytype = data.getPaytype();
                // read data.remark
                dataRemark = data.getRemark();
                // read data.refund_status
                dataRefund_status = data.getRefund_status();
                // read data.refundorderno
                dataRefundorderno = data.getRefundorderno();
                // read data.refund_fee
                dataRefund_fee = data.getRefund_fee();
            }
            Integer dataRefund_statuToInt = DatabindingUtil.getRefundStatu(dataRefund_status);
            String statusStr = DatabindingUtil.getRefundStatusstr(dataRefund_status);
            int dataRefund_statusString2int = DatabindingUtil.String2int(dataRefund_status);
            // StringBuilder.append(null) writes the text "null", so a null fee gives "null"
            // followed by the yuan label. The label is read through tvDerate's resources.
            dataRefund_feeYuanLabel = new StringBuilder().append(dataRefund_fee)
                    .append(tvDerate.getResources().getString(R.string.yuan_label)).toString();
            statusType = DynamicUtil.safeUnbox(dataRefund_statuToInt);
            // Status text and remark are joined with no separator, and a null part becomes "null"
            // by the same rule.
            statusStrDataRemark = new StringBuilder().append(statusStr).append(dataRemark).toString();
            // The cancel button is shown only when String2int of the status gives 0, and is gone
            // otherwise.
            boolean dataRefund_statusString2intInt0 = dataRefund_statusString2int == 0;
            if ((dirtyFlags & 0x12L) != 0) {
                if (dataRefund_statusString2intInt0) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            statusTypeInt0 = statusType == 0;
            // read data.refund_status.String2int() == 0 ? View.VISIBLE : View.GONE
            dataRefund_statusString2intInt0ViewVISIBLEViewGONE = ((dataRefund_statusString2intInt0) ? (View.VISIBLE) : (View.GONE));
            if ((dirtyFlags & 0x12L) != 0) {
                // These bits live only in the local copy and choose which date field is read:
                // 0x400 when statusType is 0, 0x200 otherwise.
                if (statusTypeInt0) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        // Only for a nonzero statusType is it compared with 1. A match sets 0x40 (verify date);
        // any other value sets 0x20 (refund date).
        if ((dirtyFlags & 0x200L) != 0) {
            statusTypeInt1 = statusType == 1;
            if ((dirtyFlags & 0x200L) != 0) {
                if (statusTypeInt1) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // Worked example: statusType 2 sets 0x200 and then 0x20, so only refund_datetime is read,
        // while datadate and verify_datadate stay null.
        if ((dirtyFlags & 0x400L) != 0 && data != null) {
            // read data.datadate
            dataDatadate = data.getDatadate();
        }
        // 0x60 covers either date branch. Each field is read only when its own bit is set and data
        // is non-null.
        if ((dirtyFlags & 0x60L) != 0) {
            if ((dirtyFlags & 0x20L) != 0 && data != null) {
                // read data.refund_datetime
                dataRefund_datetime = data.getRefund_datetime();
            }
            if ((dirtyFlags & 0x40L) != 0 && data != null) {
                // read data.verify_datadate
                dataVerify_datadate = data.getVerify_datadate();
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            statusTypeInt1DataVerify_datadateDataRefund_datetime = ((statusTypeInt1) ? (dataVerify_datadate) : (dataRefund_datetime));
        }
        // Uses the same condition as the derivation block. When statusType is 0, the 0x200 branch
        // was skipped, but its null result is then never chosen.
        if ((dirtyFlags & 0x12L) != 0) {
            // the shown time depends on the refund status: 0 -> datadate, 1 -> verify date, else refund date
            statusTypeInt0DataDatadateTime = ((statusTypeInt0) ? (dataDatadate) : (statusTypeInt1DataVerify_datadateDataRefund_datetime));
        }
        // 0x18 is the titleModul bit 0x8 or full invalidation; the 0x14 below is the titleClick
        // bit 0x4 or full invalidation.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView01.setTitleModul(titleModul);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView01.setTitleClick(titleClick);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // mboundView1 gets status plus remark, mboundView2 the chosen time, tvName the order
            // number, tvPaytime the pay type and tvDerate the fee with its label.
            TextViewBindingAdapter.setText(this.mboundView1, statusStrDataRemark);
            TextViewBindingAdapter.setText(this.mboundView2, statusTypeInt0DataDatadateTime);
            this.mboundView7.setVisibility(dataRefund_statusString2intInt0ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvDerate, dataRefund_feeYuanLabel);
            TextViewBindingAdapter.setText(this.tvName, dataRefundorderno);
            TextViewBindingAdapter.setText(this.tvPaytime, dataPaytype);
        }
        // The listener object never changes, so it is attached only on full invalidation, which
        // the constructor triggers.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView7.setOnClickListener(mCallback3);
        }
        // Runs the included title binding's pending work in this pass, after its variables were
        // set above.
        executeBindingsOn(mboundView01);
    }

    /**
     * Handles clicks routed through mCallback3 without inspecting sourceId. Handler and data are
     * read at click time, so the latest values apply, and nothing happens when either one is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // refundcancelclick != null
        boolean refundcancelclickJavaLangObjectNull = false;
        // data
        com.welbeno.wckc.po.Refund_History_Detail data = mData;
        // data != null
        boolean dataJavaLangObjectNull = false;
        // refundcancelclick
        com.welbeno.wckc.refund.Refund_Cancel refundcancelclick = mRefundcancelclick;
        // data.refundorderno
        java.lang.String dataRefundorderno = null;

        refundcancelclickJavaLangObjectNull = (refundcancelclick) != (null);
        if (refundcancelclickJavaLangObjectNull) {
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {
                // read data.refundorderno
                dataRefundorderno = data.getRefundorderno();
                // Passes only the order number, read now rather than taken from the last bind.
                refundcancelclick.Refund_Cancel_Click(dataRefundorderno);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static RefundHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload but with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (RefundHistoryDetailBinding)DataBindingUtil.<RefundHistoryDetailBinding>inflate(inflater, com.welbeno.wckc.R.layout.refund_history_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RefundHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and binds the root view.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.refund_history_detail, null, false), bindingComponent);
    }
    @NonNull
    public static RefundHistoryDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundHistoryDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string; any other tag, including none,
        // raises a RuntimeException.
        if (!"layout/refund_history_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RefundHistoryDetailBinding(bindingComponent, view);
    }
}

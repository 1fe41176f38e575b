/*
 * Shows one of two lists in a single RecyclerView: payment records or monthly settlements. The
 * choice comes from showFlag, which initData2 reads from the "show_flag" intent extra. onCreate
 * gets the MonthRecordViewModel, starts the first load and observes three LiveData streams, and
 * pull-to-refresh repeats the same load through onRefresh. Each result callback stops the refresh
 * animation, fills its own lazily created adapter and switches multiple_status_view between the
 * empty, content and error views. The callbacks live in the companion object and reach the
 * activity's private fields through the activity passed to them.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.MonthlyRecordAdapter
import com.welbeno.wckc.adapter.MonthlySettlementAdapter
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.MonthlyPayEntity
import com.welbeno.wckc.model.bean.PayRecordEntity
import com.welbeno.wckc.viewmodel.user.MonthRecordViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_monthly_record.*

@BindLayout(id = R.layout.activity_monthly_record)
class MonthlyRecordActivity : BaseActivity(),OnRefreshListener {

    private var recordAdapter: MonthlyRecordAdapter? = null
    private var settlementAdapter: MonthlySettlementAdapter? = null
    // Starts as "1", but initData2 overwrites it with the extra, which may be null. The load picks
    // pay records only for "0", so "1", null or any other value loads settlements.
    private var showFlag: String? = "1"
    private lateinit var viewModel: MonthRecordViewModel

    override fun initView() {

        multiple_status_view.showLoading()
        // The title is picked by comparing with "1", so a missing flag gets "月结列表".
        initTitleBar(if (showFlag == "1") "缴费记录" else "月结列表")

        rv_record.layoutManager = LinearLayoutManager(this)
        DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.wckc_dialog_item_divider))
        }.also { rv_record.addItemDecoration(it) }

        refresh_layout.setOnRefreshListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before any refresh callback reaches onRefresh(), which reads this
        // lateinit property.
        viewModel = ViewModelProvider(this)[MonthRecordViewModel::class.java]

        multiple_status_view.showLoading()
        if(showFlag == "0") {
            viewModel.refreshPayRecords()
        }else{
            viewModel.refreshSettlements()
        }

        // These observers are added after the first refresh call. LiveData hands its latest value
        // to an observer once the observer is active, so a result that arrives earlier is still
        // shown.
        viewModel.payRecords.observe(this) { list -> onRecordsLoaded(this, list) }
        viewModel.settlements.observe(this) { list -> onSettlementsLoaded(this, list) }
        viewModel.chargeErrorLiveData.observe(this) { error -> onLoadError(this, error) }

    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        if(showFlag == "0") {
            viewModel.refreshPayRecords()
        }else{
            viewModel.refreshSettlements()
        }
    }


    override fun initData2(bundle: Bundle?) {
        showFlag = intent?.getStringExtra("show_flag")
    }


    companion object {

        private fun onRecordsLoaded(activity: MonthlyRecordActivity, list: List<PayRecordEntity>) {
            activity.refresh_layout.finishRefresh()
            // The adapter is made on the first result only and then reused. Assigning it to
            // rv_record replaces whatever adapter the list had before.
            if (activity.recordAdapter == null) {
                activity.recordAdapter = MonthlyRecordAdapter(activity)
                activity.rv_record.adapter = activity.recordAdapter
            }
            activity.recordAdapter?.setItems(list)

            // 没有数据时显示空视图
            if (activity.recordAdapter?.itemCount == 0) {
                activity.multiple_status_view.showEmpty()
            } else {
                activity.multiple_status_view.showContent()
            }
        }

        private fun onSettlementsLoaded(activity: MonthlyRecordActivity, list: List<MonthlyPayEntity>) {
            activity.refresh_layout.finishRefresh()
            if (activity.settlementAdapter == null) {
                activity.settlementAdapter = MonthlySettlementAdapter(activity)
                activity.rv_record.adapter = activity.settlementAdapter
            }
            activity.settlementAdapter?.setItems(list)

            // 没有数据时显示空视图
            if (activity.settlementAdapter?.itemCount == 0) {
                activity.multiple_status_view.showEmpty()
            } else {
                activity.multiple_status_view.showContent()
            }
        }

        private fun onLoadError(activity: MonthlyRecordActivity, error: DataResult.Error) {
            activity.refresh_layout.finishRefresh()
            activity.showSystemToast(error.errorMessage)

            // 如果没有数据，显示为错误视图
            if ((activity.recordAdapter?.itemCount ?: 0) == 0 && (activity.settlementAdapter?.itemCount ?: 0) == 0) {
                activity.multiple_status_view.showError()
            } else {
                activity.multiple_status_view.showContent()
            }
        }
    }
}

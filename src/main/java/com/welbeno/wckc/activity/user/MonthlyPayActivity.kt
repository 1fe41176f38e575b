/*
 * Lists the user's monthly payment records, which come from MonthlyViewModel.checkAccountState.
 * onCreate observes payRecords and chargeErrorLiveData. onResume shows a loading dialog and
 * requests data, and a pull-down refresh requests the same data without the dialog; both observers
 * close the dialog and end the refresh animation. When exactly one record comes back, the list is
 * skipped and this screen is replaced by MonthlyPayDetailActivity for that order. Error codes
 * choose between a no-network view and a generic error view.
 */
package com.welbeno.wckc.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.MonthlyPayAdapter
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.MonthlyPayBean
import com.welbeno.wckc.viewmodel.user.MonthlyViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@BindLayout(id = R.layout.activity_monthly_pay)
class MonthlyPayActivity : BaseActivity(), OnRefreshListener {
    /**
     * Assigned in onCreate, which Android runs before onResume and before any refresh gesture can
     * call onRefresh.
     */
    lateinit var viewModel: MonthlyViewModel
    /**
     * Created on the first result that is not a single record, then reused so that later loads
     * only replace its items.
     */
    var adapter: MonthlyPayAdapter? = null

    /**
     * Opened from the title bar's right text and passes show_flag as the string "1".
     */
    private fun openRecordPage(view: View?) {
        val intent = Intent(this, MonthlyRecordActivity::class.java)
        intent.putExtra("show_flag", "1")
        startActivity(intent)
    }

    private fun onPayListLoaded(list: List<MonthlyPayBean?>?) {
        // 隐藏加载框和刷新
        dismissDialogs()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        // With a single record, type is "1" only when payment_status is "1". Any other status, for
        // example "2" or null, sends "0". finish with a zero transition removes this list without
        // animation, and the return skips the adapter setup.
        if (list!!.size == 1) {
            val intent = Intent(this, MonthlyPayDetailActivity::class.java)
            if ("1" == list[0]!!.payment_status) {
                intent.putExtra("type", "1")
            } else {
                intent.putExtra("type", "0")
            }
            intent.putExtra("orderNo", list[0]!!.orderno)
            startActivity(intent)
            finish()
            overridePendingTransition(0, 0)
            return
        }

        if (adapter == null) {
            adapter = MonthlyPayAdapter(this)
            findViewById<RecyclerView>(R.id.rv_monthly_pay).adapter = adapter
        }

        // 设置数据
        adapter?.setItems(list)

        // 更新状态显示
        if (adapter?.itemCount == 0) {
            // An item count of 0 switches to the empty state instead of leaving a blank list.
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }

    /**
     * An errorCode of "-1" shows the no-network view; any other code, including null, shows the
     * generic error view. The error itself is assumed non-null.
     */
    private fun onPayListError(error: DataResult.Error?) {
        // 隐藏加载框和刷新
        dismissDialogs()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        // 显示错误提示
        showStyledToast(error!!.errorMessage)

        // 根据错误类型显示不同的状态
        if ("-1" == error.errorCode) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
        }
    }

    override fun initView() {
        setTitleText("月度缴费")
        setRightText("缴费记录", { v -> this.openRecordPage(v) })
        findViewById<RecyclerView>(R.id.rv_monthly_pay).layoutManager = LinearLayoutManager(this)

        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider_common_horizontal))
        findViewById<RecyclerView>(R.id.rv_monthly_pay).addItemDecoration(dividerItemDecoration)

        // The activity is its own listener, so pulling down calls onRefresh.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
    }

    override fun initData2(bundle: Bundle?) {
    }
    
    /**
     * Sends the same request as onResume with no loading dialog; the observers end the refresh
     * header.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 刷新数据
        viewModel.checkAccountState(UserSession.username, "0", "")
    }
    
    /**
     * Observers are bound to this activity's lifecycle, so results reach the UI only while it is
     * at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化ViewModel
        viewModel = ViewModelProvider(this).get(MonthlyViewModel::class.java)
        
        // 观察月结账户信息
        viewModel.payRecords.observe(this) { list ->
            onPayListLoaded(list)
        }
        
        // 观察错误信息
        viewModel.chargeErrorLiveData.observe(this) { error ->
            onPayListError(error)
        }
    }
    
    /**
     * Runs on every resume, including the first, so the first load and each return from another
     * screen both fetch fresh data.
     */
    override fun onResume() {
        super.onResume()
        // 显示加载框
        showLoadingDialog()
        // 刷新数据
        viewModel.checkAccountState(UserSession.username, "0", "")
    }

}

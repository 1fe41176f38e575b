/*
 * Shows a wallet screen for either a personal or a company account, chosen by the "type" intent
 * extra that initData2 reads. Pull-to-refresh, onResume and month changes reload page 1 through
 * MoneyRecordViewModel, and load-more requests the next page. The observers registered in onCreate
 * write the results into the views and the active adapter, and isRefreshing decides whether each
 * batch replaces or extends the list. The text in tv_month is the month key sent with every
 * statistics and record request.
 */
package com.welbeno.wckc.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.CompanyWalletRecordAdapter
import com.welbeno.wckc.adapter.MonthBillAdapter
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.viewmodel.user.MoneyRecordViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util.StatusBarUtils
import app.permission.util.TextFormatter
import app.charge.popup.MonthPickerPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Calendar

/**
 * 我的钱包
 */
@BindLayout(id = R.layout.activity_my_wallet)
class MyWalletActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Assigned in onCreate before any observer is attached. Every load below goes through it.
     */
    private lateinit var viewModel: MoneyRecordViewModel
    /**
     * Created only in the personal branch of initView. The records observer reaches it with ?., so
     * updates do nothing while it is null.
     */
    private var monthBillAdapter: MonthBillAdapter? = null
    /**
     * Created only in the company branch of initView, and likewise reached with ?..
     */
    private var companyRecordAdapter: CompanyWalletRecordAdapter? = null
    /**
     * Last result of userMoney, passed to RefundActivity. It stays null until the first balance
     * arrives.
     */
    private var moneyInfo: UserMoneyData? = null
    /**
     * Read from the "money" extra and displayed only for company wallets.
     */
    private var money: Double = 0.0
    private var datePicker: MonthPickerPopup? = null
    /**
     * Page number sent as a string. Refresh resets it to 1 and each load-more increments it.
     */
    private var pageIndex = 1
    /**
     * Set by every load call. The record observers read it to choose setItems (replace) or
     * addItems (append), so a reply follows whichever call set it last.
     */
    private var isRefreshing: Boolean = true
    // "person" 表示个人钱包，其他值表示企业钱包
    private var accountType: String = "person"

    /**
     * Branches on accountType, so the company layout appears only if initData2 has already stored
     * the extra.
     */
    override fun initView() {
        if (accountType == "person") {
            setTitleBar("我的钱包")
            findViewById<TextView>(R.id.tv_money_unit).text = "账户余额(元)"
            // 个人钱包：隐藏月度总支出文本，展示支出/收入，保留充值/退款
            findViewById<TextView>(R.id.tv_company_out).gone()
            // 确保使用个人账单适配器
            ensureMonthBillAdapter()
        } else {
            setTitleBar("企业钱包")
            // Shown with Double.toString, so 1234.5 appears as "1234.5" rather than going through
            // TextFormatter.
            findViewById<TextView>(R.id.tv_total).text = money.toString()
            findViewById<TextView>(R.id.tv_money_unit).text = "可用余额(元)"
            findViewById<TextView>(R.id.btn_recharge).gone()
            findViewById<TextView>(R.id.tv_refund).gone()
            // 企业钱包隐藏支出/收入文本
            findViewById<TextView>(R.id.tv_in).gone()
            findViewById<TextView>(R.id.tv_out).gone()
            // 确保使用企业流水适配器
            ensureCompanyAdapter()
        }

        // 让状态栏背景透明，并调整标题栏
        StatusBarUtils.setStatusBarTransparent(this)
        StatusBarUtils.adjustViewForStatusBar(this, findViewById<ConstraintLayout>(R.id.actionbar))

        // moneyInfo is null if the button is tapped before the first balance result.
        findViewById<TextView>(R.id.tv_refund).singleClick {
            startActivity(
                Intent(
                    this,
                    RefundActivity::class.java
                ).putExtra("money_info", moneyInfo)
            )
        }
        findViewById<TextView>(R.id.btn_recharge).singleClick {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12. This label is also the query
        // month for every load.
        findViewById<DrawableTextView>(R.id.tv_month).text = "${Calendar.getInstance().get(
            Calendar.YEAR).toString()}年${(Calendar.getInstance().get(
            Calendar.MONTH) + 1).toString()}月"
        findViewById<DrawableTextView>(R.id.tv_month).singleClick {
            showDatePicker()
        }

        // 使用线性布局管理器
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = layoutManager

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableRefresh(true)
            // Load-more fires only on an explicit pull-up. setEnableLoadMoreWhenContentNotFull
            // lets that pull work even when the list does not fill the screen.
            setEnableAutoLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener(this@MyWalletActivity)
            setOnLoadMoreListener(this@MyWalletActivity)
        }
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Same dispatch as onRefresh, but with clickRefresh false, so the next page is appended.
        if (accountType == "person") {
            loadPersonRecords(false)
        } else {
            loadCompanyRecords(false)
        }
    }
    /**
     * A refresh (true) resets paging, clears the no-more-data flag, and requests page 1 plus the
     * month's statistics. Load-more fetches only the next page.
     */
    private fun loadCompanyRecords(clickRefresh: Boolean) {
        isRefreshing = clickRefresh
        if (isRefreshing) {
            pageIndex = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
            viewModel.loadCompanyRecords(findViewById<DrawableTextView>(R.id.tv_month).text.toString(), "$pageIndex")
            viewModel.loadCompanyStatistics(findViewById<DrawableTextView>(R.id.tv_month).text.toString())
        } else {
            // After a refresh loads page 1, two load-mores request "2" and then "3".
            pageIndex++
            viewModel.loadCompanyRecords(findViewById<DrawableTextView>(R.id.tv_month).text.toString(), "$pageIndex")
        }
    }

    /**
     * 加载个人账户数据
     */
    private fun loadPersonRecords(clickRefresh: Boolean) {
        // A refresh also reloads the balance and the month's statistics. Load-more fetches only
        // records.
        isRefreshing = clickRefresh
        if (isRefreshing) {
            pageIndex = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
            viewModel.loadUserMoney()
            viewModel.loadUserStatistics(findViewById<DrawableTextView>(R.id.tv_month).text.toString())
            viewModel.loadUserRecords(findViewById<DrawableTextView>(R.id.tv_month).text.toString(), pageIndex.toString())
        } else {
            pageIndex++
            viewModel.loadUserRecords(findViewById<DrawableTextView>(R.id.tv_month).text.toString(), pageIndex.toString())
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-down always restarts from page 1 for the current account type.
        if (accountType == "person") {
            // 个人账户：调用用户账户数据加载接口
            loadPersonRecords(true)
        } else {
            // 企业账户：调用企业钱包流水接口
            loadCompanyRecords(true)
        }
    }

    /**
     * Observers are registered once here, so every later load result reaches the views through
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MoneyRecordViewModel::class.java]
        // The dialog closes on the first userMoney, companyWalletRecords or error result.
        showLoadingDialog()
        viewModel.userMoney.observe(this) {
            dismissDialogs()
            findViewById<TextView>(R.id.tv_total).text = TextFormatter.formatPrice(it.availableBalance)
            moneyInfo = it
        }
        viewModel.walletStatistics.observe(this) { it ->
            findViewById<TextView>(R.id.tv_out).text =
                String.format(getString(R.string.disbursement),it.outBalance)
            findViewById<TextView>(R.id.tv_in).text =
                String.format(getString(R.string.earning), it.inBalance)
        }
        viewModel.userWalletRecords.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // isRefreshing comes from the latest load call: page 1 replaces the list, later pages
            // append.
            if (isRefreshing) {
                monthBillAdapter?.setItems(it)
            } else {
                monthBillAdapter?.addItems(it)
            }
            // The empty view shows, and load-more is switched off, only when the adapter holds
            // zero items after the merge.
            if (monthBillAdapter?.itemCount != 0) {
                findViewById<View>(R.id.cev_empty_view).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            } else {
                findViewById<View>(R.id.cev_empty_view).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }
            // Every page finishes the load-more footer, not only an empty one.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        // 企业钱包流水渲染
        viewModel.companyWalletRecords.observe(this) {
            dismissDialogs()
            if (isRefreshing) {
                companyRecordAdapter?.setItems(it)
            } else {
                companyRecordAdapter?.addItems(it)
            }
            if (companyRecordAdapter?.itemCount != 0) {
                findViewById<View>(R.id.cev_empty_view).visibility = View.GONE
            } else {
                findViewById<View>(R.id.cev_empty_view).visibility = View.VISIBLE
            }
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

        }
        // The company month total fills tv_company_out using the same disbursement template.
        viewModel.monthTotal.observe(this) {
            findViewById<TextView>(R.id.tv_company_out).text =
                String.format(getString(R.string.disbursement),it)
        }
        // Errors close the dialog, stop the refresh header and show the server message as a toast.
        viewModel.chargeErrorLiveData.observe(this){
            dismissDialogs()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            showSystemToast(it.errorMessage)
        }
    }
    /**
     * Runs each time the screen returns, for example from RechargeActivity or RefundActivity, so
     * the balance and records reload from page 1.
     */
    override fun onResume() {
        super.onResume()
        if (accountType == "person") {
            // 个人账户：触发一次数据刷新
            loadPersonRecords(true)
        } else {
            // 企业账户：触发一次流水刷新
            loadCompanyRecords(true)
        }
    }

    /**
     * 重置并刷新记录
     */
    private fun resetAndReloadRecords() {
        // Zeroes the totals before the new month's data arrives.
        findViewById<TextView>(R.id.tv_in).text =
            String.format(getString(R.string.earning), 0)

        if (accountType == "person") {
            findViewById<TextView>(R.id.tv_out).text =
                String.format(getString(R.string.disbursement), 0)
            // Clears the list and restarts at page 1 without reloading the balance, which does not
            // depend on the month.
            monthBillAdapter?.setItems(null)
            // 切换月份后从第一页开始加载
            pageIndex = 1
            viewModel.loadUserRecords(findViewById<DrawableTextView>(R.id.tv_month).text.toString(), pageIndex.toString())
            viewModel.loadUserStatistics(findViewById<DrawableTextView>(R.id.tv_month).text.toString())
        } else {
            findViewById<TextView>(R.id.tv_company_out).text =
                String.format(getString(R.string.disbursement), 0)
            // The company branch reuses the full refresh, which also fetches the month total.
            loadCompanyRecords(true)
        }
    }

    /**
     * 选择月份
     */
    private fun showDatePicker() {
        // Reuses an existing popup. The block after ?: is a lambda that the trailing () invokes,
        // building the popup only when datePicker is null.
        datePicker?.let {
            it.setWindowAlpha(0.5f)
        } ?: {
            datePicker = MonthPickerPopup(this, object : MonthPickerPopup.MonthPickListener {
                override fun onPick(picker: MonthPickerPopup, year: String?, month: String?) {
                    // The label becomes the year string followed by the month string as the picker
                    // supplies them, and that text is what later loads send.
                    findViewById<DrawableTextView>(R.id.tv_month).text = year + month
                    picker.dismiss()
                    resetAndReloadRecords()
                }

                override fun onCancel() {}
            })
        }()
        // Restores full window alpha after the popup is dismissed, undoing the 0.5 dimming.
        datePicker?.setOnDismissListener {
            datePicker?.setWindowAlpha(1f)
        }
        datePicker?.showAtLocation(findViewById<ConstraintLayout>(R.id.cl_container), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Builds the adapter once and attaches it to rv_record, so later calls keep the list's
     * contents.
     */
    private fun ensureCompanyAdapter() {
        if (companyRecordAdapter == null) {
            companyRecordAdapter = CompanyWalletRecordAdapter(this)
            findViewById<RecyclerView>(R.id.rv_record).adapter = companyRecordAdapter
        }
    }

    /**
     * Same one-time creation as ensureCompanyAdapter, for the personal bill list.
     */
    private fun ensureMonthBillAdapter() {
        if (monthBillAdapter == null) {
            monthBillAdapter = MonthBillAdapter(this)
            findViewById<RecyclerView>(R.id.rv_record).adapter = monthBillAdapter
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
        // 读取账户类型与余额
        accountType = intent.getStringExtra("type") ?: "person"
        money = intent.getDoubleExtra("money", 0.0)
    }
}

/*
 * Shows the user's refundable and non-refundable balances and a paged list of recharge orders,
 * each of which can be opened to apply for a refund. A refresh first fetches the wallet balance
 * through RefundViewModel, and the balance observer then requests the current page of records; a
 * load-more requests the next page directly. The isFirst and pageNum fields are set by loadPage
 * and read by the LiveData observers to decide whether to replace or append items and which page
 * to roll back on failure. A RefundEvent from EventBus, or an OK result from the apply screen,
 * triggers a full reload from page 1.
 */
package com.welbeno.wckc.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.RechargeRecordAdapter
import com.welbeno.wckc.listener.RefundEvent
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.viewmodel.user.RefundViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.dialog.TipsDialog
import app.permission.util.TextFormatter
import ui.listener.ItemClickListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@BindLayout(id = R.layout.activity_refund)
class RefundActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: RefundViewModel
    private var recordAdapter: RechargeRecordAdapter? = null
    private var moneyData: UserMoneyData? = null
    /**
     * Page last requested; it starts at 1 and is reset to 1 on each refresh.
     */
    private var pageNum = 1
    /**
     * True while the latest request is a refresh, so the record observer replaces the list; false
     * during load-more, so it appends.
     */
    private var isFirst = true


    override fun initData2(savedInstanceState: Bundle?) {
        // Balance passed in by the caller, shown until the wallet balance observer replaces it
        // with fresh data; a missing extra, or one of another type, leaves it null.
        moneyData = intent.getSerializableExtra("money_info") as? UserMoneyData
    }

    override fun initView() {
        initTitle("充值订单")
        initRightButton("退款记录", {
            startActivity(Intent(this, RefundRecordActivity::class.java))
        })

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setEnableRefresh(true)
            // Load-more runs only on an explicit pull, and is allowed even when the list does not
            // fill the screen, so a short first page can still be extended.
            setEnableAutoLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener(this@RefundActivity)
            setOnLoadMoreListener(this@RefundActivity)
        }

        findViewById<RecyclerView>(R.id.rv_record).run {
            layoutManager = LinearLayoutManager(this@RefundActivity)
            addItemDecoration(DividerItemDecoration(this@RefundActivity, RecyclerView.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_main_bg))
            })
        }

        findViewById<DrawableTextView>(R.id.tv_refund_order).singleClick {
            val builder = TipsDialog.Builder(this)
            builder.setTitle("提示")
            builder.setContent(getString(R.string.tip_apply_refund))
            builder.setConfirmButton("知道了", null)
            builder.build().show()
        }

        findViewById<DrawableTextView>(R.id.tv_balance_label).singleClick {
            val builder = TipsDialog.Builder(this)
            builder.setTitle("不可退款金额")
            builder.setContent(getString(R.string.tip_not_refund))
            builder.setConfirmButton("知道了", null)
            builder.build().show()
        }
        findViewById<TextView>(R.id.tv_refund_num)
            .setText(TextFormatter.formatPrice(moneyData?.availableBalance))
        findViewById<TextView>(R.id.tv_un_refund)
            .setText(TextFormatter.formatPrice(moneyData?.frozenBalance, true))
        findViewById<TextView>(R.id.tv_refund_underline).setOnClickListener {
            startActivity(Intent(this, RefundUnderlineActivity::class.java))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(false)
    }

    /**
     * Refresh resets paging and clears the no-more-data flag before fetching the balance, whose
     * observer then asks for page 1. Load-more increments pageNum first, so from page 1 the
     * request is for page 2.
     */
    private fun loadPage(isRefresh: Boolean) {
        isFirst = isRefresh
        if (isFirst) {
            pageNum = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
            viewModel.fetchWalletBalance()
        } else {
            ++pageNum
            viewModel.fetchRechargeRecordPage(pageNum)
        }
    }

    private fun showEmptyState(show: Boolean) {
        if (show) {
            findViewById<RecyclerView>(R.id.rv_record).gone()
            findViewById<View>(R.id.empty_view).visible()
        } else {
            findViewById<RecyclerView>(R.id.rv_record).visible()
            findViewById<View>(R.id.empty_view).gone()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadPage(isRefresh = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this).get(RefundViewModel::class.java)
        showLoading()
        loadPage(true)

        // Handles both refresh and load-more results; on load-more an empty list marks the end, so
        // the footer stops offering more.
        viewModel.rechargeRecordList.observe(this) { list ->
            dismissProgress()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            if (!isFirst) {
                if (list.isNullOrEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
            // The adapter is created on the first result, so the list has no adapter until data
            // arrives.
            if (recordAdapter == null) {
                recordAdapter = RechargeRecordAdapter(this)
                findViewById<RecyclerView>(R.id.rv_record).adapter = recordAdapter
            }
            if (isFirst) {
                recordAdapter?.setItems(list)
            } else {
                recordAdapter?.addItems(list)
            }

            // Checks the adapter's total after merging, so an empty later page does not hide rows
            // already shown.
            showEmptyState(recordAdapter?.itemCount == 0)

            val value = moneyData?.availableBalance
            val tvRefundUnderline = findViewById<TextView>(R.id.tv_refund_underline)
            // The offline refund link shows only when there is a positive available balance and no
            // recharge orders, e.g. a balance of "12.50" with an empty list; every other case
            // hides it.
            if (!value.isNullOrBlank() && moneyData!!.availableBalance!!.toDouble() > 0)
                if (recordAdapter!!.itemCount == 0)
                    tvRefundUnderline.visible()
                else tvRefundUnderline.gone()
            else tvRefundUnderline.gone()

            // Replaced on each result. The clicked position is looked up in the adapter's current
            // items to pass that order's rcid, and request code 1 matches the check in
            // onActivityResult.
            recordAdapter?.setListener(object : ItemClickListener {
                override fun onItemClick(pos: Int) {
                    startActivityForResult(Intent(this@RefundActivity, RefundApplyActivity::class.java).apply {
                        putExtra("key_order_no", recordAdapter?.items?.get(pos)?.rcid)
                    }, 1)
                }
            })
        }

        viewModel.walletBalance.observe(this) {
            moneyData = it
            // Records are requested only after the balance arrives, using the page already set by
            // loadPage.
            viewModel.fetchRechargeRecordPage(pageNum)
            findViewById<TextView>(R.id.tv_refund_num)
                .setText(TextFormatter.formatPrice(moneyData?.availableBalance))
            findViewById<TextView>(R.id.tv_un_refund)
                .setText(TextFormatter.formatPrice(moneyData?.frozenBalance, true))
        }

        viewModel.chargeErrorLiveData.observe(this) {
            dismissProgress()
            if (!isFirst) {
                // Rolls back the increment from a failed load-more, so a failure on page 2 leaves
                // pageNum at 1 and the next pull asks for page 2 again.
                pageNum--
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            showEmptyState(recordAdapter?.itemCount == 0)
            showStyledToast(it.errorMessage)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // RefundEvent.
        EventBus.getDefault().unregister(this)

    }

    /**
     * Posted by the apply screen after a refund submission; reloads the balance and records from
     * page 1.
     */
    @Subscribe
    fun onRefundEvent(event: RefundEvent) {
        loadPage(isRefresh = true)
    }
}

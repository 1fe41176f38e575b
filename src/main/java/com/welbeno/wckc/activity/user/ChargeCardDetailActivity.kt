/*
 * Shows one charge card's details and a paged list of its charge records. initData2 reads the card
 * and its status from the launching intent, and initView needs those fields already set: it fills
 * the header, picks the gray or white style by status, then calls setupListAndLoad to set up the
 * list and fetch page 1. Results and errors come back through ChargeCardViewModel LiveData into
 * handleRecordResult and handleRecordError. pageNum and isRefresh, shared with loadPage, decide
 * which page is requested and whether its rows replace or extend the list, and pulling the footer
 * calls onLoadMore for the next page.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welbeno.base.BaseActivity
import com.welbeno.base.bean.ReqPagingResult
import com.welbeno.base.extension.gone
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.rclayout.widget.RoundConstraintLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeCardRecordAdapter
import com.welbeno.wckc.model.bean.ChargeCardRecordBean
import com.welbeno.wckc.model.bean.CardInfo
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.ChargeCardViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 充电卡详情
 */
@BindLayout(id = R.layout.activity_card_charge_detail)
class ChargeCardDetailActivity : BaseActivity(), OnLoadMoreListener {

    /**
     * Created on first use and scoped to this activity, so both error observers and the record
     * observer watch the same LiveData instances.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ChargeCardViewModel::class.java] }

    private var recordAdapter: ChargeCardRecordAdapter? = null

    private var cardInfo: CardInfo? = null

    /**
     * One-based page index: loadPage raises it for load-more or resets it to 1 on refresh, and
     * handleRecordError lowers it again when a load-more fails.
     */
    private var pageNum = 1
    /**
     * Starts true so the first page fetched by setupListAndLoad replaces the adapter contents
     * instead of appending to them.
     */
    private var isRefresh = true

    /**
     * Only the exact value "UN_AVAILABLE" selects the gray style in initView; any other value,
     * including the empty default, gets the white style.
     */
    private var cardStatus = ""

    override fun initView() {
        setTopTitle("充电卡详情")
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        // If cardInfo is null, these string templates render the literal text null rather than
        // leaving the field blank.
        findViewById<TextView>(R.id.tv_card_num).text = "卡号:${cardInfo?.cardNo}"
        findViewById<TextView>(R.id.tv_coupon_endtime).text =
            "有效期：${cardInfo?.startTime}-${cardInfo?.endTime}"
        findViewById<TextView>(R.id.tv_use_desc).text = cardInfo?.activityDesc ?: "暂无描述"
        // Hides the ll_more container; the backgrounds set on it further down do not make it
        // visible again.
        findViewById<LinearLayout>(R.id.ll_more).findViewById<LinearLayout>(R.id.ll_more).gone()
        // For a balance of 50.00 the text is "￥50.00", and the span over index 0 to 1 shrinks only
        // the currency sign to 12dp while the digits keep the layout's size.
        val discountSpl = SpannableString("￥${cardInfo?.balance}")
        val relativeSizeSpan = AbsoluteSizeSpan(12, true)
        discountSpl.setSpan(relativeSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_balance).text = discountSpl
        findViewById<TextView>(R.id.tv_total).text = "￥${cardInfo?.amount}"
        // A null card or any type other than the two listed leaves this label empty.
        findViewById<TextView>(R.id.tv_card_type).text =
            when (cardInfo?.cardType) {
                "PAY_DISCOUNT" -> "抵扣总费用"
                "SERVICE_DISCOUNT" -> "抵扣服务费"
                else -> ""
            }
        // Both branches restyle the same set of views, one in gray_99 and one in white, so a view
        // added to one branch needs the matching change in the other.
        if ("UN_AVAILABLE" == cardStatus) {
            findViewById<RoundConstraintLayout>(R.id.rl_coupon)
                .setBackgroundResource(R.drawable.bg_charge_card_unavailability)
            findViewById<TextView>(R.id.tv_total)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<TextView>(R.id.tv_more)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<TextView>(R.id.tv_card_num)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<TextView>(R.id.tv_balance_label)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<AppCompatTextView>(R.id.tv_balance_unit)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<AppCompatTextView>(R.id.tv_balance)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<TextView>(R.id.tv_coupon_endtime)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            findViewById<LinearLayout>(R.id.ll_more)
                .setBackgroundResource(R.drawable.bg_card_unavailability)
            findViewById<TextView>(R.id.tv_card_type)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_99))
            // The !! throws if the arrow drawable cannot be loaded; the drawable is wrapped before
            // setTint so the tint can also be applied on older API levels.
            var drawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_right_arrow)!!
            drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(applicationContext, R.color.gray_99));
            findViewById<ImageView>(R.id.tv_more_img).setImageDrawable(drawable)
        } else {
            findViewById<RoundConstraintLayout>(R.id.rl_coupon)
                .setBackgroundResource(R.drawable.bg_charge_card_available)
            findViewById<TextView>(R.id.tv_total)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<TextView>(R.id.tv_more)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<TextView>(R.id.tv_card_num)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<TextView>(R.id.tv_balance_label)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<AppCompatTextView>(R.id.tv_balance_unit)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<AppCompatTextView>(R.id.tv_balance)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<TextView>(R.id.tv_coupon_endtime)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<LinearLayout>(R.id.ll_more)
                .setBackgroundResource(R.drawable.bg_card_available)
            findViewById<TextView>(R.id.tv_card_type)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            var drawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_right_arrow)!!
            drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(applicationContext, R.color.white));
            findViewById<ImageView>(R.id.tv_more_img).setImageDrawable(drawable)
        }
        // Runs last, so the list and its first request are set up only after the header has been
        // filled.
        setupListAndLoad()
    }

    override fun initData2(bundle: Bundle?) {
        try {
            // The cast throws if the extra is missing or of another type; the catch then leaves
            // cardInfo null, and the next line is skipped, so cardStatus keeps "".
            cardInfo = intent.getSerializableExtra("cardInfo") as CardInfo
            cardStatus = intent.getStringExtra("cardStatus") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An error reaches this toast only while nothing is listed. The handleRecordError
        // observer added in setupListAndLoad toasts it when rows are already shown.
        viewModel.chargeErrorLiveData.observe(this) { error ->
            if (recordAdapter == null || recordAdapter!!.itemCount == 0) {
                // Together with handleRecordError, which shows the error view in this same case,
                // an error on an empty list gives both the error view and a toast.
                handleError(error)
            }
        }
    }

    private fun setupListAndLoad() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)

        // With auto load-more off, the next page is requested only when the user pulls the footer,
        // not when the list merely scrolls to its end.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)

        // Lets the footer be pulled even when the rows do not fill the screen, so a short first
        // page can still lead to page 2.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMoreWhenContentNotFull(true)

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)

        // Pulling the footer calls this activity's onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = linearLayoutManager

        // The RecyclerView takes no part in nested scrolling, so scroll gestures are left to the
        // layouts around it.
        findViewById<RecyclerView>(R.id.rv_record).isNestedScrollingEnabled = false

        viewModel.chargeRecordLiveData.observe(this) { req ->
            handleRecordResult(req)
        }

        // A second observer on the same error LiveData; each error reaches both this one and the
        // one added in onCreate.
        viewModel.chargeErrorLiveData.observe(this) { error ->
            handleRecordError(error)
        }

        // First request, for page 1; cardInfo?.cardId is passed on as null when the intent carried
        // no card.
        viewModel.fetchChargeRecords(cardInfo?.cardId, pageNum)
    }

    private fun loadPage(isRefresh: Boolean) {
        // Stored so that handleRecordResult and handleRecordError, which run later, know which
        // kind of request the response answers.
        this.isRefresh = isRefresh
        if (isRefresh) {
            pageNum = 1
            // Clears any no-more-data state on the footer so that load-more works again after a
            // refresh.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
        } else {
            // Example: after pages 1 and 2 have loaded, pageNum is 2, and this step asks for page
            // 3.
            pageNum++
        }
        viewModel.fetchChargeRecords(cardInfo?.cardId, pageNum)
    }

    private fun handleRecordResult(res: ReqPagingResult<List<ChargeCardRecordBean>>) {
        // Called on every response, including responses to load-more, so a pull-to-refresh header
        // never stays spinning.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // The adapter is made on the first result, so before any data arrives the empty checks
        // elsewhere see it as null.
        if (recordAdapter == null) {
            recordAdapter = ChargeCardRecordAdapter(this)
            findViewById<RecyclerView>(R.id.rv_record).adapter = recordAdapter
        }

        if (isRefresh) {
            recordAdapter?.setItems(res.data)
        } else {
            recordAdapter?.addItems(res.data)
        }

        // Every page finishes the load-more footer, whether it came from a refresh or a later page.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // Shows the empty view only when no rows exist at all; an empty later page appended to
        // existing rows keeps the list visible.
        if (recordAdapter != null && recordAdapter!!.itemCount == 0) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }

    private fun handleRecordError(error: DataResult.Error) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // A failed load-more undoes its page increment, so the next pull asks for the same page
        // again: pageNum 3 drops back to 2, and the next onLoadMore requests 3.
        if (!isRefresh) {
            pageNum--
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        // With no rows this shows the error view in place of the list; with rows, the rows stay on
        // screen and the error is only toasted.
        if (recordAdapter == null || recordAdapter!!.itemCount == 0) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
        } else {
            showStyledToast(error.errorMessage)
        }
    }

    private fun handleError(error: DataResult.Error) {
        showStyledToast(error.errorMessage)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Always loads the next page, never the first.
        loadPage(false)
    }


}

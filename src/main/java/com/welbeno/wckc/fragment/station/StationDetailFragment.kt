/*
 * Shows one charging station's details: current and original electricity price, opening hours,
 * parking rate, service phone, counts of usable coupons and charging cards, and the
 * parking-occupancy fee. The station arrives serialized in the arguments and is read in onCreate,
 * then drawn by bindStation. onViewCreated registers with EventBus, asks the view models to load
 * data through refreshData, and observes their LiveData, so results come back later into
 * updateCouponCounts, showPrice, showTimeOutFee and showError. A RefreshStationEvent replaces the
 * station, then redraws it and reloads it the same way.
 */
package com.welbeno.wckc.fragment.station

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.endpoints.ApiEndpoints
import app.util.CommonUtils
import app.session.UserSession
import app.dialog3.StationPriceDialog
import app.permission.util.UrlParamUtils
import app.permission.util.WebLauncher
import app.permission.util.nullToDash

import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.format
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.UsableCardActivity
import com.welbeno.wckc.activity.user.UsableCouponActivity
import com.welbeno.wckc.listener.RefreshStationEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.SpaceInfo
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.model.bean.StationCoupon
import com.welbeno.wckc.model.bean.StationPrice
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel
import com.welbeno.wckc.viewmodel.station.StationInfoViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充电站+优惠券+充电卡
 */
class StationDetailFragment : BaseFragment() {
    companion object {
        /**
         * Stores the bean under the "station" key, which onCreate reads back; a null bean yields a
         * fragment whose station stays null.
         */
        fun newInstance(bean: StationBean?): StationDetailFragment {
            val args = Bundle()
            args.putSerializable("station", bean)

            val fragment = StationDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Publicly readable but changed only here, in onCreate and by onRefreshStationEvent.
     */
    var station: StationBean? = null
        private set
    /**
     * ViewModelProvider(this) scopes the model to this fragment, so it survives configuration
     * changes and is created on first use.
     */
    private val stationInfoModel: StationInfoViewModel by lazy {
        ViewModelProvider(this).get(StationInfoViewModel::class.java)
    }

    private val spaceInfoModel: SpaceInfoViewModel by lazy {
        ViewModelProvider(this).get(SpaceInfoViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast tolerates a missing argument, because getSerializable returns null and the cast
        // is to a nullable type.
        station = arguments?.getSerializable("station") as StationBean?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated, so events reach
        // onRefreshStationEvent only while a view exists for bindStation's requireView calls.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery is needed because the handler rewrites views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStationEvent(event: RefreshStationEvent) {
        this.station = event.station

        bindStation(this.station)
        refreshData()
    }


    override fun layoutId(): Int
        = R.layout.layout_floor2_content

    /**
     * Uses requireView, so it must run once the layout exists; it wires the price-detail click and
     * draws the initial station.
     */
    override fun initView() {
        requireView().findViewById<DrawableTextView>(R.id.tv_price_detail).singleClick {
            if (station != null) {
                // The dialog stays up until priceLiveData emits and showPrice dismisses it; a null
                // station skips both the dialog and the request.
                showLoadingDialog()
                stationInfoViewModel.fetchPrice(station!!.stationId)
            }
        }
        bindStation(station)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        refreshData()

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // handlers' requireView calls always find a view.
        stationInfoViewModel.couponLiveData.observe(viewLifecycleOwner) { coupon -> updateCouponCounts(coupon) }
        stationInfoViewModel.priceLiveData.observe(viewLifecycleOwner) { price -> showPrice(price) }
        spaceInfoViewModel.spaceInfoList.observe(viewLifecycleOwner) { list -> showTimeOutFee(list) }
        spaceInfoViewModel.chargeErrorLiveData.observe(viewLifecycleOwner) { errorException -> showError(errorException) }
    }

    private val stationInfoViewModel: StationInfoViewModel
        get() = stationInfoModel

    private val spaceInfoViewModel: SpaceInfoViewModel
        get() = spaceInfoModel

    /**
     * Colors only the bracketed part; for "本站可用优惠券(3)" the "(" is at index 7 and the ")" at 9, so
     * the span covers indices 7 to 9, "(3)".
     */
    private fun colorizeCount(source: String): SpannableString {
        val spannableString = SpannableString(source)
        val start = source.indexOf("(")
        val end = source.indexOf(")") + 1
        val color = ContextCompat.getColor(requireActivity(), R.color.color_orange)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }


    /**
     * Runs on each coupon emission, and the click listeners are replaced each time so they read
     * that emission's counts.
     */
    private fun updateCouponCounts(coupon: StationCoupon?) {
        requireView().findViewById<DrawableTextView>(R.id.tv_coupon_count).text =
            colorizeCount("本站可用优惠券(${coupon?.couponCount ?: 0})")
        requireView().findViewById<DrawableTextView>(R.id.tv_card_count).text =
            colorizeCount("本站可用充电卡(${coupon?.cardCount ?: 0})")

        requireView().findViewById<DrawableTextView>(R.id.tv_coupon_count).setOnClickListener {
            val activity = activity

            // A missing or non-numeric count such as "abc" becomes 0, which shows the toast
            // instead of opening the list.
            if ((coupon?.couponCount?.toIntOrNull() ?: 0) > 0) {
                val intent = Intent(activity, UsableCouponActivity::class.java)
                // The coupon screen gets the id as "station_id", while the card screen below gets
                // it as "stationId".
                intent.putExtra("station_id", station?.stationId)
                startActivity(intent)
            } else {
                showToast("暂无可用优惠券")
            }
        }

        requireView().findViewById<DrawableTextView>(R.id.tv_card_count).setOnClickListener {
            val activity = activity

            if ((coupon?.cardCount?.toIntOrNull() ?: 0) > 0) {
                val intent = Intent(activity, UsableCardActivity::class.java)
                intent.putExtra("stationId", station?.stationId)
                startActivity(intent)
            } else {
                showToast("暂无可用充电卡")
            }
        }
    }

    private fun showPrice(price: StationPrice?) {
        // Closes the loading dialog opened by the price-detail click.
        dismissDialogs()

        if (price == null) {
            CommonUtils.instance.showSnackbar(
                requireActivity(),
                requireView().findViewById(R.id.ll_top),
                "暂无价格详情",
                -1
            )
        } else {
            StationPriceDialog(requireActivity(), price).show()
        }
    }

    private fun showTimeOutFee(list: List<SpaceInfo>) {
        // An empty list leaves the occupancy-fee label and text as the layout defines them.
        if (list.isNotEmpty()) {
            requireView().findViewById<View>(R.id.tv_time_out_label).visible()
            requireView().findViewById<View>(R.id.tv_time_out).visible()
            val info = list[0]
            val content =
                "如您在非充电情况下占用车位，将按照${info.occupancyFee}元/分钟收取充电设备占位费，不足1分钟按1分钟计费，前${info.freeParkingDuration}分钟内免费，封顶费用为${info.costCapping}元"
            // The span starts at content.length and spans four characters, exactly the appended
            // "费用说明" link text, so only that text is clickable.
            val span = FeeDescriptionSpan()
            val spannableString = SpannableString("${content}费用说明")
            spannableString.setSpan(
                span,
                content.length,
                content.length + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_time_out).text = spannableString
            // LinkMovementMethod is what makes the ClickableSpan react to taps.
            requireView().findViewById<TextView>(R.id.tv_time_out).movementMethod =
                LinkMovementMethod.getInstance()
        }
    }

    private fun showError(e: DataResult.Error) {
        showStyledToast(e.errorMessage)
    }

    private fun refreshData() {
        stationInfoViewModel.fetchStation(station?.stationId)
        stationInfoViewModel.fetchCoupon(station?.stationId)
        // Coupon and station fetches run even for a null id, but space info loads only when an id
        // exists.
        if (station?.stationId != null) {
            spaceInfoViewModel.loadSpaceInfoList(station?.stationId!!, null)
        }
    }

    /**
     * Null b is allowed; the price then shows "-" and the text fields fall back through
     * nullToDash.
     */
    private fun bindStation(b: StationBean?) {
        val typeface = Typeface.createFromAsset(requireActivity().assets, "OswaldMedium.otf")
        requireView().findViewById<TextView>(R.id.tv_site_price).typeface = typeface
        // A price of activity type "2" with a week number is drawn orange.
        if (b?.activityPriceType == "2" && b.weekNum != null) {
            requireView()!!.findViewById<TextView>(R.id.tv_site_price)
                .setTextColor(Color.parseColor("#FE6D1E"))
        } else {
            requireView()!!.findViewById<TextView>(R.id.tv_site_price)
                .setTextColor(Color.parseColor("#4b526a"))
        }
        // A price ending in the 起 marker, such as "1.2起", is shown as "1.2" by cutting its last
        // character; this branch skips the original-price block, leaving tv_price_original as it
        // was.
        if (!b?.currentElePrice.isNullOrEmpty() && b?.currentElePrice!!.contains("起")) {
            val price = b?.currentElePrice!!.substring(0, b?.currentElePrice!!.length - 1)
            requireView().findViewById<TextView>(R.id.tv_site_price).text = price
        } else {
            // Numeric prices go through format(4); anything else shows "-".
            if (CommonUtils.instance.isFloat(b?.currentElePrice)) {
                requireView().findViewById<TextView>(R.id.tv_site_price).text =
                    b?.currentElePrice?.toDouble()?.format(4) ?: "-"
            } else {
                requireView().findViewById<TextView>(R.id.tv_site_price).text = "-"
            }

            // Missing or non-numeric prices count as 0.0, so an original of "1.5" against a
            // current "1.2" shows the struck-through "1.5…元/度", while equal or lower prices hide
            // it.
            if (!b?.originalPrice.isNullOrBlank() && b?.originalPrice?.toDoubleOrNull() ?: 0.0 > b?.currentElePrice?.toDoubleOrNull() ?: 0.0) {
                requireView().findViewById<View>(R.id.tv_price_original).visible()
                requireView().findViewById<TextView>(R.id.tv_price_original).text =
                    b?.originalPrice?.toDouble()?.format(4) + "元/度"
                requireView().findViewById<TextView>(R.id.tv_price_original).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                requireView().findViewById<View>(R.id.tv_price_original).gone()
            }
        }


        //修改原价价格配色
        //originPriceTextView显示
        //     --配色为#FE6D1E
        // originPriceTextView不显示
        //     --配色为#4b526a
        if (requireView()!!.findViewById<TextView>(R.id.tv_price_original).visibility == View.VISIBLE) {
            // This color overrides the one set near the top of the method, based on whether the
            // original price is visible at this point.
            requireView()!!.findViewById<TextView>(R.id.tv_site_price)
                .setTextColor(Color.parseColor("#FE6D1E"))
        } else {
            requireView()!!.findViewById<TextView>(R.id.tv_site_price)
                .setTextColor(Color.parseColor("#4b526a"))
        }

        requireView().findViewById<TextView>(R.id.tv_open_time).text =
            b?.busineHoursDescribe.nullToDash()
        requireView().findViewById<TextView>(R.id.tv_park_price).text =
            b?.parkingRate.nullToDash()
        // The red-packet icon appears only for a non-blank coupon URL.
        if (b?.couponUrl.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.iv_redpacket).gone()
        } else {
            requireView().findViewById<View>(R.id.iv_redpacket).visible()
            requireView().findViewById<ImageView>(R.id.iv_redpacket).singleClick(true) {
                val couponUrl = b?.couponUrl
                WebLauncher.shared.openWebViewActivity(
                    "ad_station",
                    activity,
                    "领取优惠",
                    UrlParamUtils.appendSiteAndUser(couponUrl, b?.stationId, UserSession.instance.userId),
                    showShare = true
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tv_service).text =
            b?.serviceTel.nullToDash()
        // A blank number makes the click do nothing; ACTION_DIAL only fills the dialer, so no call
        // permission is needed.
        requireView().findViewById<TextView>(R.id.tv_service).singleClick {
            val serviceTel = b?.serviceTel
            if (!serviceTel.isNullOrBlank()) {
                val intent = Intent()
                //系统默认的action，用来打开默认的电话界面
                intent.action = Intent.ACTION_DIAL
                //需要拨打的电话号码
                intent.data = Uri.parse("tel:" + b?.serviceTel)
                startActivity(intent)
            }
        }
    }

    /**
     * Inner so it can reach requireActivity; tapping it opens the charge explanation page.
     */
    inner class FeeDescriptionSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebLauncher.shared.openWebViewActivity(
                "个人中心",
                requireActivity(),
                "费用说明",
                ApiEndpoints.instance.chargeExplainUrl
            )
        }

        /**
         * The super call keeps the default link styling, then the color and underline are forced.
         */
        override fun updateDrawState(ds: TextPaint) {
            //绘制了链接颜色
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#ea5604")
            ds.isUnderlineText = true
        }
    }
}

/*
 * Shows the live state of a charging session on a private pile and lets the user stop it. The
 * PrivateViewModel here is scoped to the host activity, so the overview, charge-data and
 * stop-enabled LiveData observed in initView are shared with anything else using that activity's
 * model. Both update paths fill the same views: remaining time, energy to three decimals, cost,
 * elapsed time and the SOC ring, with the cost replaced by "--" for owner orders. The gun id read
 * from the arguments in onCreate is what the stop dialog passes to stopCharge.
 */
package com.welbeno.wckc.fragment.privatepile

import android.graphics.Typeface
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.ChargeData
import com.welbeno.wckc.model.bean.ChargingDataOverview
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import app.dialog.TipsDialog
import app.permission.util.FormatUtils
import app.util.DateUtils2
import kotlinx.android.synthetic.main.ch_private_charge_fragment_no_order.*

class PrivateChargeSocFragment : BaseFragment() {
    // Obtained from the activity rather than this fragment, so its state outlives this fragment
    // and is shared with the activity's other users of the model.
    private val viewModel: PrivateViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PrivateViewModel::class.java)
    }
    // Readable from outside but assigned only in onCreate, from the "gun_id" argument.
    var gunId=""
        private set
    // The confirm button keeps charging; the cancel button stops it.
    private val stopDialog: TipsDialog by lazy {
        TipsDialog.Builder(requireContext())
            .setTitle("停止充电")
            .setContent("您确定要停止充电吗？")
            .setConfirmButton("继续充电",null)
            .setCancelButton("停止充电"){
                showLoading("请稍候...")
                viewModel.stopCharge(gunId)
            }
            .build()
    }

    companion object {
        /**
         * Packs both ids into the arguments under "gun_id" and "order_id" before the fragment is
         * attached.
         */
        fun newInstance(gunId: String,orderNo:String): PrivateChargeSocFragment {
            val fragment = PrivateChargeSocFragment()
            val bundle = Bundle()
            bundle.putString("gun_id", gunId)
            bundle.putString("order_id", orderNo)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int =R.layout.ch_private_charge_fragment_no_order
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key gives null, and toString on null yields the text "null", so gunId itself
        // is never null.
        gunId = arguments?.get("gun_id").toString()
    }

    override fun onDetach() {
        super.onDetach()
        dismissDialogs()
    }

    override fun initView() {
        tv_stopCharge.singleClick(true) {
            stopDialog.show()
        }
        tv_gun_no.text="NO："+FormatUtils.nullToDash(gunId)
        // Loads the font from the host activity's assets each time the view is set up.
        val mTypeface = Typeface.createFromAsset(hostActivity?.assets, "OswaldMedium.otf")
        tv_progress_text.typeface = mTypeface
        progressCircle.whiteBackground = true
        // Observed with the fragment as owner, so updates are only delivered while the fragment's
        // lifecycle is active.
        viewModel.chargingOverview.observe(this){
            updateOverview(it)
        }
        viewModel.chargeData.observe(this){
            updateChargeData(it)
        }
        viewModel.getStopEnabled().observe(this){
            updateStopButton(it)
        }

    }
    private fun updateOverview(overview: ChargingDataOverview) {

        // A null remaining time is passed as -1, leaving formatMinutes to decide how to show it.
        tv_needTime.text =
            DateUtils2.formatMinutes(overview.remainingTime?:-1  )
        tv_electric.text = FormatUtils.formatDoubleOrDash(overview.chargedElectricity, 3)
        tv_needPay.text = FormatUtils.formatPrice(overview.chargeCost)
        tv_charged_time.text =
            DateUtils2.formatMinutes( overview.chargeDuration ?:-1 )

        // For example, soc 57 gives progress 57f and the text "57%", while a null soc shows an
        // empty ring and "0%".
        progressCircle.progress = (overview.soc?.toFloat() ?:0f)
        tv_progress_text.text ="${overview.soc ?:0}%"

        // Overwrites the price set above, so owner orders never show a cost.
        if (overview.isOwnerOrder==true){
            tv_needPay.text = "--"
        }
    }
    private fun updateChargeData(chargeData: ChargeData) {
        // dataOverview may be null; every field then falls back as in updateOverview, giving -1
        // minutes, an empty ring and "0%".
        val overview =chargeData.dataOverview

        tv_needTime.text =
            DateUtils2.formatMinutes( overview?.remainingTime?:-1 )
        tv_electric.text = FormatUtils.formatDoubleOrDash(overview?.chargedElectricity, 3)
        tv_needPay.text = FormatUtils.formatPrice(overview?.chargeCost)
        tv_charged_time.text =
            DateUtils2.formatMinutes(  overview?.chargeDuration ?:-1 )

        progressCircle.progress = (overview?.soc?.toFloat()?:0f)
        tv_progress_text.text ="${ overview?.soc ?:0}%"

        if ( overview?.isOwnerOrder==true){
            tv_needPay.text = "--"
        }
    }

    private fun updateStopButton(isStop: Boolean) {
        // While disabled the stop dialog cannot be opened.
        tv_stopCharge.isEnabled = isStop
    }
}

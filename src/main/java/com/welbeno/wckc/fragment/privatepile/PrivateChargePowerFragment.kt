/*
 * Shows live charging status for one gun of a private pile: remaining time, output power,
 * temperature, a state-of-charge ring and a stop button. PrivateViewModel is taken from the host
 * activity, so its state is shared with the activity. Three LiveData streams feed static companion
 * helpers that find views through requireView and write values, using dashes or zero for missing
 * data. Stopping goes through a confirmation dialog that calls stopCharge with the gun id read in
 * onCreate.
 */
package com.welbeno.wckc.fragment.privatepile

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.ChargeData
import com.welbeno.wckc.model.bean.ChargingDataLive
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.welbeno.wckc.widget.CircularRingPercentageView
import app.dialog.TipsDialog
import app.util.DateUtils2
import app.permission.util.FormatUtils

class PrivateChargePowerFragment : BaseFragment() {

    companion object {
        /**
         * Stores both values, but only gun_id is read back in this class.
         */
        fun create(gunId: String, orderNo: String): PrivateChargePowerFragment {
            val fragment = PrivateChargePowerFragment()
            val args = Bundle()
            args.putString("gun_id", gunId)
            args.putString("order_id", orderNo)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        private fun updateLive(fragment: PrivateChargePowerFragment, live: ChargingDataLive) {
            fragment.requireView().findViewById<TextView>(R.id.tv_time).text =
                DateUtils2.formatMinutes(live.remainingTime ?: -1)
            val data: ChargingDataLive.Live? = live.live
            fragment.requireView().findViewById<TextView>(R.id.tv_realPower).text =
                FormatUtils.formatDoubleOrDash(data?.outputPower?.let { it / 1000 })
            fragment.requireView().findViewById<TextView>(R.id.tv_temp).text =
                FormatUtils.formatDoubleOrDash(data?.temperature, 1)
            fragment.requireView().findViewById<CircularRingPercentageView>(R.id.progressCircle)
                .progress = (live.live?.soc?.toFloat() ?: 0.0f)
        }

        @JvmStatic
        private fun updateChargeData(fragment: PrivateChargePowerFragment, data: ChargeData) {
            fragment.requireView().findViewById<TextView>(R.id.tv_time).text =
                DateUtils2.formatMinutes(data.dataLive?.remainingTime ?: -1)
            val dataLive: ChargingDataLive.Live? = data.dataLive?.live
            fragment.requireView().findViewById<TextView>(R.id.tv_realPower).text =
                FormatUtils.formatDoubleOrDash(dataLive?.outputPower?.let { it / 1000 })
            fragment.requireView().findViewById<TextView>(R.id.tv_temp).text =
                FormatUtils.formatDoubleOrDash(dataLive?.temperature, 1)
            fragment.requireView().findViewById<CircularRingPercentageView>(R.id.progressCircle)
                .progress = ((data.dataLive?.live?.soc?.toFloat()
                        ?: 0.0f))
        }

        @JvmStatic
        private fun updateStopButton(fragment: PrivateChargePowerFragment, enabled: Boolean) {
            fragment.requireView().findViewById<TextView>(R.id.tv_stopCharge).isEnabled = enabled
        }

    }


    private val privateViewModel: PrivateViewModel by lazy {
        // Activity scope lets this fragment see the state the host activity holds; being lazy, it
        // is first touched in initView, after attach.
        ViewModelProvider(requireActivity()).get(PrivateViewModel::class.java)
    }

    var gunId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, toString on null yields the text "null".
        gunId = arguments?.get("gun_id").toString()
    }


    /**
     * Built on the first tap. The confirm button has no action, and only the cancel button shows
     * the loading message and asks the view model to stop this gun.
     */
    private val stopDialog by lazy {
        TipsDialog.Builder(requireContext())
            .setTitle("停止充电")
            .setContent("您确定要停止充电吗？")
            .setConfirmButton("继续充电", null)
            .setCancelButton("停止充电") {
               showLoading("请稍候...")
                privateViewModel.stopCharge(gunId)
            }
            .build()
    }

    override fun getLayoutId(): Int {
        return 2131493009
    }

    override fun initView() {
        // A tap only opens the dialog; nothing stops until the dialog's stop button is pressed.
        requireView().findViewById<TextView>(R.id.tv_stopCharge).singleClick(true) {
            stopDialog.show()
        }

        // 初始化UI状态
        requireView().findViewById<TextView>(R.id.tv_gun_no).text = "NO：${FormatUtils.nullToDash(gunId)}"
        requireView().findViewById<CircularRingPercentageView>(R.id.progressCircle)
            .redLine = true
        // The first two streams write the same views, so whichever emits last is what the user
        // sees.
        privateViewModel.chargingLiveData.observe(this) { updateLive(this, it) }
        privateViewModel.chargeDataLiveData.observe(this) { updateChargeData(this, it) }
        privateViewModel.stopEnabledLiveData.observe(this) { updateStopButton(this, it) }
    }

    override fun onDetach() {
        super.onDetach()
        // Closes any loading message left by a stop request when the fragment leaves its activity.
        dismissDialogs()
    }
}

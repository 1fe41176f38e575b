/*
 * Lets the user type a licence plate in a LicenseView and returns it to the calling screen. Each
 * edit reaches onInputChanged, which stores the plate. The save button checks that value and sends
 * it back under the same "car_plate" key that pre-fills the view on entry, with RESULT_OK.
 */
package com.welbeno.wckc.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.carplate.LicenseView
import com.welbeno.wckc.R
import com.welbeno.wckc.viewmodel.common.CarViewModel
import kotlinx.android.synthetic.main.activity_car_plate_current.*

@BindLayout(R.layout.activity_car_plate_current)
class CarPlateActivity : BaseActivity(), LicenseView.InputListener {

    // Latest plate reported by the view's listener. It stays null until the first input event, and
    // the save check reads this field rather than the view.
    private var plateNumber: String? = null

    override fun onInputChanged(plate: String?) {
        plateNumber = plate
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        lpv_car!!.setInputListener(this)
        // The plate keyboard is shown inside rl_container from the layout.
        lpv_car.setKeyboardContainerLayout(rl_container)

        // The caller's "car_plate" extra is passed as the starting content, even when it is null.
        intent.getStringExtra("car_plate").let {
            lpv_car.setContent(it)
        }

        setTitleBar("填写车牌")
        btn_save.singleClick {
            // Null or empty fails through isEmpty. A 6-character entry is rejected, while 7 or
            // more characters pass.
            if (TextUtils.isEmpty(plateNumber) || plateNumber!!.length < 7) {
                Toast.makeText(this@CarPlateActivity, "请输入正确的车牌号", Toast.LENGTH_SHORT).show()
                return@singleClick
            }
            // The result intent carries the plate under "car_plate", the key that was read on
            // entry.
            Intent().apply {
                putExtra("car_plate", plateNumber)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(CarViewModel::class.java)
    }


}

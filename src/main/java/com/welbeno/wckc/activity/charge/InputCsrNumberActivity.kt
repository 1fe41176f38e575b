/*
 * Collects a licence plate through LicenseView's own keyboard and saves it with MyCarViewModel,
 * returning RESULT_OK and "car_number" once the save succeeds. onCarChanged keeps carNumber
 * current. The add button checks the plate length, fills a CarBean with the plate and the default
 * flag, and calls saveCar, and the success observer registered in onCreate ends the screen. The
 * skip button returns RESULT_OK with no extras, a tap on the root dismisses the screen, and each
 * finish plays a slide-out animation.
 */
package com.welbeno.wckc.activity.charge

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.carplate.LicenseView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.viewmodel.user.MyCarViewModel

@BindLayout(id = R.layout.activity_input_csr_number)
class InputCsrNumberActivity : BaseActivity(), LicenseView.InputListener {

    private var defaultChecked = false
    private var carNumber: String? = null
    private var carBean: CarBean? = null
    override fun initData2(savedInstanceState: Bundle?) { }

    private val viewModel by lazy {
        ViewModelProvider(this).get(MyCarViewModel::class.java)
    }

    override fun initView() {
        findViewById<LicenseView>(R.id.lpv_car).setInputListener(this)
        findViewById<LicenseView>(R.id.lpv_car)
            .setKeyboardContainerLayout(findViewById<RelativeLayout>(R.id.ll_input_contain))

        findViewById<Button>(R.id.btn_add_car_and_start).singleClick {
            // Requires at least 7 characters: a 6-character plate is rejected with a toast, while
            // 7 or 8 characters pass.
            if (carNumber == null || carNumber!!.length < 7) {
                Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show()
                return@singleClick
            }
            // The bean is created once and reused, so a retry after a failed save sends the same
            // object with its fields refreshed.
            if (carBean == null) {
                carBean = CarBean()
            }
            carBean!!.licensePlate = carNumber
            carBean!!.isDefault = defaultChecked
            viewModel.saveCar(carBean)
        }
        findViewById<Button>(R.id.btn_start_immediately).singleClick {
            // Returns an empty intent, so a caller can tell skipping from saving by the missing
            // "car_number".
            setResult(RESULT_OK, Intent())
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_input_root).singleClick {
            finish()
        }
        // Toggles the default flag and swaps the check icon to match; the flag is read only when
        // the car is saved.
        findViewById<DrawableTextView>(R.id.rb_set_as_default).singleClick {
            if (defaultChecked) {
                defaultChecked = false
                findViewById<DrawableTextView>(R.id.rb_set_as_default).setDrawable(
                    this@InputCsrNumberActivity,
                    R.mipmap.ic_single_choice
                )
            } else {
                defaultChecked = true
                findViewById<DrawableTextView>(R.id.rb_set_as_default).setDrawable(
                    this@InputCsrNumberActivity,
                    R.mipmap.ic_single_choice_pressed
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On success, returns carNumber as it stands at that moment, not as it was when saveCar
        // was called.
        viewModel.saveSuccessLiveData.observe(this) {
            val intent = Intent()
            intent.putExtra("car_number", carNumber)
            setResult(RESULT_OK, intent)
            finish()
        }
        viewModel.chargeErrorLiveData.observe(this) {
            showSystemToast(it.errorMessage)
        }
    }

    /**
     * Called by LicenseView on each change; the value may be null or partial, and the length check
     * above screens it.
     */
    override fun onCarChanged(number: String?) {
        carNumber = number
    }

    /**
     * Every finish call in this class, including the observers and the root tap, goes through here
     * and plays the exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.slide_up_out)
    }
}

/*
 * Lets the user enter a car's license plate and default flag, or edit an existing car's, and saves
 * the result through MyCarViewModel. A CarBean passed as "key_car" puts the screen in edit mode,
 * which calls updateCar; without one the screen creates a new car through saveCar. The plate text
 * reaches licensePlate only through the LicenseView input callback. On a successful save, the
 * trimmed plate goes back as "carNumNew" with RESULT_OK and the screen finishes. On an error, the
 * message is shown as a toast.
 */
package com.welbeno.wckc.activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import ui.listener.SingleClickListener
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.carplate.LicenseView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.MyCarViewModel

@BindLayout(id = R.layout.activity_car_detail)
class CarDetailActivity : BaseActivity(), SingleClickListener, LicenseView.InputListener {
    lateinit var viewModel: MyCarViewModel

    private var car: CarBean? = null
    /**
     * Stays null until LicenseView reports input, and the commit check reads this field rather
     * than car.licensePlate.
     */
    private var licensePlate: String? = null
    private var carModelId: String? = null
    private var isDefault = false
    private var isNewCar = true //是否是新车

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are tied to this activity's lifecycle, so results that arrive while it is
        // stopped are delivered only once it becomes active again.
        viewModel = ViewModelProvider(this).get(MyCarViewModel::class.java)
        viewModel.saveSuccessLiveData.observe(this) { onCarSaved(it) }
        viewModel.chargeErrorLiveData.observe(this) { onCarSaveError(it) }
    }


    /**
     * 车牌保存成功 统一处理
     */
    private fun onCarSaved(b: Boolean?) {
        val intent = Intent()
        // If no input was ever reported, licensePlate is null and so is the extra.
        intent.putExtra("carNumNew", this.licensePlate?.trim())
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onCarSaveError(e: DataResult.Error) {
        showSystemToast(e.errorMessage)
    }

    /**
     * 设置默认状态 选中或非选中
     */
    private fun setDefaultChecked(checked: Boolean) {
        // Keeps isDefault and the radio icon in step, so that the icon always matches the value
        // that will be saved.
        if (checked) {
            isDefault = checked
            findViewById<DrawableTextView>(R.id.rb_set_as_default).setDrawable(
                this@CarDetailActivity,
                R.mipmap.icon_radio_box_press
            )
        } else {
            isDefault = checked
            findViewById<DrawableTextView>(R.id.rb_set_as_default).setDrawable(
                this@CarDetailActivity,
                R.mipmap.icon_radio_box_init
            )
        }
    }


    /**
     * 车牌号码输入回调，记录输入的车牌号
     */
    override fun onLicensePlateInput(n: String?) {
        this.licensePlate = n
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // A missing extra yields null, which makes this a new-car screen. The model id is copied
        // so that it carries over unchanged on update.
        car = intent.getSerializableExtra("key_car") as CarBean?
        carModelId = car?.carModelId
        // Decided once here, because the commit handler may assign car before choosing between
        // save and update.
        isNewCar = car == null  //车为空 即是新建车
    }

    override fun initView() {
        findViewById<LicenseView>(R.id.lpv_car).setInputListener(this)
        findViewById<LicenseView>(R.id.lpv_car).setKeyboardContainerLayout(findViewById<RelativeLayout>(R.id.rl_car_detail_root))
        // In edit mode, the existing plate and default flag are pushed into the views, and the
        // title marks editing.
        if (car != null) {
            findViewById<LicenseView>(R.id.lpv_car).setContent(car?.licensePlate);
            setDefaultChecked(car!!.isDefault)
            setTopTitle("编辑车辆")
        } else {
            setTopTitle("新增车辆")
        }
        findViewById<Button>(R.id.btn_commit).setOnSingleClickListener(this)
        findViewById<DrawableTextView>(R.id.rb_set_as_default).setOnSingleClickListener(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onClick(v: View) {
        // Delegates to the SingleClickListener implementation, so that clicks go through it rather
        // than through BaseActivity's handling.
        super<SingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.btn_commit -> {
                // isEmpty covers both null and "". A 6-character plate is rejected, while a
                // 7-character one such as "粤B12345" minus one character passes.
                if (TextUtils.isEmpty(licensePlate) || licensePlate!!.length < 7) {
                    Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show()
                } else {
                    // In edit mode the bean passed in is changed in place; a fresh CarBean is made
                    // only when creating a car.
                    if (car == null) {
                        car = CarBean()
                    }
                    val car = this.car
                    car!!.licensePlate = this.licensePlate
                    car.isDefault = this.isDefault
                    car.carModelId = this.carModelId
                    // A newly created bean still counts as new here, because isNewCar was fixed
                    // before car was assigned.
                    if (isNewCar) {
                        viewModel.saveCar(car)
                    } else {
                        viewModel.updateCar(car)
                    }
                }
            }
            R.id.rb_set_as_default -> {
                // Flips the stored flag first, then redraws the icon from it.
                isDefault = !isDefault
                setDefaultChecked(isDefault)
            }

            else -> {}
        }
    }
}

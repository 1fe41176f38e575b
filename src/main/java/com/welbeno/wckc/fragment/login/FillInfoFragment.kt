/*
 * Collects a car model and licence plate from two picker screens and saves them as the user's
 * default car. Tapping the type or plate field opens a picker for a result with request code 100
 * or 101. onActivityResult copies the returned extras into the fields and onto the matching
 * TextView. The confirm button builds a CarBean from those fields and passes it to
 * MyCarViewModel.saveCar, and the fragment closes once saveSuccessLiveData emits.
 */
package com.welbeno.wckc.fragment.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.StatusBarUtils
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.CarPlateActivity
import com.welbeno.wckc.activity.common.SelectCarTypeActivity
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.viewmodel.user.MyCarViewModel

class FillInfoFragment : BaseFragment() {
    /**
     * The back press is handled by closing this fragment, and returning true stops any further
     * back handling.
     */
    override fun onBackPressed(): Boolean {
        finish()
        return true
    }

    /**
     * Created on the first confirm tap and then updated in place on each later tap.
     */
    private var selectedCar: CarBean? = null
    /**
     * This field and the two below are set only by picker results, so each stays null until its
     * picker returns RESULT_OK.
     */
    private var carModelId: String? = null
    private var carModelName: String? = null
    private var licensePlate: String? = null

    private val carViewModel: MyCarViewModel by lazy {
        ViewModelProvider(this).get(MyCarViewModel::class.java)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the earlier choices and labels as they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {

            100 -> {

                val carBrand = data?.getStringExtra("car_brand")
                val carModel = data?.getStringExtra("car_model")
                carModelId = data?.getStringExtra("car_model_id")
                // Brand and model are joined with a hyphen, so brand A and model B give "A-B". A
                // missing extra is rendered as the text null by the string template.
                carModelName = "$carBrand-$carModel"
                requireView().findViewById<TextView>(R.id.tv_car_type).text = "$carBrand-$carModel"
            }

            101 -> {

                val plate = data?.getStringExtra("car_plate")
                requireView().findViewById<TextView>(R.id.tv_car_num).text = plate
                licensePlate = plate
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The phone number argument is read but not kept
        arguments?.let {
            it.getString("key_phone_number")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any emission closes the fragment, whatever its value. Tying the observer to
        // viewLifecycleOwner removes it when the view is destroyed.
        carViewModel.saveSuccessLiveData.observe(viewLifecycleOwner) { finish() }

    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.WHITE)

        StatusBarUtils.adjustViewForStatusBar(requireActivity(), requireView().findViewById(R.id.iv_close))
        StatusBarUtils.setLightStatusBar(requireActivity().window, true)

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            finish()
        }


        requireView().findViewById<TextView>(R.id.tv_login).singleClick {
            if (selectedCar == null) {
                selectedCar = CarBean()
            }
            selectedCar!!.carModelName = carModelName
            selectedCar!!.licensePlate = licensePlate
            // Every car saved from this screen is marked as the default.
            selectedCar!!.isDefault = true
            selectedCar!!.carModelId = carModelId
            carViewModel.saveCar(selectedCar!!)
        }


        requireView().findViewById<TextView>(R.id.tv_car_type).singleClick {
            // Request code 100 must match the branch in onActivityResult that reads the brand,
            // model and model id extras.
            startActivityForResult(Intent(requireActivity(), SelectCarTypeActivity::class.java), 100)
        }


        requireView().findViewById<TextView>(R.id.tv_car_num).singleClick {
            // Request code 101 must match the branch in onActivityResult that reads the car_plate
            // extra.
            startActivityForResult(Intent(requireActivity(),CarPlateActivity::class.java),101)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fill_info
    }

}

/*
 * Shows a list of car brands and, after a brand is tapped, that brand's models, then returns the
 * chosen model to the caller. CarViewModel supplies both lists and any errors through LiveData
 * observed in onCreate. A brand tap records the brand name and asks the view model for that
 * brand's models, and the models LiveData then refills the second list. A model tap finishes the
 * activity with the brand name, model name and model id as result extras.
 */
package com.welbeno.wckc.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView

import androidx.lifecycle.ViewModelProvider

import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.CarBrandBean
import com.welbeno.wckc.model.bean.CarModelBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.common.CarViewModel

import app.util.AppLog
import app.adapter.CarBrandAdapter
import app.adapter.CarModelAdapter

@BindLayout(id = R.layout.activity_select_car_type)
class SelectCarTypeActivity : BaseActivity() {
    private var brandAdapter: CarBrandAdapter? = null
    private var modelAdapter: CarModelAdapter? = null
    private var carViewModel: CarViewModel? = null
    /**
     * Set by the brand click and sent back with the chosen model; it stays null until a brand is
     * tapped.
     */
    private var selectedBrandName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        carViewModel = ViewModelProvider(this)[CarViewModel::class.java]
        // Loading starts before the observers are attached, but LiveData delivers its latest value
        // when an observer becomes active, so a result that arrives first is not lost.
        carViewModel?.loadBrands()
        carViewModel?.brands?.observe(this) { brands ->
            showBrands(brands)
        }
        carViewModel?.models?.observe(this) { models ->
            showModels(models)
        }
        carViewModel?.chargeErrorLiveData?.observe(this) { error ->
            showError(error)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        setToolbarTitle("选择车型")

        findViewById<ListView>(R.id.lv_brand).setOnItemClickListener { parent, view, position, id ->

            findViewById<ListView>(R.id.lv_brand).setSelection(position)
            brandAdapter?.setSelectedPosition(position)
            val item = (brandAdapter?.getItem(position) as CarBrandBean)
            selectedBrandName = item.brandName
            // This fills the models LiveData, whose observer refills the model list through
            // showModels.
            carViewModel?.loadModels(item.brandId)
        }
        findViewById<ListView>(R.id.lv_model).setOnItemClickListener { parent, view, position, id ->
            findViewById<ListView>(R.id.lv_model).setSelection(position)
            modelAdapter?.setSelectedPosition(position)
            // A failed cast, such as a null item when no model adapter exists yet, is logged and
            // the activity stays open.
            try {
                val item = (modelAdapter?.getItem(position) as CarModelBean)
                val intent = Intent()
                intent.putExtra("car_brand", selectedBrandName)
                intent.putExtra("car_model", item.modelName)
                intent.putExtra("car_model_id", item.carModelId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } catch (ex: Exception) {
                AppLog.logThrowable(ex)
            }
        }
    }

    private fun showBrands(brands: List<CarBrandBean>) {
        // The adapter is created and attached only once; later emissions just replace its items.
        if (brandAdapter == null) {
            brandAdapter = CarBrandAdapter(this)
            findViewById<ListView>(R.id.lv_brand).setAdapter(brandAdapter)
        }
        brandAdapter?.replaceItems(brands)
    }

    private fun showModels(brands: List<CarModelBean>) {
        if (modelAdapter == null) {
            modelAdapter = CarModelAdapter(this)
            findViewById<ListView>(R.id.lv_model).setAdapter(modelAdapter)
        }
        modelAdapter?.replaceItems(brands)
    }

    private fun showError(error: DataResult.Error) {
        showSystemToast(error.errorMessage)
    }
}

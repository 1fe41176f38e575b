/*
 * Lists the user's cars in one of two modes set by the "key_type" extra. With 0, a tapped car
 * opens CarDetailActivity for editing; otherwise the tapped car's licensePlate goes back to the
 * caller as "carNum". MyCarViewModel loads the list and deletes cars, and companion functions
 * handle its three LiveData streams by stopping the refresh, dismissing the loading dialog and
 * toggling empty_view. Adding or editing a car returns through onActivityResult with request codes
 * 256 and 257, which reloads the list. Leaving through the back button or the back key also
 * returns RESULT_OK with selectedCarNum, which may be null.
 */
package com.welbeno.wckc.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.CarListAdapter
import com.welbeno.wckc.adapter.CarListAdapter.CarActionListener
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.MyCarViewModel
import app.dialog.TipsDialog
import ui.listener.SingleClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_car.*

/**
 * @describe 我的车辆列表
 */
@BindLayout(id = R.layout.activity_my_car)
class MyCarActivity : BaseActivity(),  SingleClickListener,
    OnRefreshListener, CarActionListener {

    private var carAdapter: CarListAdapter? = null
    // 0 means manage mode. Any other value makes a tap return a plate, and only 1 sets the
    // selection title.
    private var selectType = 0
    // The plate handed back on exit. It starts as the "carNum" extra, which is null when absent,
    // and is replaced by a newly added car's plate.
    private var selectedCarNum: String? = ""
    private lateinit var viewModel: MyCarViewModel

    override fun initView() {

        initTitleBar(if (selectType == 1) "选择车辆" else "我的车辆")

        btn_add_car.setOnSingleClickListener(this)

        rv_car.layoutManager = LinearLayoutManager(this)

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        refresh_layout.setOnRefreshListener(this)

        empty_view.setOnSingleClickListener(this)


        // The title-bar back button returns the current selectedCarNum as a result instead of just
        // closing.
        getBackButton()?.singleClick {
            val intent = Intent()
            intent.putExtra("carNum", selectedCarNum)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MyCarViewModel::class.java]

        // The dialog is dismissed in onCarListLoaded or onLoadError.
        showLoadingDialog()
        loadData()

        viewModel.carListLiveData.observe(this) { list -> onCarListLoaded(this, list) }
        viewModel.deleteSuccessLiveData.observe(this) { isSuccess -> onDeleteResult(this, isSuccess) }
        viewModel.chargeErrorLiveData.observe(this) { error -> onLoadError(this, error) }
    }

    private fun loadData() {
        viewModel.loadCarList()
    }




    private fun confirmDelete(carId: String?) {
        val builder = TipsDialog.Builder(this)
        builder.setTitle("温馨提示")
        builder.setContent("您是否要删除该车辆？")
        builder.setCancelButton("取消", null)
        // Confirming passes the id to the view model. The outcome arrives on deleteSuccessLiveData
        // and is handled by onDeleteResult.
        builder.setConfirmButton("确定") { view ->
            onDeleteConfirmed(this, carId, view)
        }
        builder.build().show()
    }

    override fun initData2(bundle: Bundle?) {
        // Read with a default of 0, so launching without the extra gives manage mode.
        selectType = intent.getIntExtra("key_type", 0)
        selectedCarNum = intent.getStringExtra("carNum")
    }



    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.btn_add_car -> {
                // Request code 256 marks an add, and onActivityResult uses it to take over the new
                // car's plate.
                startActivityForResult(Intent(this, CarDetailActivity::class.java), 256)
            }
            R.id.empty_view -> {
                loadData()
            }
        }
    }

    override fun onCarSelected(position: Int, car: CarBean) {
        if (selectType == 0) {
            val intent = Intent(this, CarDetailActivity::class.java)
            intent.putExtra("key_car", car)
            startActivityForResult(intent, 257)
        } else {
            val intent = Intent()
            intent.putExtra("carNum", car.licensePlate)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCarDelete(position: Int, car: CarBean) {
        // The default car is refused before any dialog is shown, so deleteCar is never called for
        // it.
        if (car.isDefault) {
            showStyledToast("无法删除默认车辆")
            return
        }
        confirmDelete(car.id)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results other than RESULT_OK return here, and in that case super is not called either.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            256 -> {
                // 添加车辆成功
                selectedCarNum = data?.getStringExtra("carNumNew")
                // This assignment matters only when the adapter already exists. Otherwise
                // onCarListLoaded copies selectedCarNum into the new adapter.
                carAdapter?.selectedPlate = selectedCarNum
                showPlainToast("添加车辆成功")
                loadData()
            }
            257 -> {
                // 修改车辆成功
                showPlainToast("车辆修改成功")
                loadData()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("carNum", selectedCarNum)
        setResult(Activity.RESULT_OK, intent)
        // The result is set before super.onBackPressed, so it is delivered when the activity
        // finishes.
        super.onBackPressed()
        finish()
    }


    companion object {

        private fun onCarListLoaded(
            activity: MyCarActivity,
            list: List<CarBean>
        ) {
            activity.refresh_layout.finishRefresh()
            activity.dismissDialogs()
            activity.empty_view.gone()
            if (activity.carAdapter == null) {
                // The adapter is created once, with the mode and the current plate, and the
                // activity registers as its CarActionListener. Later loads only replace the items.
                activity.carAdapter = CarListAdapter(activity, activity.selectType)
                Log.i("1030205", "carList: mSelectedCarNum = ${activity.selectedCarNum}")
                activity.carAdapter?.selectedPlate = activity.selectedCarNum
                activity.rv_car.adapter = activity.carAdapter
                activity.carAdapter?.setCarActionListener(activity)
            }
            activity.carAdapter?.setItems(list)

            // An empty list shows empty_view, which reloads when tapped. A non-empty list also
            // ends any load-more state.
            if (activity.carAdapter?.itemCount == 0) {
                activity.empty_view.visible()
            } else {
                activity.refresh_layout.finishLoadMore()
            }
        }

        private fun onDeleteResult(activity: MyCarActivity, isSuccess: Boolean) {
            if (isSuccess) {
                activity.showPlainToast("删除成功")
            }
            // The list is reloaded whether or not the delete succeeded.
            activity.loadData()
        }

        private fun onLoadError(activity: MyCarActivity, error: DataResult.Error) {
            activity.refresh_layout.finishRefresh()
            activity.dismissDialogs()
            activity.showSystemToast(error.errorMessage)

            // The empty view is shown only when nothing is listed, so an error keeps an earlier
            // list on screen.
            if (activity.carAdapter == null || activity.carAdapter?.itemCount == 0) {
                activity.empty_view.visible()
            }
        }

        private fun onDeleteConfirmed(activity: MyCarActivity, carId: String?, view: View) {
            activity.viewModel.deleteCar(carId)
        }
    }
}

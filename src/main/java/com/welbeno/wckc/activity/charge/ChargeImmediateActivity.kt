/*
 * Shows the user's cars in a paged, pull-to-refresh list with two tabs, and lets the user pick a
 * car, confirm its plate in MyCarActivity, and open it with bindCar(1, …) once the agreement box
 * is checked. It also unbinds a car with bindCar(2, …) and toggles a car with operateCar. User
 * actions and resetState start loads in ImmediateViewModel, and the LiveData observers registered
 * in onCreate feed the results into updateCarList and showState. The fields tabType, page,
 * isRefreshing and isOpening are shared across these calls and decide how each result is applied
 * and which message is shown. resetState runs right after super.onCreate and reads views by id, so
 * the layout must already be set by then.
 */
package com.welbeno.wckc.activity.charge

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.endpoints.ApiEndpoints
import app.dialog.TipsDialog
import app.permission.util.WebLauncher
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.MyCarActivity
import com.welbeno.wckc.adapter.ImmediateCarAdapter
import com.welbeno.wckc.model.bean.ImmediateCar
import com.welbeno.wckc.viewmodel.charge.ImmediateViewModel
import com.welbeno.wckc.widget.SlideRecyclerView
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@BindLayout(id = R.layout.activity_charge_immediate)
class ChargeImmediateActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, ImmediateCarAdapter.OnCarActionListener {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ImmediateViewModel::class.java) }

    /**
     * Stays null until the first list result reaches updateCarList, so every ?. call on it before
     * then does nothing.
     */
    private var carAdapter: ImmediateCarAdapter? = null
    /**
     * 1 for the first tab and 2 for the second; it is passed to viewModel.loadCars and to the
     * adapter type, and swipe is enabled only for 1.
     */
    private var tabType: Int = 1
    /**
     * One-based page index: it is reset to 1 on refresh, incremented on load-more, and rolled back
     * by the error observer when a load-more fails.
     */
    private var page = 1
    /**
     * True makes updateCarList replace the items; false makes it append them.
     */
    private var isRefreshing = true
    /**
     * Set just before each bindCar call (true for type 1, false for type 2) so the bind-result
     * observer picks the matching message.
     */
    private var isOpening = true
    /**
     * Holds the car and its row from onConfirm while MyCarActivity is open; onActivityResult
     * applies them, and -1 means no row.
     */
    private var pendingCar: ImmediateCar? = null
    private var carPosition: Int = -1
    /**
     * Last plate returned by MyCarActivity, sent back to it as "carNum" on the next onConfirm.
     */
    private var plateNumber: String? = null
    /**
     * The car the open button acts on; it is set by onSelect or onActivityResult and cleared by
     * resetState.
     */
    private var selectedCar: ImmediateCar? = null

    override fun initData2(bundle: Bundle?) {
    }

    override fun initView() {
        initTitle("即插即充")

        findViewById<SlideRecyclerView>(R.id.rv_cars).layoutManager = LinearLayoutManager(this)

        // Auto load-more is off, so a page is fetched only when the user pulls up, and that
        // pull-up works even when the list does not fill the screen.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableRefresh(true)
            setEnableAutoLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener(this@ChargeImmediateActivity)
            setOnLoadMoreListener(this@ChargeImmediateActivity)
        }

        val tabNames = listOf("已开通", "未开通")
        // Clearing the tabs first means a repeated initView does not add them twice.
        findViewById<TabLayout>(R.id.tabs).removeAllTabs()
        tabNames.forEachIndexed { index, name ->
            findViewById<TabLayout>(R.id.tabs).addTab(
                findViewById<TabLayout>(R.id.tabs).newTab().setText(name), index, index == 0
            )
        }
        // The listener is attached after the tabs are added, so the initial selection of tab 0
        // does not trigger a load.
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 gives type 1 and state 0; any other position gives type 2 and state
                // 2, which also shows the button row.
                tabType = if (tab?.position == 0) 1 else 2
                showState(if (tabType == 2) 2 else 0)
                showLoadingDialog()
                loadCars(true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Retrying from the error view reloads page 1 of the current tab.
        findViewById<View>(R.id.error_view).singleClick {
            showLoadingDialog()
            loadCars(true)
        }

        findViewById<AppCompatCheckBox>(R.id.cb_agree).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Button>(R.id.btn_open_immediate).isEnabled = isChecked
        }
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            WebLauncher.openWebPage(this@ChargeImmediateActivity, "用户协议", ApiEndpoints.instance.userAgreementUrl())
        }

        findViewById<Button>(R.id.btn_open_immediate).isEnabled = false
        findViewById<Button>(R.id.btn_open_immediate).setOnClickListener {
            isOpening = true
            selectedCar?.let {
                viewModel.bindCar(1, it.vin, it.platesNumber)
            } ?: showStyledToast("请选择车辆")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resetState()

        // An empty open list switches tabType to 2 and loads the other list without changing the
        // tab. States 1 and 3 from the next observer hide the tab strip, so its stale selection is
        // not shown.
        viewModel.getOpenCars().observe(this) {
            if (it.isNullOrEmpty()) {
                tabType = 2
                viewModel.loadClosedCars(page)
            } else {
                showState(0)
                updateCarList(it)
            }
        }
        // An empty result falls to the last branch of showState (tips and button only); otherwise
        // state 1 shows the list without tabs.
        viewModel.getClosedCars().observe(this) {
            showListView()
            if (it.isNullOrEmpty()) {
                showState(3)
            } else {
                showState(1)
                updateCarList(it)
            }
        }
        // Results of loadCars end the refresh animation and close the loading dialog opened by a
        // tab change or a retry.
        viewModel.getCars().observe(this) { cars ->
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            dismissDialogs()

            showListView()
            updateCarList(cars)
        }

        // On success, resetState unchecks the agreement box, goes back to tab 0 and reloads the
        // first list from page 1.
        viewModel.getBindResult().observe(this) { success ->
            if (success) {
                showPlainToast(if (isOpening) "开通成功" else "删除成功")
                showState(1)
                resetState()
            } else {
                showStyledToast(if (isOpening) "开通失败" else "删除失败")
            }
        }
        // On failure, page 1 of the current tab is reloaded.
        viewModel.getOperateResult().observe(this) {
            dismissDialogs()
            if (!it) {
                showStyledToast("操作失败")
                loadCars(true)
            } else {
                showPlainToast("操作成功")
            }
        }
        viewModel.chargeErrorLiveData.observe(this) { errorLiveData ->
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // Steps back only for a failed load-more. For example, if page 3 fails the page
            // becomes 2, so the next pull-up requests 3 again.
            if (!isRefreshing && page > 1 &&
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).state == RefreshState.Loading) {
                page -= 1
            }
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            dismissDialogs()
            showStyledToast(errorLiveData.errorMessage)
            // For error code "40040" the view layout is left as it is; any other code shows the
            // error view if the list is empty, otherwise the list.
            if (errorLiveData.errorCode != "40040"){
                if ((carAdapter?.itemCount ?: 0) == 0) {
                    showErrorView()
                } else {
                    showListView()
                }
            }
        }
    }

    private fun loadCars(refresh: Boolean) {
        isRefreshing = refresh
        if (refresh) {
            page = 1
        } else {
            page += 1
        }
        viewModel.loadCars(tabType, page)
    }


    /**
     * Uses isRefreshing and tabType from the last loadCars or resetState, so those must be set
     * before the result arrives.
     */
    private fun updateCarList(cars: List<ImmediateCar>?) {
        // 延迟初始化适配器
        if (carAdapter == null) {
            carAdapter = ImmediateCarAdapter(this, tabType)
            findViewById<SlideRecyclerView>(R.id.rv_cars).adapter = carAdapter
            carAdapter?.setOnCarActionListener(this)
        }
        carAdapter?.type = tabType
        findViewById<SlideRecyclerView>(R.id.rv_cars).slideEnabled = tabType == 1

        // A refresh replaces the items and scrolls to the top, while a load-more appends them.
        if (isRefreshing) {
            carAdapter?.setItems(cars)
            findViewById<SlideRecyclerView>(R.id.rv_cars).smoothScrollToPosition(0)
        } else {
            carAdapter?.addItems(cars)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

        // Only an empty list changes the layout here: type 2 shows the tips and button, and type 1
        // shows the empty view.
        if (carAdapter?.itemCount == 0) {
            if (tabType == 2) {
                findViewById<TextView>(R.id.tv_tips).visible()
                findViewById<LinearLayout>(R.id.rl_immediate_button).visible()
            } else {
                showEmptyView()
            }
        }
    }

    /**
     * These three helpers keep the list, error and empty views mutually exclusive, with exactly
     * one visible.
     */
    private fun showListView() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visible()
        findViewById<View>(R.id.error_view).gone()
        findViewById<View>(R.id.empty_view).gone()
    }

    private fun showEmptyView() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).gone()
        findViewById<View>(R.id.error_view).gone()
        findViewById<View>(R.id.empty_view).visible()
    }

    private fun showErrorView() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).gone()
        findViewById<View>(R.id.error_view).visible()
        findViewById<View>(R.id.empty_view).gone()
    }



    override fun onSelect(position: Int, car: ImmediateCar) {
        selectedCar = car
    }

    /**
     * Request code 1001 is matched in onActivityResult, which applies the plate returned for this
     * car.
     */
    override fun onConfirm(position: Int, car: ImmediateCar) {
        pendingCar = car
        carPosition = position
        val intent = Intent(this, MyCarActivity::class.java)
        intent.putExtra("key_type", 1)
        intent.putExtra("carNum", plateNumber)
        startActivityForResult(intent, 1001)
    }

    /**
     * bindCar(2, …) runs only when the user confirms the dialog; cancel does nothing.
     */
    override fun onDelete(position: Int, car: ImmediateCar) {
        TipsDialog.Builder(this).apply {
            setTitle("提示")
            setContent("是否解除绑定该车辆？")
            setConfirmButton("确定") {
                isOpening = false
                viewModel.bindCar(2, car.vin, car.platesNumber)
            }
            setCancelButton("取消", null)
        }.build().show()
    }

    /**
     * A null or blank vin stops the request with a toast.
     */
    override fun onToggle(position: Int, car: ImmediateCar) {
        val vin = car.vin
        if (vin.isNullOrBlank()) {
            showStyledToast("车辆vin码错误")
            return
        }
        viewModel.operateCar(position, vin)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadCars(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadCars(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned plate is written into the pending car, which becomes the selection. If the
        // extra is missing, the plate becomes null.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            selectedCar = pendingCar
            plateNumber = data?.getStringExtra("carNum")
            selectedCar?.platesNumber = plateNumber

            carAdapter?.selectedPlates = plateNumber
            carAdapter?.multiSelect = true
            carAdapter?.updateItem(selectedCar, carPosition)
        }
    }

    /**
     * Clearing the selection and unchecking the box also disables the open button through its
     * listener. Paging restarts at page 1 in replace mode, on tab 0, with the first list loaded.
     */
    private fun resetState() {
        selectedCar = null
        carAdapter?.selectedPlates = ""
        carPosition = -1
        findViewById<AppCompatCheckBox>(R.id.cb_agree).isChecked = false
        isRefreshing = true
        page = 1
        tabType = 1
        findViewById<TabLayout>(R.id.tabs).getTabAt(0)?.select()
        viewModel.loadOpenCars(page)
    }

    /**
     * State 0 shows tabs and list, state 1 shows button and list, state 2 shows button, tabs and
     * list, and any other value shows only tips and button.
     */
    private fun showState(state: Int) {
        when (state) {
            0 -> {
                findViewById<TextView>(R.id.tv_tips).gone()
                findViewById<LinearLayout>(R.id.rl_immediate_button).gone()
                findViewById<TabLayout>(R.id.tabs).visible()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visible()
            }
            1 -> {
                findViewById<TextView>(R.id.tv_tips).gone()
                findViewById<LinearLayout>(R.id.rl_immediate_button).visible()
                findViewById<TabLayout>(R.id.tabs).gone()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visible()
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tips).gone()
                findViewById<LinearLayout>(R.id.rl_immediate_button).visible()
                findViewById<TabLayout>(R.id.tabs).visible()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visible()
            }
            else -> {
                findViewById<TextView>(R.id.tv_tips).visible()
                findViewById<LinearLayout>(R.id.rl_immediate_button).visible()
                findViewById<TabLayout>(R.id.tabs).gone()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).gone()
            }
        }
    }
}

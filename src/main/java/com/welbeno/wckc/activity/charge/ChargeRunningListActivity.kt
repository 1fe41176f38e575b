/*
 * Shows the user's in-progress charging orders in a pull-to-refresh list with loading, empty,
 * error and no-network states, and opens an order's detail page on tap. initView sets up the list
 * and status view, then initData attaches the view-model observers before the first load. After
 * that, every reload (refresh, onRestart, or a null item tap) lands in onListLoaded or one of the
 * two error handlers. The scan icon first asks for the camera permission. On grant the view model
 * checks the charging state, and its answer in chargeStateLiveData either closes this page or
 * shows a failure toast.
 */
package com.welbeno.wckc.activity.charge

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeRunningListAdapter
import com.welbeno.wckc.listener.OnItemClickListener
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.viewmodel.charge.ChargeRunningListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util.ToastUtils2
import app.permission.util.PermissionCallbackUtils
import app.permission.util.PermissionRequester
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@BindLayout(id = R.layout.activity_charge_list)
class ChargeRunningListActivity : BaseActivity(), OnRefreshListener {
    /**
     * Created on the first loaded list and reused, so later loads only replace its items.
     */
    private var adapter: ChargeRunningListAdapter? = null
    private val viewModel: ChargeRunningListViewModel by lazy {
        ViewModelProvider(this).get(ChargeRunningListViewModel::class.java)
    }

    override fun initData2(bundle: Bundle?) {
    }

    /**
     * Errors from chargeErrorLiveData only stop the refresh spinner and show a toast, leaving the
     * status view as it was.
     */
    fun onListError(error: DataResult.Error) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        ToastUtils2.showToast(error.errorMessage)
    }

    /**
     * Errors from listErrorLiveData switch the whole status view: code "-1" shows the no-network
     * state, any other code the generic error state.
     */
    fun onListErrorStatus(error: DataResult.Error) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        if (error.errorCode == "-1")
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
        else
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
    }

    /**
     * showContent comes first and is replaced by showEmpty when getItemCount is 0 after setItems.
     */
    fun onListLoaded(list: List<ChargeingListBean>?) {
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        if (adapter == null) {
            adapter = ChargeRunningListAdapter(this)
            findViewById<RecyclerView>(R.id.rv_chargelist).adapter = adapter
        }
        adapter?.setItems(list)
        if (adapter?.getItemCount() == 0)
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        // The listener is set again on every load. It looks the item up by position in the
        // adapter's current items, and a null entry gives a toast and a fresh load instead of
        // navigation.
        adapter?.itemClickListener = (object : OnItemClickListener {
            override fun onItemClick(pos: Int) {
                val item = adapter?.items?.get(pos)
                item?.let {
                    openChargeDetail(it)
                } ?: let {
                    showToast("数据有误，请稍后重试")
                    viewModel.loadRunningList()
                }
            }
        })
    }

    /**
     * Only a grant proceeds, showing a loading dialog that onFetchResult dismisses; a denial does
     * nothing here, while the skipped and finished cases are passed to PermissionCallbackUtils.
     */
    private fun checkCameraPermission(){
        PermissionRequester.requestPermissions(this@ChargeRunningListActivity,
            object :
                PermissionRequester.PermissionCallback {
                override fun onGranted(permissionEnums: PermissionEnums) {
                    showLoadingDialogWithMessage("获取数据中...")
                    viewModel.checkChargingAndNavigate(this@ChargeRunningListActivity, true)
                }

                override fun onDenied(permissionEnums: PermissionEnums) {
                }

                override fun onSkipped(permissionEnums: PermissionEnums) {
                    PermissionCallbackUtils.onRequestSkipped(this, permissionEnums)
                }

                override fun onFinished(permissionEnums: PermissionEnums) {
                    PermissionCallbackUtils.onRequestDenied(this, permissionEnums)
                }

                override fun hasRationale(permissionEnums: PermissionEnums): Boolean {
                    return PermissionCallbackUtils.isRationaleRequired(this, permissionEnums)
                }
            },
            false,
            PermissionEnums.CHARGE_CAMERA_PERMISSION
        )
    }

    override fun initView() {
        setupTitle("充电中列表")
        findViewById<RecyclerView>(R.id.rv_chargelist).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_chargelist).setNestedScrollingEnabled(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        findViewById<ImageView>(R.id.iv_scan).singleClick(true) {
            checkCameraPermission()
        }
        // The loading state is shown before initData sends the first request, and onListLoaded or
        // onListErrorStatus replaces it.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        initData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadRunningList()
    }

    /**
     * Opens the detail page using the item's connector code and order number.
     */
    fun openChargeDetail(itemData: ChargeingListBean) {
        ChargeRunningActivity.start(
            this, itemData.connectorCode, itemData.orderNo
            , false, null
        )
    }

    /**
     * Takes the chargeStateLiveData value with null counted as false: true closes this list, false
     * shows a failure toast.
     */
    fun onFetchResult(success: Boolean) {
        dismissDialogs()
        if (success)
            finish()
        else
            showStyledToast("获取数据失败")

    }

    //列表正在充电
    fun initData() {
        //列表
        viewModel.chargeStateLiveData.observe(this) { onFetchResult(it == true) }
        viewModel.runningList.observe(this, this::onListLoaded)
        viewModel.chargeErrorLiveData.observe(this, this::onListError)
        viewModel.listErrorLiveData.observe(this, this::onListErrorStatus)
        // This first load follows the observer setup above, so its result reaches the handlers.
        viewModel.loadRunningList()
    }

    /**
     * Reloads whenever the activity returns to the front, for example after the detail page, so
     * the list shows changes made meanwhile.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.loadRunningList()
    }
}

package com.welbeno.wckc.activity.privatepile

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dorvomex.CommandSender
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.BleBoundListAdapter
import com.welbeno.wckc.listener.*
import com.welbeno.wckc.model.bean.BleBoundInfo

/**
 * 蓝牙即插即充已绑定设备列表：列表来自 "ble_name"，没有时向电桩查询；可解绑
 */
@BindLayout(id = R.layout.activity_dorvo_mex_bound_list)
class DorvoMexBoundListActivity : BaseActivity(), IBluetoothEvent {
    private val adapter by lazy { BleBoundListAdapter(this) }
    private val manager get() = MyPrivatePileListActivity.instance?.bluetoothManager
    private val sender by lazy { manager?.let { CommandSender(it) } }

    override fun initView() {
        setTitleBar("已绑定设备")
        findViewById<RecyclerView>(R.id.rv_bound_list).apply { layoutManager = LinearLayoutManager(context); adapter = this@DorvoMexBoundListActivity.adapter }
        adapter.listener2 = object : BleBoundListAdapter.UnbindListener {
            override fun onUnbind(position: Int, name: String?) { showLoading("正在解绑..."); sender?.unbindPlugAndCharge(position) }
        }
        manager?.listener = this
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val infos = intent.getSerializableExtra("ble_name") as ArrayList<BleBoundInfo>?
        if (infos != null) adapter.setItems(infos) else sender?.queryBoundDeviceList()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (manager?.listener === this) manager?.listener = null
    }

    override fun onBoundList(event: BoundList) { dismissDialogs(); adapter.setItems(event.infos) }
    override fun onUnbindDorvoMex(event: UnbindDorvoMex) { dismissDialogs(); sender?.queryBoundDeviceList() }
    override fun onOrderTimeOut(event: OrderTimeout) = dismissDialogs()
    override fun onOpenAndCloseChargeFail(event: OpenAndCloseChargeFail) = dismissDialogs()
    override fun onConnectBle(event: BleConnecting) {}
    override fun onOpenDorvoMexSuccess(event: OpenDorvoMexSuccess) {}
    override fun onCloseChargeSuccess(event: CloseDorvoMexSuccess) {}
    override fun onDiscoverService(event: BleDiscoverServiceEvent) {}
    override fun onPileChargeStatus(event: PilePlugChargeStatus) {}
    override fun onBoundCurrentDeviceSuccess(event: BoundCurrentDeviceSuccess) {}
    override fun onBoundCurrentDeviceFail(event: BoundCurrentDeviceFail) {}
    override fun onBleDisConnect(event: BleDisconnectEvent) {}
    override fun onConnectTimeOut(event: BleConnectTimeOut) {}
    override fun onBluetoothSecretKeyAuthenticationResult(event: BluetoothSecretKey) {}
}

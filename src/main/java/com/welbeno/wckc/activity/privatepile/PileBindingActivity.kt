/*
 * Confirms binding of a private charging pile read from a scanned code. The code string comes from
 * the launching intent, is trimmed, shown in a confirmation message, and on confirm is passed
 * through EncryptUtils.encrypt and sent to PrivateViewModel.bindPile. The view model's success and
 * error LiveData then close the loading dialog and show either a success dialog or a toast.
 */
package com.welbeno.wckc.activity.privatepile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dialog.TipsDialog
import app.endpoints.ApiEndpoints
import app.util.AppUtils
import app.core.common.util.EncryptUtils
import app.permission.util.WebLauncher
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PileBindSuccess
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel

@BindLayout(id = R.layout.pile_activity_binding)
class PileBindingActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this).get(PrivateViewModel::class.java) }
    private var qrCode: String? = ""

    override fun initData2(bundle: Bundle?) {
        qrCode = intent.getStringExtra("key_qrcode")
        // keep only the part after "qrcode="
        if(qrCode.toString().indexOf("qrcode=") !=-1) {
            qrCode = qrCode.toString()
                .substring(qrCode.toString().indexOf("qrcode=") + 7)
        }
    }

    override fun initView() {
        setRightIcon(R.drawable.ic_cs_white_24) { onServiceClick(it) }
        setToolbarTitle("私桩关联")
        findViewById<TextView>(R.id.tv_bind_num).text = "是否确认绑定编号为" + qrCode + "及所有关联设备?"

        findViewById<Button>(R.id.btn_confirm).singleClick {
            showLoading("绑定中")
            confirmBind()
        }
        findViewById<Button>(R.id.btn_back).singleClick {
            finish()
        }

        // Both observers are tied to this activity's lifecycle, so results are only delivered here
        // while it is active.
        viewModel.bindSuccessData().observe(this, this::onBindSuccess)
        viewModel.errorData().observe(this, this::onBindError)
    }

    private fun onServiceClick(view: View)  {
        val versionCode = AppUtils.instance.getVersionCode(this);
        // The app version is added as a versionCode query parameter on the customer service page
        // address.
        WebLauncher.shared.openWeb("个人中心", this, "客户服务", ApiEndpoints.instance.getCustomerServiceUrl() + "?versionCode=" + versionCode, false)
    }

    private fun confirmBind() {
        val encryptedHex = EncryptUtils.encrypt(qrCode?.toByteArray())
        viewModel.bindPile(encryptedHex)
    }

    private fun onBindSuccess(result: PileBindSuccess) {
        dismissDialogs()
        val builder = TipsDialog.Builder(this)
        builder.setContent("恭喜您，绑定设备成功！")
        builder.setConfirmButton("确定", this::openPileList)
        val dialog = builder.build()
        dialog.show()
    }

    /**
     * Finishing after starting the list keeps this screen out of the back stack once binding has
     * succeeded.
     */
    private fun openPileList(view: View) {
        startActivity(Intent(this, MyPrivatePileListActivity::class.java))
        finish()
    }

    private fun onBindError(result: DataResult.Error) {
        dismissDialogs()
        showSystemToast(result.errorMessage)
    }
}

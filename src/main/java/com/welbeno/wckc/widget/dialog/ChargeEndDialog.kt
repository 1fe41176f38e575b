/*
 * An activity that exists only to show a TipsDialog when charging ends, so it can be launched from
 * anywhere through the application context. The dialog's buttons and its dismiss listener finish
 * the activity, and onDestroy closes a dialog that is still showing.
 */
package com.welbeno.wckc.widget.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.dialog.TipsDialog
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.activity.charge.ChargeOrderDetailActivity

/**
 * 充电结束后弹出的弹框，使用Activity启动
 */
class ChargeEndDialog : Activity() {
    private var dialog: TipsDialog? = null

    companion object Launcher {
        fun start(orderNo: String?, desc: String?) {
            // The intent is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            val intent = Intent(MainApplication.instance, ChargeEndDialog::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("desc", desc)
            MainApplication.instance.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderNo = intent.getStringExtra("orderNo")
        val desc = intent.getStringExtra("desc")
        val builder = TipsDialog.Builder(this).apply {
            setTitle("提示")
            setContent(desc)
            // With no order number there is only a confirm button; otherwise the user can open the
            // order or cancel.
            if (orderNo.isNullOrBlank()) {
                setConfirmButton("确定") {
                    finish()
                }
            } else {
                setConfirmButton("查看订单") {
                    val intent = Intent(this@ChargeEndDialog, ChargeOrderDetailActivity::class.java)
                    intent.putExtra("order_no", orderNo)
                    // Passes the number under the key "order_no", not "orderNo", and uses
                    // CLEAR_TOP to reuse an existing detail screen in the task.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
                setCancelButton("取消") {
                    finish()
                }
            }
        }
        dialog = builder.build()
        // Closing the dialog in any way finishes the host activity.
        dialog?.setOnDismissListener {
            finish()
        }
        dialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}

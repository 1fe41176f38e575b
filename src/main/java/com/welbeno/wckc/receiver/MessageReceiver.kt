/*
 * Handles JPush broadcasts by action. Registration and custom messages are only logged, and an
 * arrived notification logs its title, alert and extras. An opened notification is removed from
 * the tray and routed by its nested extras JSON. Notification ID 101 opens a charge order detail,
 * msgtype 6 or 7 brings the app forward or opens coupons, 1 opens a web message center, and
 * anything else opens MessageActivity. Each onReceive stores its context in a field that every
 * helper reads.
 */
package com.welbeno.wckc.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.activity.charge.ChargeOrderDetailActivity
import com.welbeno.wckc.activity.main.MessageActivity
import com.welbeno.wckc.activity.user.CouponActivity
import app.permission.util.WebLauncher
import app.util.AppLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义推送受接器，接收推送消息，进行相应处理
 */
class MessageReceiver : BroadcastReceiver() {
    private val tag = "MessageReceiver"
    /**
     * Assigned first in each onReceive; the helpers start activities and get system services
     * through it, so they must run after that assignment.
     */
    var context: Context? = null
    override fun onReceive(context: Context?, intent: Intent?) {
        this.context = context
        val extras = intent?.extras
        val action = intent?.action
        when (action) {
            JPushInterface.ACTION_REGISTRATION_ID -> AppLog.logInfoWithTag(
                tag,
                "JPush 用户注册成功"
            )
            JPushInterface.ACTION_MESSAGE_RECEIVED -> {
                AppLog.logInfoWithTag(
                    tag,
                    "接受到推送下来的自定义消息"
                )
            }
            JPushInterface.ACTION_NOTIFICATION_RECEIVED -> {
                AppLog.logInfoWithTag(
                    tag,
                    "接受到推送下来的通知"
                )
                logNotificationReceived(extras)
            }
            JPushInterface.ACTION_NOTIFICATION_OPENED -> {
                AppLog.logInfoWithTag(
                    tag,
                    "用户点击打开了通知"
                )
                handleNotificationOpened(extras)
            }
            else -> AppLog.logInfoWithTag(
                tag,
                "Unhandled intent - ${intent?.action}"
            )
        }
    }

    /**
     * Takes the raw push extras string and acts only when it has a top-level status key. It then
     * starts the order detail with the orderno value passed as order_no. A blank order number does
     * nothing, and malformed JSON is printed and ignored.
     */
    private fun showChargeOrderDetail(extrasMessage: String) {
        try {
            val jsonObject = JSONObject(extrasMessage)
            if (jsonObject.has("status")) {
                var orderNo = jsonObject["orderno"] as String
                if (!orderNo.isBlank()) {
                    val intent = Intent()
                    intent.putExtra("order_no", orderNo)
                    intent.setClass(context!!, ChargeOrderDetailActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * In the background, it scans up to 30 running tasks and moves to front the last one whose
     * base activity class contains the app package. In the foreground, only msgtype 7 opens
     * CouponActivity, so 6 does nothing there.
     */
    private fun bringAppToFrontOrOpenCoupon(msgType: String) {
        if (MainApplication.getInstance().isAppInBackground()) {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskList = am.getRunningTasks(30)
            var taskId = -1
            for (task in taskList) {
                val className = task.baseActivity!!.className
                if (className.contains("com.welbeno.wckc")) {
                    taskId = task.id
                }
            }
            // -1 means no task matched, so nothing is moved.
            if (taskId != -1) {
                am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            }
        } else if ("7" == msgType) {
            context?.startActivity(Intent(context, CouponActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun handleNotificationOpened(bundle: Bundle?) {
        try {
            // A null bundle yields ID 0, which is still passed to removeLocalNotification.
            val notifyId = bundle?.getInt(JPushInterface.EXTRA_NOTIFICATION_ID) ?: 0
            JPushInterface.removeLocalNotification(context, notifyId.toLong())

            val extras = bundle?.getString(JPushInterface.EXTRA_EXTRA)
            // The push extras hold an extras field whose value is itself a JSON string, hence the
            // double parse. Any missing key throws, and the catch below ends handling with nothing
            // opened.
            val jsonObject = JSONObject(JSONObject(extras ?: "").getString("extras"))
            val msgType = jsonObject.getString("msgtype")
            // 通知 ID 为 101 时打开充电订单详情
            if (notifyId == 101) {
                // Passes the outer extras string, so showChargeOrderDetail looks up status and
                // orderno at its top level.
                extras?.let { showChargeOrderDetail(it) }
            } else {
                if ("6" == msgType || "7" == msgType) {
                    bringAppToFrontOrOpenCoupon(msgType)
                } else if ("1" == msgType) {
                    openMessageCenter(jsonObject.getString("url"))
                } else {
                    openMessageActivity()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openMessageCenter(url: String) {
        WebLauncher.openWebViewNewTask(
            "消息中心",
            context!!,
            "",
            url
        )
    }

    /**
     * Logging only; a null bundle or missing key is logged as null.
     */
    private fun logNotificationReceived(bundle: Bundle?) {
        val title = bundle?.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
        AppLog.logInfoWithTag(tag, " title : $title")
        val message = bundle?.getString(JPushInterface.EXTRA_ALERT)
        AppLog.logInfoWithTag(tag, "message : $message")
        val extras = bundle?.getString(JPushInterface.EXTRA_EXTRA)
        AppLog.logInfoWithTag(tag, "extras : $extras")
    }

    private fun openMessageActivity() {
        val i = Intent()
        // CLEAR_TOP finishes activities above an existing MessageActivity in its task; NEW_TASK is
        // needed because a receiver context starts it.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.setClass(context!!, MessageActivity::class.java)
        context?.startActivity(i)
    }
}

/*
 * Handles JPush broadcasts in three branches chosen by the intent action. Custom messages drive a
 * charging-session state machine: the session is kept in shared preferences and rows written
 * through ChargingRecordDao, and the raw message is re-broadcast to an open charging or booking
 * screen. Opened notifications send the user to an activity picked by the notification id, or else
 * by the msgtype inside the extras. Received notifications can be read aloud after a two-second
 * delay through messageHandler. The context field is set on every onReceive call, and
 * openOrderDetailFromJson and the handler read it later.
 */
package com.welbeno.wckc.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.welbeno.wckc.activity.Dialog6029Activity;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2;
import com.welbeno.wckc.charger.Activity_ChargingRunning_v3;
import com.welbeno.wckc.charger.Activity_ChargingRunning_v4;
import com.welbeno.wckc.db.ChargingRecordDao;
import com.welbeno.wckc.config.ApiConfig;
import com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo;
import com.welbeno.wckc.order.Activity_Monthly_Payment_Detail;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.welbeno.wckc.user.Activity_Message;
import com.welbeno.wckc.web.WebviewActivity;
import com.zbar.ZbarScanActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance state (the last context and a working copy of the charging status), but every
 * method reads its inputs again from preferences or the intent, so none of them relies on an
 * earlier call.
 */
public class JpustReceiver extends BroadcastReceiver {

    /**
     * Overwritten at the top of every onReceive; the delayed handler message and
     * openOrderDetailFromJson use whichever context arrived last.
     */
    private Context context;
    /**
     * Reloaded from SP_CHARGINGINFO_STATUS before any transition check in dispatchChargingMessage
     * and written back after each accepted transition, so the empty default matters only before
     * that first load.
     */
    private String chargingStatus = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same extras bundle serves all three branches; the custom-message branch also passes
        // it on so the broadcast helpers can resend the raw EXTRA_MESSAGE.
        Bundle bundle = intent.getExtras();
        this.context = context;

        // Custom (non-displayed) messages carry the charging protocol payload and go straight to
        // dispatchChargingMessage.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 充电自定义消息
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            AppLog.logInfoWithTag("cj_code", message);
            dispatchChargingMessage(context, bundle, message);
            AppLog.logInfoWithTag("cj_code", "1");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            // The fixed ids 111111 and 222222 are tested before msgtype, so a notification with
            // one of those ids ignores whatever msgtype its extras hold.
            int notfiId = bundle
                    .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // The tapped notification is removed by the id it was opened with.
            JPushInterface.removeLocalNotification(context, notfiId);
            AppLog.logInfoWithTag("cj_code", "2");
            // EXTRA holds a JSON object whose "extras" field is itself a JSON string, so it is
            // parsed twice to reach msgtype. If any parse or lookup fails, msgtype stays null and,
            // unless the id matched, the chain ends in the message-list branch.
            String alert = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject json = null;
            String msgtype = null;
            try {
                JSONObject obj = new JSONObject(alert);
                String extra = obj.getString("extras");
                json = new JSONObject(extra);
                msgtype = json.getString("msgtype");
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logInfoWithTag("bb", "解析通知扩展字段异常");
                AppLog.logInfoWithTag("bb", "解析通知扩展字段异常" + e.toString());
            }
            // Id 111111 is the id this class gives its own local notifications (stop, failed stop,
            // order); the notification's EXTRA string goes to openOrderDetailFromJson, which looks
            // for status and orderno at its top level.
            if (notfiId == 111111) {
                openOrderDetailFromJson(bundle.getString("cn.jpush.android.EXTRA"));
                AppLog.logInfoWithTag("cj_code", "3");
            } else if (notfiId == 222222) {
                Intent intent1 = new Intent();
                intent1.setClass(context, ZbarScanActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                AppLog.logInfoWithTag("cj_code", "4");
            } else if (msgtype != null && "0".equals(msgtype)) {
                String orderno = "";
                try {
                    orderno = json.getString("orderno");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "解析订单号异常", Toast.LENGTH_SHORT).show();
                }
                Intent i = new Intent(context, Activity_Monthly_Payment_Detail.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "type" is put as the String "0" here but as the int 3 in the url branch, so each
                // target must read it with the matching getter.
                i.putExtra("type", "0");
                i.putExtra("orderno", orderno);
                context.startActivity(i);
            } else if (msgtype != null && "1".equals(msgtype)) {
                String url = "";
                try {
                    url = json.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "解析url异常", Toast.LENGTH_SHORT).show();
                }
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("type", 3);
                i.putExtra("title", "阅读消息");
                i.putExtra("url", url);
                i.setClass(context,
                        WebviewActivity.class);
                context.startActivity(i);
            }else if (msgtype != null && ("6".equals(msgtype) || "7".equals(msgtype))){
                AppLog.logInfoWithTag("bb","isForFround:=="+ ApiConfig.isForFround);
                if (!ApiConfig.isForFround) {
                    // 状态判断，当前在前台还是后台
                    try {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Scans up to 30 running tasks. The variable holds the base activity's
                        // class name, which is matched against the app's package prefix; if
                        // several tasks match, the last one in the list wins.
                        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(30);
                        int id = -1;
                        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                            String packageName = runningTaskInfo.baseActivity.getClassName();
                            if (packageName.contains("com.welbeno.wckc")){
                                id = runningTaskInfo.id;
                            }
                        }
                        // An id of -1 means no matching task was found, so nothing is moved. Any
                        // exception from the lookup is swallowed and the tap simply has no effect.
                        if (-1 != id)
                            activityManager.moveTaskToFront(id, ActivityManager.MOVE_TASK_WITH_HOME);
                    } catch (Exception e) {
                    }
                } else {
                    if (msgtype != null && "7".equals(msgtype)) {
                        Intent i = new Intent(context, Activity_ChargingOrder_Coupon_v2.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            }else {// 从消息列表进去
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(context, Activity_Message.class);
                context.startActivity(i);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            AppLog.logInfoWithTag("cj_code", "5");
            // ALERT is the text that may be spoken; EXTRA is parsed the same two-level way as in
            // the opened branch to reach "readable".
            String alert = bundle.getString("cn.jpush.android.ALERT");
            String vice = bundle.getString("cn.jpush.android.EXTRA");
            // Defaults to empty, so a payload that fails to parse or lacks "readable" is never
            // spoken.
            String readable = "";
            try {
                JSONObject obj = new JSONObject(vice);
                String extras = obj.getString("extras");
                JSONObject json = new JSONObject(extras);
                readable = json.getString("readable");
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logInfoWithTag("aa", "解析通知扩展字段异常");
                AppLog.logInfoWithTag("aa", "解析通知扩展字段异常" + e.toString());
            }
            // Only readable "1" triggers speech. The alert goes to the handler as what 1010 with a
            // 2000 ms delay, and the handler passes it to the voice broadcaster.
            if ("1".equals(readable)) {
                Message msg = messageHandler.obtainMessage();
                msg.obj = alert;
                msg.what = 1010;
                messageHandler.sendMessageDelayed(msg, 2000);

            }
        } else {
            AppLog.logInfoWithTag("aa", "else");
        }

    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the receiver; delayed messages run on that thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    // Concatenating with "" turns the object into a String; a null alert becomes
                    // the text "null".
                    MainApplication.instance.mVoiceBroadcst.playText(msg.obj + "");
                    break;
                case 0:
                    // An empty string fails JSON parsing inside openOrderDetailFromJson, so this
                    // case ends in its catch and opens nothing.
                    openOrderDetailFromJson("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the order record detail from a payload carrying status and orderno. Status "3" opens
     * it only with a non-empty order number; "8" or "4" opens it even with an empty one. Both
     * values are cast to String, so they must arrive as JSON strings, and a missing orderno makes
     * get throw JSONException, which is caught and opens nothing.
     */
    private void openOrderDetailFromJson(String json) {
        String charnum = AppUtils
                .getString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
        String account = AppUtils.getString(MainApplication.instance.SP_USERINFO_ACCOUNT);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                String status = (String) jsonObject.get("status");
                String orderno = (String) jsonObject.get("orderno");
                if ("3".equals(status)) {
                    if (!"".equals(orderno)) {
                        Intent goToOrderIntent = new Intent();
                        goToOrderIntent.putExtra("orderno", orderno);
                        goToOrderIntent.setClass(
                                context,
                                Activity_OrderRecord_details_v2.class);
                        goToOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(goToOrderIntent);
                    }
                } else if ("8".equals(status) || "4".equals(status)) {
                    Intent goToOrderIntent = new Intent();
                    goToOrderIntent.putExtra("orderno", orderno);
                    goToOrderIntent.setClass(context, Activity_OrderRecord_details_v2.class);
                    goToOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToOrderIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw, un-lowercased payload only while a charging screen is running (v4) or in
     * front (v3); otherwise the message is dropped.
     */
    private void broadcastMessageIfCharging(Context context, Bundle bundle) {
        // The v4 check uses isRunning while v3 uses isForeground, so a v4 screen that exists but
        // is in the background still receives the message.
        if (Activity_ChargingRunning_v4.isRunning == true || Activity_ChargingRunning_v3.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Intent intent1 = new Intent(
                    MainApplication.instance.MESSAGE_RECEIVED_ACTION);
            intent1.putExtra(MainApplication.instance.KEY_MESSAGE, message);
            context.sendBroadcast(intent1);
        }
    }

    /**
     * Uses the same action and key as broadcastMessageIfCharging, so a receiver for that action
     * sees both kinds; only the guard differs, requiring the booking-info screen to be in front.
     */
    private void broadcastMessageIfBespeak(Context context, Bundle bundle) {
        if (Activity_MyBespeakInfo.isForeground == true) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Intent intent1 = new Intent(
                    MainApplication.instance.MESSAGE_RECEIVED_ACTION);
            intent1.putExtra(MainApplication.instance.KEY_MESSAGE, message);
            context.sendBroadcast(intent1);
        }
    }

    /**
     * 充电自定义消息分发
     *
     * @param context
     * @param bundle
     * @param message
     */

    @SuppressLint("DefaultLocale")
    private void dispatchChargingMessage(Context context,
                                         Bundle bundle, String message) {
        try {
            // The whole payload is lowercased before parsing, so keys, serial numbers, tokens and
            // order numbers are all handled in lowercase. For example
            // "ChargePointSerialNumber":"AB12" becomes "chargepointserialnumber":"ab12", and the
            // stored values are lowercased before comparison below. A null message throws here and
            // lands in the outer catch.
            JSONObject jsonObject = new JSONObject(message.toLowerCase());
            // If both fields are present, respcode wins: {"reqcode":6020,"respcode":6023} gives
            // 6023. If neither is present, code stays 0, which matches no branch or case but still
            // goes through the preference reads.
            int code = 0;
            if (!jsonObject.isNull("reqcode"))
                code = jsonObject.getInt("reqcode");
            if (!jsonObject.isNull("respcode"))
                code = jsonObject.getInt("respcode");
            AppLog.logInfoWithTag("jp", "code=" + code);
            // Codes 1000, 7002 and 7004 are handled before the session checks, so they work even
            // when no charging record id is stored.
            if (code == 1000) {//通知认证是否成功
                saveChargingAuthResult(jsonObject);
                return;
            } else if (code == 7002) {
                broadcastMessageIfBespeak(context, bundle);
                return;
            } else if (code == 7004) {
                broadcastMessageIfCharging(context, bundle);
                return;
            }
            // A session exists only while a non-zero record row id is stored. Empty becomes "0",
            // which returns early. A non-numeric value makes Long.valueOf throw
            // NumberFormatException, which is handled by the outer catch.
            String chargingrecordrowid = AppUtils
                    .getString(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
            chargingrecordrowid = "".equals(chargingrecordrowid) ? "0"
                    : chargingrecordrowid;
            long rowid = Long.valueOf(chargingrecordrowid);
            if (rowid == 0)
                return;
            chargingStatus = AppUtils
                    .getString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
            String charnum = AppUtils
                    .getString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
            String account = AppUtils.getString(MainApplication.instance.SP_USERINFO_ACCOUNT);

            try {
                // Payloads without a serial number are ignored. When one is present, idtoken is
                // required too; its absence throws JSONException, caught by the inner catch, so
                // nothing is saved or broadcast.
                if (!jsonObject.isNull("chargepointserialnumber")) {
                    String chargepointserialnumber = jsonObject.getString("chargepointserialnumber");
                    String idtoken = jsonObject.getString("idtoken");
                    // Accepts the event only for the stored charger and account; e.g. stored
                    // charger "AB12" lowercases to "ab12" and matches the already-lowercased
                    // payload value.
                    if (chargepointserialnumber.equals(charnum.toLowerCase())
                            && idtoken.equals(account.toLowerCase())) {
                        // Used only by the failed-stop case to decide whether a local notification
                        // is needed, since an open charging screen gets the broadcast instead.
                        boolean showOrder = !Activity_ChargingRunning_v4.isRunning && !Activity_ChargingRunning_v3.isForeground;// 打开充电界面时就不受此限制
                        // Each case acts only if the stored status is one its guard allows;
                        // otherwise the event is dropped without a save or broadcast. Accepted
                        // transitions are ready/begin to begin, begin/charging/finish to finish,
                        // and begin/charging/finish to pay.
                        switch (code) {
                            case 6020:// 认证成功
                                // Authorization success changes no state; it is only forwarded,
                                // and only while the session is still "ready".
                                if ("ready".equals(this.chargingStatus)) {
                                    this.broadcastMessageIfCharging(context, bundle);
                                }
                                break;
                            case 6023:// 充电开始
                                // "begin" is accepted too, so a repeated start message saves the
                                // start data again. Status is stored and the row written before
                                // broadcasting, so a screen reacting to the broadcast already
                                // finds the new state.
                                if ("begin".equals(chargingStatus)
                                        || "ready".equals(chargingStatus)) {
                                    chargingStatus = "begin";
                                    AppUtils
                                            .putString(MainApplication.instance.SP_CHARGINGINFO_STATUS,
                                                    chargingStatus);
                                    saveChargingStart(context, rowid, jsonObject);
                                    this.broadcastMessageIfCharging(context, bundle);
                                }
                                break;
                            case 6025:// 充电结束
                                // 保存充电信息
                                if ("finish".equals(chargingStatus)
                                        || "charging".equals(chargingStatus)
                                        || "begin".equals(chargingStatus)) {
                                    // The stop data is saved before the status flips to "finish".
                                    // "finish" is itself allowed, so a repeated stop message
                                    // rewrites the row and may post the stop notification again.
                                    saveChargingStop(context, rowid, jsonObject);
                                    chargingStatus = "finish";
                                    AppUtils
                                            .putString(MainApplication.instance.SP_CHARGINGINFO_STATUS,
                                                    chargingStatus);
                                    this.broadcastMessageIfCharging(context, bundle);
                                }
                                break;
                            case 6028:// 停止充电
                                if ("charging".equals(chargingStatus)
                                        || "begin".equals(chargingStatus)) {
                                    // A missing "result" throws JSONException and skips the
                                    // broadcast. true moves the session to "finish"; false keeps
                                    // the status and, if no charging screen is shown, posts a
                                    // notification that stopping failed. The broadcast runs in
                                    // both outcomes.
                                    if (jsonObject.getBoolean("result")) {
                                        chargingStatus = "finish";
                                        AppUtils.putString(MainApplication.instance.SP_CHARGINGINFO_STATUS,
                                                chargingStatus);
                                    } else {
                                        if (showOrder) {
                                            // The notification with id 6024 is cleared before the
                                            // new one is posted under 111111. Here the extras are
                                            // the original, not lowercased, message string.
                                            JPushInterface.removeLocalNotification(context, 6024);
                                            JPushLocalNotification notification = new JPushLocalNotification();
                                            notification.setBuilderId(0);
                                            notification.setContent("");
                                            notification.setTitle("无法停止充电，请稍候再试！");
                                            notification.setNotificationId(111111);
                                            notification.setBroadcastTime(System.currentTimeMillis());
                                            notification.setExtras(message);
                                            JPushInterface.addLocalNotification(context, notification);
                                        }
                                    }
                                    this.broadcastMessageIfCharging(context, bundle);
                                }
                                break;
                            case 6029:// 生成订单
                                if ("begin".equals(chargingStatus)
                                        || "charging".equals(chargingStatus)
                                        || "finish".equals(chargingStatus)) {
                                    // The order row is saved first, then the status becomes "pay".
                                    // "pay" is in no guard, so later charging events for this
                                    // session are ignored until the stored status changes
                                    // elsewhere.
                                    saveChargerOrder(context, rowid, jsonObject);
                                    chargingStatus = "pay";
                                    AppUtils.putString(
                                            MainApplication.instance.SP_CHARGINGINFO_STATUS,
                                            chargingStatus);
                                    this.broadcastMessageIfCharging(context, bundle);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            String account1 = AppUtils.getString(MainApplication.instance.SP_USERINFO_ACCOUNT);
            TaskExecutor.getInstance().execute(
                    new ChargingTask(account1, "Charging", null));
        }

    }

    /**
     * 充电开始之后保存充电开始记录
     *
     * @param context
     * @param rowid
     * @param jsonObject
     */
    @SuppressLint("SimpleDateFormat")
    private void saveChargingStart(Context context, long rowid,
                                   JSONObject jsonObject) {
        // Writes start data only when "result" is true and "param" is present. Otherwise nothing
        // is stored, although the caller has already set the status to "begin" and still
        // broadcasts.
        ChargingRecord rec = new ChargingRecord();
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        rec.setChargingrecordrowid(rowid);
        try {
            if (jsonObject.getBoolean("result")) {
                // Payload times are in seconds and Timestamp takes milliseconds, hence the *1000.
                // When reqtime is null or missing, the device clock in seconds is used instead.
                Long second = (System.currentTimeMillis() / 1000);
                Long reqtime = second;
                if (!jsonObject.isNull("reqtime"))
                    reqtime = jsonObject.getLong("reqtime");
                rec.setDatadate(simpledateformat.format(new Timestamp(reqtime
                        * 1000)));
                if (!jsonObject.isNull("param")) {
                    JSONObject paramobj = jsonObject.getJSONObject("param");
                    if (paramobj.has("transactionid")) {
                        String transactionid = paramobj
                                .getString("transactionid");
                        // An empty or missing transaction id is stored as "0", so the row always
                        // gets a non-empty value.
                        transactionid = ("".equals(transactionid)) ? "0"
                                : transactionid;
                        rec.setTransactionid(transactionid);
                    } else
                        rec.setTransactionid("0");
                    // Meter values may arrive as JSON numbers or strings; getString yields their
                    // text and Float.valueOf parses it. Non-numeric text throws
                    // NumberFormatException, which reaches the outer catch of
                    // dispatchChargingMessage.
                    if (paramobj.has("meterstart1")
                            && !paramobj.isNull("meterstart1")) {
                        String meterstart1 = paramobj
                                .getString("meterstart1");
                        rec.setMeterstart1(Float.valueOf(meterstart1));
                    }
                    if (paramobj.has("meterstart2")
                            && !paramobj.isNull("meterstart2")) {
                        String meterstart2 = paramobj
                                .getString("meterstart2");
                        rec.setMeterstart2(Float.valueOf(meterstart2));

                    }
                    if (paramobj.has("meterstart3")
                            && !paramobj.isNull("meterstart3")) {
                        String meterstart3 = paramobj
                                .getString("meterstart3");
                        rec.setMeterstart3(Float.valueOf(meterstart3));

                    }
                    if (paramobj.has("meterstart4")
                            && !paramobj.isNull("meterstart4")) {
                        String meterstart4 = paramobj
                                .getString("meterstart4");
                        rec.setMeterstart4(Float.valueOf(meterstart4));

                    }

                    // timestart is read from the top level of the payload, not from param, and
                    // falls back to the current time.
                    Long timestart = (System.currentTimeMillis() / 1000);
                    if (!jsonObject.isNull("timestart"))
                        timestart = jsonObject.getLong("timestart");
                    rec.setTimestart(simpledateformat.format(new Timestamp(
                            timestart * 1000)));
                    // Sets record state 1 and then writes the start fields for the same row id.
                    ChargingRecordDao.updateRecordState(rowid, 1);
                    ChargingRecordDao.updateChargingStart(rec);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存充电授权结果
     *
     * @param jsonObject
     */
    private void saveChargingAuthResult(JSONObject jsonObject) {
        // result is compared as a string; getString also turns a JSON boolean true into "true", so
        // either form passes. A missing idtoken, serial number or transaction id throws before
        // anything is saved.
        try {
            String result = jsonObject.getString("result");
            if ("true".equals(result)) {
                String idtoken = jsonObject.getString("idtoken");
                String chargepointserialnumber = jsonObject
                        .getString("chargepointserialnumber");
                String transactionid = jsonObject.getString("transactionid");
                ChargingRecordDao.saveAuthorizedTransaction(idtoken, chargepointserialnumber,
                        transactionid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充电停止后保存充电信息
     *
     * @param context
     * @param rowid
     * @param jsonObject
     */
    @SuppressLint("SimpleDateFormat")
    private void saveChargingStop(Context context, long rowid,
                                  JSONObject jsonObject) {
        // Unlike saveChargingStart this does not look at "result"; any stop payload with a param
        // object is saved as state 2.
        ChargingRecord rec = new ChargingRecord();
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        rec.setChargingrecordrowid(rowid);
        try {
            Long second = (System.currentTimeMillis() / 1000);
            Long reqtime = second;
            if (!jsonObject.isNull("reqtime"))
                reqtime = jsonObject.getLong("reqtime");
            rec.setDatadate(simpledateformat.format(new Timestamp(reqtime
                    * 1000)));

            if (!jsonObject.isNull("param")) {
                JSONObject paramobj = jsonObject.getJSONObject("param");
                if (paramobj.has("transactionid")) {
                    String transactionid = paramobj.getString("transactionid");
                    transactionid = ("".equals(transactionid)) ? "0"
                            : transactionid;
                    rec.setTransactionid(transactionid);
                } else
                    rec.setTransactionid("0");
                if (paramobj.has("meterstop1")
                        && !paramobj.isNull("meterstop1")) {
                    String meterstop1 = paramobj.getString("meterstop1");
                    rec.setMeterstop1(Float.valueOf(meterstop1));
                }
                if (paramobj.has("meterstop2")
                        && !paramobj.isNull("meterstop2")) {
                    String meterstop2 = paramobj.getString("meterstop2");
                    rec.setMeterstop2(Float.valueOf(meterstop2));
                }
                if (paramobj.has("meterstop3")
                        && !paramobj.isNull("meterstop3")) {
                    String meterstop3 = paramobj.getString("meterstop3");
                    rec.setMeterstop3(Float.valueOf(meterstop3));
                }
                if (paramobj.has("meterstop4")
                        && !paramobj.isNull("meterstop4")) {
                    String meterstop4 = paramobj.getString("meterstop4");
                    rec.setMeterstop4(Float.valueOf(meterstop4));
                }

                if (paramobj.has("energyconsume1")
                        && !paramobj.isNull("energyconsume1")) {
                    String energyconsume1 = paramobj
                            .getString("energyconsume1");
                    rec.setEnergyconsume1(Float.valueOf(energyconsume1));
                }
                if (paramobj.has("energyconsume2")
                        && !paramobj.isNull("energyconsume2")) {
                    String energyconsume2 = paramobj
                            .getString("energyconsume2");
                    rec.setEnergyconsume2(Float.valueOf(energyconsume2));
                }
                if (paramobj.has("energyconsume3")
                        && !paramobj.isNull("energyconsume3")) {
                    String energyconsume3 = paramobj
                            .getString("energyconsume3");
                    rec.setEnergyconsume3(Float.valueOf(energyconsume3));
                }
                if (paramobj.has("energyconsume4")
                        && !paramobj.isNull("energyconsume4")) {
                    String energyconsume4 = paramobj
                            .getString("energyconsume4");
                    rec.setEnergyconsume4(Float.valueOf(energyconsume4));
                }

                // timestop comes from the top level and timeconsume from param as an int; a
                // missing timestop falls back to the current time.
                Long timestop = (System.currentTimeMillis() / 1000);
                if (!jsonObject.isNull("timestop"))
                    timestop = jsonObject.getLong("timestop");
                rec.setTimestop(simpledateformat
                        .format(new Timestamp(timestop * 1000)));
                if (paramobj.has("timeconsume")
                        && !paramobj.isNull("timeconsume")) {
                    rec.setTimeconsume(paramobj.getInt("timeconsume"));
                }

                // Marks the record state 2 and then writes the stop fields, mirroring the state 1
                // write on start.
                ChargingRecordDao.updateRecordState(rowid, 2);
                ChargingRecordDao.updateChargingStop(rec);
                // 生成详细页面通知
                if (!Activity_ChargingRunning_v4.isRunning) {
                    JPushInterface.removeLocalNotification(context, 6024);
                    JPushLocalNotification notification = new JPushLocalNotification();
                    notification.setBuilderId(0);
                    notification.setContent("本次充电已停止，请拔充电枪");
                    notification.setTitle("点击查看详情");
                    notification.setNotificationId(111111);
                    notification.setExtras(jsonObject.toString());
                    notification.setBroadcastTime(System.currentTimeMillis());
                    JPushInterface.addLocalNotification(context, notification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充电结束保存订单信息
     *
     * @param context    上下文
     * @param rowid
     * @param jsonObject
     */
    private void saveChargerOrder(Context context, long rowid,
                                  JSONObject jsonObject) {
        // Builds a full order row (start and stop meters, energy, times) from a 6029 payload and
        // saves it, then informs the user if no charging screen is shown. Without a param object
        // nothing is saved or shown.
        ChargerRecord rec = new ChargerRecord();
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // A missing order number becomes "0"; since the whole payload was lowercased, any
            // letters in a real order number are lowercase here.
            if (jsonObject.has("orderno"))
                rec.setOrderno(jsonObject.getString("orderno"));
            else
                rec.setOrderno("0");
            Long second = (System.currentTimeMillis() / 1000);
            Long reqtime = second;
            if (!jsonObject.isNull("reqtime"))
                reqtime = jsonObject.getLong("reqtime");
            rec.setDatadate(simpledateformat.format(new Timestamp(reqtime
                    * 1000)));
            // Both fields were already checked by dispatchChargingMessage before this call, so
            // these reads succeed on that path.
            rec.setChargernumber(jsonObject.getString("chargepointserialnumber"));
            rec.setAccount(jsonObject.getString("idtoken"));
            if (!jsonObject.isNull("param")) {
                JSONObject paramobj = jsonObject.getJSONObject("param");
                // A missing transaction id is stored as an empty string here, whereas the start
                // and stop saves use "0".
                if (paramobj.has("transactionid"))
                    rec.setTransactionid(paramobj.getString("transactionid"));
                else
                    rec.setTransactionid("");
                if (paramobj.has("meterstart1")
                        && !paramobj.isNull("meterstart1")) {
                    String meterstart1 = paramobj.getString("meterstart1");
                    rec.setMeterstart1(Float.valueOf(meterstart1));
                }
                if (paramobj.has("meterstart2")
                        && !paramobj.isNull("meterstart2")) {
                    String meterstart2 = paramobj.getString("meterstart2");
                    rec.setMeterstart2(Float.valueOf(meterstart2));
                }
                if (paramobj.has("meterstart3")
                        && !paramobj.isNull("meterstart3")) {
                    String meterstart3 = paramobj.getString("meterstart3");
                    rec.setMeterstart3(Float.valueOf(meterstart3));
                }
                if (paramobj.has("meterstart4")
                        && !paramobj.isNull("meterstart4")) {
                    String meterstart4 = paramobj.getString("meterstart4");
                    rec.setMeterstart4(Float.valueOf(meterstart4));
                }
                if (paramobj.has("meterstop1")
                        && !paramobj.isNull("meterstop1")) {
                    String meterstop1 = paramobj.getString("meterstop1");
                    rec.setMeterstop1(Float.valueOf(meterstop1));
                }
                if (paramobj.has("meterstop2")
                        && !paramobj.isNull("meterstop2")) {
                    String meterstop2 = paramobj.getString("meterstop2");
                    rec.setMeterstop2(Float.valueOf(meterstop2));
                }
                if (paramobj.has("meterstop3")
                        && !paramobj.isNull("meterstop3")) {
                    String meterstop3 = paramobj.getString("meterstop3");
                    rec.setMeterstop3(Float.valueOf(meterstop3));
                }
                if (paramobj.has("meterstop4")
                        && !paramobj.isNull("meterstop4")) {
                    String meterstop4 = paramobj.getString("meterstop4");
                    rec.setMeterstop4(Float.valueOf(meterstop4));
                }

                if (paramobj.has("energyconsume1")
                        && !paramobj.isNull("energyconsume1")) {
                    String energyconsume1 = paramobj
                            .getString("energyconsume1");
                    rec.setEnergyconsume1(Float.valueOf(energyconsume1));
                }
                if (paramobj.has("energyconsume2")
                        && !paramobj.isNull("energyconsume2")) {
                    String energyconsume2 = paramobj
                            .getString("energyconsume2");
                    rec.setEnergyconsume2(Float.valueOf(energyconsume2));
                }
                if (paramobj.has("energyconsume3")
                        && !paramobj.isNull("energyconsume3")) {
                    String energyconsume3 = paramobj
                            .getString("energyconsume3");
                    rec.setEnergyconsume3(Float.valueOf(energyconsume3));
                }
                if (paramobj.has("energyconsume4")
                        && !paramobj.isNull("energyconsume4")) {
                    String energyconsume4 = paramobj
                            .getString("energyconsume4");
                    rec.setEnergyconsume4(Float.valueOf(energyconsume4));
                }

                // Start and stop times both come from the top level, each falling back to the
                // current time when absent.
                Long timestart = (System.currentTimeMillis() / 1000);
                if (!jsonObject.isNull("timestart"))
                    timestart = jsonObject.getLong("timestart");
                rec.setTimestart(simpledateformat.format(new Timestamp(
                        timestart * 1000)));
                Long timestop = (System.currentTimeMillis() / 1000);
                if (!jsonObject.isNull("timestop"))
                    timestop = jsonObject.getLong("timestop");
                rec.setTimestop(simpledateformat.format(new Timestamp(timestop * 1000)));
                if (paramobj.has("timeconsume")
                        && !paramobj.isNull("timeconsume")) {
                    rec.setTimeconsume(paramobj.getInt("timeconsume"));
                }
                ChargingRecordDao.saveChargerRecord(rec);

                // Defaults to empty, so the dialog text then starts with the newline.
                String reason_desc = "";
                if (!jsonObject.isNull("reason_desc")) {
                    reason_desc = jsonObject.getString("reason_desc");
                }

                // Both screen flags must be off before the notification and dialog are shown, so a
                // visible charging screen handles the order through the broadcast instead.
                if (!Activity_ChargingRunning_v4.isRunning && !Activity_ChargingRunning_v3.isForeground) {
                    JPushInterface.removeLocalNotification(context, 6024);
                    JPushLocalNotification notification = new JPushLocalNotification();
                    notification.setBuilderId(0);
                    notification.setContent("本次充电账单已生成，请查看！");
                    notification.setTitle("点击查看详情");
                    notification.setNotificationId(111111);
                    notification.setExtras(jsonObject.toString());
                    notification.setBroadcastTime(System.currentTimeMillis());
                    JPushInterface.addLocalNotification(context, notification);

                    // An order number that is neither "0" nor empty leads to a dialog offering to
                    // open the bill; otherwise the dialog says the order is still being processed
                    // and passes an empty order number.
                    if (!"0".equals(rec.getOrderno())
                            && !TextUtils.isEmpty(rec.getOrderno())) {
                        // 通知后弹窗
                        Dialog6029Activity.launch(rec.getOrderno(), reason_desc + "\n是否查看账单？");
                    } else {
                        Dialog6029Activity.launch("", reason_desc + "\n订单处理中，请稍后在\"充电订单\"中查看");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

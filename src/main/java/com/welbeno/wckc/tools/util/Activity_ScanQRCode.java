/*
 * Runs the checks that come before a charging session, through a chain of Handlers and web-service
 * callbacks. scanqrcode starts a background unpaid-order check. nopayorderHandler then either
 * opens the order page or starts a second check for a charge in progress, which isChargingHandler
 * receives. A running charge opens the charging page. Otherwise the flow goes to finishscan and
 * gostart, which end in gotoActivityHandler opening the parameter page, or to GoToScanQRCode,
 * which opens the scanner. Outcomes reach the context through SendResult, and qrcode is shared
 * state that the steps read and rewrite.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.charger.Activity_ChargingRunning_v3;
import com.welbeno.wckc.charger.Activity_ModifyParkinglot;
import com.welbeno.wckc.interfaceI.faultCallBack;
import com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.zbar.ZbarScanActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ScanQRCode {

    /**
     * The charger code passed between steps. The constructor sets it; it is replaced from saved
     * settings during a running charge or by a booking's serial number. It is handed to the
     * scanner and reset to empty after the scanner launch or the gostart call.
     */
    private String qrcode = "";
    private Context context;
    /**
     * The booking being checked. isHasBespeakInfo reads it, getUserBespeakOrder replaces it with
     * the server's answer, and it is stored in MainApplication before booking-related pages open.
     */
    private MyBespeakInfo mybespeakinfo;
    /**
     * One builder is reused by ShowModifyParkinglotDialog. Each call sets the title, message and
     * buttons again before creating a new dialog.
     */
    private android.app.AlertDialog.Builder builder;
    private Dialog noticeDialog;
    /**
     * Optional. Once set through scanqrcode(faultCallBack), its starChargeFault is called whenever
     * the server refuses to let the account start charging.
     */
    private faultCallBack faultCallBack;

    /**
     * 扫码监听接口
     */
    public interface ScanQRCodeListener {
        /**
         * Receives "nopay", "charging", "noscan", or an empty string when no specific outcome is
         * reported.
         */
        void OnScanQRCodeResult(String result);
    }


    /**
     * The context must be an Activity for GoToScanQRCode, which casts it to set the transition,
     * and must implement ScanQRCodeListener for results to reach it. Build this object on a thread
     * with a Looper, because the Handler fields use the no-argument Handler constructor.
     */
    public Activity_ScanQRCode(Context context, String qrcode, MyBespeakInfo mybespeakinfo) {
        this.context = context;
        this.qrcode = qrcode;
        this.mybespeakinfo = mybespeakinfo;
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Stores from, which isChargingHandler compares with "pilelist" to validate qrcode directly
     * instead of opening the scanner.
     */
    public Activity_ScanQRCode(Context context, String qrcode, MyBespeakInfo mybespeakinfo, String from) {
        this.context = context;
        this.qrcode = qrcode;
        this.from = from;
        builder = new AlertDialog.Builder(context);
    }

    String from;

    /**
     * Starts the chain with the unpaid-order check on a new thread. Each call starts its own
     * thread, so repeated calls run independent chains.
     */
    public void scanqrcode() {

        new Thread(new CheckChargingInfoRunnable(context, Activity_Control.getAccount(), "NoPayOrder", nopayorderHandler)).start();
    }

    /**
     * Same start as scanqrcode(), but first stores callBack in the field, so it also applies to
     * later chains run by this instance.
     */
    public void scanqrcode(faultCallBack callBack) {
        faultCallBack = callBack;
        new Thread(new CheckChargingInfoRunnable(context, Activity_Control.getAccount(), "NoPayOrder", nopayorderHandler)).start();
    }

    /**
     * Fetches the user's booking and routes on it. Status "1" with a non-empty QR code means the
     * user has not yet been admitted: they are sent to the booking page and "noscan" is reported.
     * Otherwise, an entry in jsonArray whose chargepointserialnumber matches the booking's,
     * ignoring case, shows the offline dialog. With no match, the booking's serial becomes qrcode
     * and the scanner path runs. A null booking goes straight to the scanner path.
     */
    private void getUserBespeakOrder(final JSONArray jsonArray) {
        wsu = new WebServiceUtils();
        wsu.getBespeakOrder(Activity_Control.getAccount(), new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                mybespeakinfo = Activity_Control.analysisJSON(result, "parame", MyBespeakInfo.class);
                if (mybespeakinfo != null) {
                    if ("1".equals(mybespeakinfo.getStatus()) && !"".equals(mybespeakinfo.getQRCode())) {//未进场
                        ToastUtils.toast("请先到管理员处扫码进场后，再启动充电!");
                        // The page is not started again when the user is already on it, though the
                        // toast and result are still given.
                        if (!(context instanceof Activity_MyBespeakInfo)) {
                            MainApplication.instance.addMap("bespeakinfo", mybespeakinfo);
                            Intent intent = new Intent();
                            intent.setClass(context, Activity_MyBespeakInfo.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        SendResult("noscan");
                        return;
                    } else {
                        boolean iscurrentorder = false;
                        try {
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject guadan = jsonArray.getJSONObject(i);
                                    // One matching entry is enough. The loop still reads every
                                    // later entry, and a JSONException partway through keeps any
                                    // match found so far.
                                    if (mybespeakinfo.getChargepointserialnumber().equalsIgnoreCase(guadan.getString("chargepointserialnumber"))) {
                                        iscurrentorder = true;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (iscurrentorder) {
                            ShowModifyParkinglotDialog();
                        } else {
                            qrcode = mybespeakinfo.getChargepointserialnumber();
                            GoToScanQRCode();
                        }
                    }
                } else {
                    GoToScanQRCode();
                }
                // Reached after every branch except the not-admitted one, so an empty result
                // follows the dialog or the scanner request.
                SendResult("");
            }
        });
    }


    /**
     * Same routing as getUserBespeakOrder, but on the booking already held and without a server
     * call, so mybespeakinfo must be non-null here. The not-admitted branch reports an empty
     * string rather than "noscan". A JSONException while reading jsonArray skips both the dialog
     * and the scanner but still reaches the final SendResult.
     */
    private void isHasBespeakInfo(JSONArray jsonArray) {
        try {
            if ("1".equals(mybespeakinfo.getStatus()) && !"".equals(mybespeakinfo.getQRCode())) {//未进场
                ToastUtils.toast("请先到管理员处扫码进场后，再启动充电!");
                if (!(context instanceof Activity_MyBespeakInfo)) {
                    MainApplication.instance.addMap("bespeakinfo", mybespeakinfo);
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_MyBespeakInfo.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                SendResult("");
                return;
            } else {
                boolean iscurrentorder = false;

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject guadan = jsonArray.getJSONObject(i);
                        if (mybespeakinfo.getChargepointserialnumber().equalsIgnoreCase(guadan.getString("chargepointserialnumber"))) {
                            iscurrentorder = true;
                        }
                    }
                }
                if (iscurrentorder) {
                    ShowModifyParkinglotDialog();
                } else {
                    qrcode = mybespeakinfo.getChargepointserialnumber();
                    GoToScanQRCode();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendResult("");
    }

    /**
     * 显示充电桩离线
     */
    private void ShowModifyParkinglotDialog() {
        builder.setTitle("充电桩已离线");
        builder.setMessage("后续操作无法进行，是否更换充电桩继续充电?").setPositiveButton("不想更换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("更换充电桩", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainApplication.instance.addMap("mybespeakinfo", mybespeakinfo);
                Intent intent = new Intent();
                intent.setClass(context, Activity_ModifyParkinglot.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }


    /**
     * 发送扫码结果
     *
     * @param result
     */
    private void SendResult(String result) {
        // When the context does not implement ScanQRCodeListener, the result is dropped with no
        // error.
        if (context instanceof ScanQRCodeListener) {
            ((ScanQRCodeListener) context).OnScanQRCodeResult(result);
        }
    }

    /**
     * Handles the unpaid-order check. what 2 carries a JSONObject with "orderno" and leads to the
     * order details page. what 3 moves on to the running-charge check. Any other code ends the
     * chain with nothing reported.
     */
    private Handler nopayorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ToastUtils.toast("存在未支付订单，请先支付订单！");
                    //需要支付跳转到订单详情
                    try {
                        JSONObject json = (JSONObject) msg.obj;
                        Intent intent = new Intent();
                        intent.putExtra("orderno", json.getString("orderno"));
                        intent.setClass(context, Activity_OrderRecord_details_v2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reported even when reading orderno failed and no page opened.
                    SendResult("nopay");
                    break;
                case 3:
                    new Thread(new CheckChargingInfoRunnable(context, Activity_Control.getAccount(), "Charging", isChargingHandler)).start();
                    break;
            }
        }
    };
    /**
     * what 0 means a charge is running and what 1 means none is. Other codes are ignored and
     * nothing is reported.
     */
    Handler isChargingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://在充电
                    // The running session's charger code comes from saved settings and overwrites
                    // the code given to the constructor.
                    qrcode = Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE);
                    wsu = new WebServiceUtils();
                    wsu.getChargerInfo(Activity_Control.getAccount(), qrcode, new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void ResultCallBack(String result) {
                            Ws_ChargerInfo_new wsci = Activity_Control.analysisJSON(result, "chargerinfo", Ws_ChargerInfo_new.class);
                            if (wsci != null) {
                                Intent resultIntent = new Intent();
                                resultIntent.setClass(context, Activity_ChargingRunning_v3.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("ischarging", true);
                                bundle.putString("chargingtype", Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGINGTYPE));
                                bundle.putString("qrcode", qrcode);
                                String cvalue = Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGINGVALUE);
                                // A value that passes isFloatNum is parsed and truncated by
                                // intValue, so "12.7" gives 12. Any other value gives 0.
                                bundle.putInt("chargingvalue", Float.valueOf(Activity_Control.isFloatNum(cvalue) ? Float.parseFloat(cvalue) : 0).intValue());
                                bundle.putString("chargeport", Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERPORT));
                                // The charger info goes into MainApplication's map, not into the
                                // bundle.
                                MainApplication.instance.addMap("chargerinfo", wsci);

                                resultIntent.putExtras(bundle);
                                context.startActivity(resultIntent);
                                SendResult("charging");
                            } else {
                                // A reply that does not parse into charger info reports an empty
                                // result and opens nothing.
                                SendResult("");
                            }
                        }
                    });
                    break;

                case 1://未充电
                    // Coming from the charger list, the code is already known, so it is validated
                    // without opening the scanner.
                    if ("pilelist".equals(from)) {//从充电桩列表过来
                        finishscan(qrcode);
                    } else {
                        GoToScanQRCode();
                    }
                    break;
            }
        }

    };


    /**
     * msg.obj is cast before the switch, so every message must carry a Ws_ChargerInfo_new.
     */
    Handler gotoActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Ws_ChargerInfo_new wscinfo = (Ws_ChargerInfo_new) msg.obj;
            switch (msg.what) {
                // Only code 1 opens the parameter page. The offline code 0 sent by gostart shows a
                // notice.
                case 0:
                    ToastUtils.toast("充电桩已离线");
                    break;
                case 1:
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(context, Activity_ChargingParam.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ischarging", false);
                    bundle.putString("qrcode", wscinfo.getChargepointqrcode());
                    bundle.putSerializable("chargerinfo", wscinfo); // the parameter page reads it from its extras
                    // Besides the bundle, it is stored under the same "chargerinfo" key that the
                    // running-charge path uses.
                    MainApplication.instance.addMap("chargerinfo", wscinfo);
                    resultIntent.putExtras(bundle);
                    context.startActivity(resultIntent);
                    break;
            }
        }
    };


    /**
     * Shared by gostart, getUserBespeakOrder and isChargingHandler, each of which assigns a new
     * instance per request. GoToScanQRCode and finishscan use their own locals instead.
     */
    private WebServiceUtils wsu;

    /**
     * Asks the server whether the account may start charging. On "true" it opens the scanner with
     * qrcode as an extra and then clears qrcode. On refusal it calls faultCallBack if set and
     * shows the server's reason.
     */
    private void GoToScanQRCode() {
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.CheckUserStartCharging(Activity_Control.getAccount(), new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                // An empty reply is treated as a network failure. A non-empty one is read as JSON
                // with "result" and "resultmsg" fields.
                if (result.length() > 0) {
                    try {
                        Map<String, Object> map = JsonTool.Json2Map(result);
                        String iscan = map.get("result").toString();
                        String failreason = map.get("resultmsg").toString();
                        // Compared ignoring case, so "True" also allows scanning.
                        if ("true".equalsIgnoreCase(iscan)) {
                            Intent intent = new Intent();
                            intent.putExtra("qrcode", qrcode);
                            intent.setClass(context, ZbarScanActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.noanim, R.anim.fade_in);
                            qrcode = "";
                        } else {
                            if (faultCallBack != null) {
                                faultCallBack.starChargeFault();
                            }
                            ToastUtils.toast(failreason);

                        }
                    } catch (JSONException e) {
                        ToastUtils.toast("网络异常，请稍候再试！");
                    }
                } else {
                    ToastUtils.toast("网络异常，请稍候再试！");

                }
            }
        });

    }


    /**
     * 校验用户能否启动充电，通过后验证充电桩
     *
     * @param chargernumber 充电桩编号
     */
    private void finishscan(final String chargernumber) {
        try {
            WebServiceUtils wsu = new WebServiceUtils();
            wsu.CheckUserStartCharging(Activity_Control.getAccount(), new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    if (result.length() > 0) {
                        try {
                            Map<String, Object> map = JsonTool.Json2Map(result);
                            String iscan = map.get("result").toString();
                            String failreason = map.get("resultmsg").toString();
                            if ("true".equalsIgnoreCase(iscan)) {
                                // gostart gets the argument, not the field, so clearing qrcode
                                // right after does not affect the lookup.
                                gostart(chargernumber);
                                qrcode = "";
                            } else {
                                if (faultCallBack != null) {
                                    faultCallBack.starChargeFault();
                                }
                                ToastUtils.toast(failreason);
                            }
                        } catch (JSONException e) {
                            ToastUtils.toast("网络异常，请稍候再试！");
                        }
                    } else {
                        ToastUtils.toast("网络异常，请稍候再试！");
                    }
                }
            });
        } catch (Exception e) {
            AppLog.logInfoWithTag("MipcaActivityCapture", e.getMessage());
        }
    }


    /**
     * 验证充电桩是否可以使用
     *
     * @param chargernumber 充电桩编号
     */
    void gostart(String chargernumber) {
        // An empty number makes no request and reports nothing.
        if (chargernumber.length() > 0) {
            wsu = new WebServiceUtils();
            wsu.getChargerInfo(Activity_Control.getAccount(), chargernumber, new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    Ws_ChargerInfo_new wsci = Activity_Control.analysisJSON(result, "chargerinfo", Ws_ChargerInfo_new.class);
                    if (wsci != null) {
                        // If the reply does not parse or isuse is not "1", the flow ends silently,
                        // with no message, toast or result.
                        if ("1".equals(wsci.getIsuse())) {
                            final Message msgMessage = new Message();
                            msgMessage.obj = wsci;
                            msgMessage.what = 1;
                            // The status is lowercased first, so "OFFLINE" and "Offline" also give
                            // what 0.
                            if ("offline".equals(wsci.getChargestatus().toLowerCase())) {
                                msgMessage.what = 0;
                            }
                            // Posting through the handler runs the toast or the page launch on the
                            // thread that created this object.
                            Activity_ScanQRCode.this.gotoActivityHandler.sendMessage(msgMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发起控制地锁指令
     *
     * @param command   指令
     * @param chargercode  充电桩的编码
     * @param chargePort 充电桩的端口号
     */
    private void ControlGround_lock(String command, String chargercode, String chargePort, WebServiceUtils.WebServiceCallBack webServiceCallBack) {
        WebServiceUtils webServiceUtils = new WebServiceUtils();
        webServiceUtils.openGroundLock(Activity_Control.getAccount(), command, chargercode, chargePort, webServiceCallBack);
    }


}

/*
 * Runs one server check for an account on a background thread, picked by the action string, stores
 * what comes back in the local databases or user settings, and reports to the caller's Handler
 * with a message code per outcome. run() prepares a Looper, calls one check method, and loops only
 * when that method made a request. Each request raises pending before it is sent, and each reply
 * callback calls replied(), which quits the looper once the count is back to zero. The charging
 * check may start a second request, getChargerInfo, from inside its own reply, so pending is
 * raised for it before the first reply is counted off.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.db_sqlcipher.DBCipherManager;
import com.welbeno.wckc.db_sqlcipher.DataBaseOperationCallBack;
import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.po.UserMessage;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckChargingInfoRunnable implements Runnable {
    /**
     * The constructor always overwrites this. A value matching none of the strings in run() makes
     * no request and sends no message.
     */
    private String action = "Charging";

    /**
     * An empty account means no request for every action except UpdateOrder, which uploads offline
     * records without looking at it. The two message checks pass it to Long.parseLong, so for them
     * it must be decimal digits.
     */
    private String account = "";

    /**
     * May be null. Every send is guarded, so with no handler the checks still update storage but
     * report nothing. The codes are 0 and 1 for charging, 2 and 3 for unpaid orders, 4 and 5 for
     * the two message types, 6 for favourites and 8 for the balance.
     */
    private Handler handler;

    private Context context;

    /** Replies that this thread's looper still has to deliver; it quits after the last one. */
    private int pending = 0;

    public CheckChargingInfoRunnable(Context context, String account, String action, Handler handler) {
        this.account = account;
        this.handler = handler;
        this.action = action;
        this.context = context;
    }

    @Override
    public void run() {
        // prepare() must come before anything on this thread creates a Handler without an explicit
        // looper. loop() then delivers the replies to the requests made below, and returns once
        // the last of them has been handled. An action or check that sends nothing ends the thread.
        Looper.prepare();
        if ("Charging".equals(this.action)) {
            this.checkChargingInfo();
        } else if ("NoPayOrder".equals(this.action)) {
            this.checkNoPayOrder();
        } else if ("SysMessage".equals(this.action)) {
            this.checkSysMessage();
        } else if ("PreMessage".equals(this.action)) {
            this.checkPreMessage();
        } else if ("UserFav".equals(this.action)) {
            this.checkUserFav();
        } else if ("UpdateOrder".equals(this.action)) {
            this.checkUpdateRecord();
        } else if("UserMoney".equals(this.action)){
            checkUserMoney();
        }

        if (pending > 0) Looper.loop();
    }

    /**
     * Must be called exactly once for each increment of pending, from the reply callbacks on this
     * thread. Looper.quit() only stops delivery of later messages, so the rest of the callback
     * that calls it still runs; that is why most checks can call it first.
     */
    private void replied() {
        if (--pending == 0) Looper.myLooper().quit();
    }

    /**
     * Asks the server for the account's current charging record. When one exists, it creates a
     * local record if no record id is stored, or adds start readings to the stored one. It then
     * saves the charging details to user settings and sends 0. When there is no record, or the
     * reply cannot be parsed, it sends 1.
     */
    private void checkChargingInfo() {
        if (!"".equals(account)) {
            // 有帐号,可检查是否正在充电状态
            WebServiceUtils wsu = new WebServiceUtils();
            pending++;
            wsu.checkChargingInfo(this.account, new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    try {
                        // A null result means the reply had no charging record, and the code falls
                        // through to message 1 below.
                        String chargingrecord = Activity_Control.analysisJSON(result, "chargingrecord");
                        if (chargingrecord != null) {
                            // 有充电记录
                            JSONObject jobj = new JSONObject(chargingrecord);
                            // An empty or "0" id means no local record is in progress. The id
                            // saved to this setting further down makes the next run take the else
                            // branch.
                            String sp_recordrowid = Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
                            ChargingRecord crecord = new ChargingRecord();
                            if ("".equals(sp_recordrowid) || "0".equals(sp_recordrowid)) {
                                // 本地无充电记录
                                crecord.setChargingrecordrowid(System.currentTimeMillis());
                                sp_recordrowid = String.valueOf(crecord.getChargingrecordrowid());
                                crecord.setChargernumber(jobj.getString("chargepointserialnumber"));
                                crecord.setChargingtype(jobj.getString("chargingtype"));
                                // An empty string becomes 0; otherwise the text is parsed, so
                                // "12.5" gives 12.5f. The meter readings shd1 to shd4 follow the
                                // same rule.
                                crecord.setChargingvalue("".equals(jobj.getString("chargingvalue")) ? 0 : Float.valueOf(jobj.getString("chargingvalue")));
                                crecord.setAccount(jobj.getString("account"));
                                crecord.setChargingstatus(0);
                                crecord.setDatadate(jobj.getString("sdatedate"));
                                crecord.setRecordtype(0);
                                crecord.setPrice(1);
                                crecord.setServicefees(1);
                                // Inserts the record's base fields. Start readings for the same
                                // record are added below with addChargingRecoedStart.
                                DBManager.addChargingRecoedParam(crecord);

                                // 获取充电桩信息并更新本地记录
                                getChargerInfo(jobj.getString("chargepointserialnumber"));

                                crecord.setTransactionid(jobj.getString("transactionid"));
                                crecord.setMeterstart1("".equals(jobj.getString("shd1")) ? 0 : Float.valueOf(jobj.getString("shd1")));
                                crecord.setMeterstart2("".equals(jobj.getString("shd2")) ? 0 : Float.valueOf(jobj.getString("shd2")));
                                crecord.setMeterstart3("".equals(jobj.getString("shd3")) ? 0 : Float.valueOf(jobj.getString("shd3")));
                                crecord.setMeterstart4("".equals(jobj.getString("shd4")) ? 0 : Float.valueOf(jobj.getString("shd4")));
                                crecord.setTimestart(jobj.getString("sdatedate"));
                                DBManager.addChargingRecoedStart(crecord);
                            } else {
                                // 本地已有充电记录
                                crecord.setChargingrecordrowid(Long.valueOf(sp_recordrowid));
                                crecord.setTransactionid("".equals(jobj.getString("transactionid")) ? "0" : jobj.getString("transactionid"));
                                crecord.setMeterstart1("".equals(jobj.getString("shd1")) ? 0 : Float.valueOf(jobj.getString("shd1")));
                                crecord.setMeterstart2("".equals(jobj.getString("shd2")) ? 0 : Float.valueOf(jobj.getString("shd2")));
                                crecord.setMeterstart3("".equals(jobj.getString("shd3")) ? 0 : Float.valueOf(jobj.getString("shd3")));
                                crecord.setMeterstart4("".equals(jobj.getString("shd4")) ? 0 : Float.valueOf(jobj.getString("shd4")));
                                crecord.setTimestart(jobj.getString("sdatedate"));
                                DBManager.addChargingRecoedStart(crecord);
                            }
                            // With no chargingstatus field, the status stays "charging". A value
                            // of "0" means charging, and any other value, such as "1", gives
                            // "finish".
                            String chargingstatus = "charging";
                            if (jobj.has("chargingstatus")) {
                                if ("0".equals(jobj.getString("chargingstatus"))) {
                                    chargingstatus = "charging";
                                } else {
                                    chargingstatus = "finish";
                                }
                            }
                            // The record id saved with these settings is what makes the next run
                            // take the existing-record branch instead of inserting a new row.
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS,
                                    chargingstatus);
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID,
                                    String.valueOf(sp_recordrowid));
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM,
                                    jobj.getString("chargepointserialnumber"));
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE,
                                    jobj.getString("chargepointqrcode"));
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERPORT,
                                    jobj.getString("chargeinterfaceno"));
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGINGTYPE,
                                    jobj.getString("chargingtype"));
                            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGINGVALUE,
                                    jobj.getString("chargingvalue"));
                            if (handler != null) {
                                handler.sendEmptyMessage(0); // 有充电记录
                            }
                            // Returning here keeps message 1 from also being sent. This reply is
                            // counted off only now, after getChargerInfo may have sent its own.
                            replied();
                            return;
                        }
                    } catch (JSONException e) {
                        // A parse error is logged and also ends in message 1.
                        AppLog.logErrorWithTag("checkcharging", e.getMessage());
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(1); // 无充电记录
                    }
                    replied();
                }
            });
        }
    }

    /**
     * Called only from the new-record branch of checkChargingInfo. If the reply has no
     * "chargerinfo" object, nothing is updated.
     */
    private void getChargerInfo(String chargernumber) {
        WebServiceUtils wsu = new WebServiceUtils();
        pending++;
        wsu.getChargerInfo(account, chargernumber, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                // Counting off first is allowed because quitting the looper does not cut this
                // callback short; the database update below still runs.
                replied();
                Ws_ChargerInfo_new wsci = Activity_Control
                        .analysisJSON(result, "chargerinfo",
                                Ws_ChargerInfo_new.class);
                if (wsci != null) {
                    DBManager.updateChargingRecoedParam(wsci);
                }
            }
        });
    }

    // 检查是否有未支付订单
    private void checkNoPayOrder() {
        if (!"".equals(account)) {
            WebServiceUtils wsu = new WebServiceUtils();
            pending++;
            wsu.getNoPayOrder(account, new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    replied();
                    try {
                        String orderno = Activity_Control.analysisJSON(
                                result, "orderno");
                        // There are three outcomes. A non-empty orderno sends 2, with the whole
                        // reply parsed as a JSONObject. An orderno that is present but empty
                        // returns with no message. No orderno, or a parse error, sends 3.
                        if (orderno != null) {
                            if (!"".equals(orderno)) {
                                if (handler != null) {
                                    Message msg = new Message();
                                    msg.obj = new JSONObject(result);
                                    msg.what = 2; // 有未付订单
                                    handler.sendMessage(msg);
                                }
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(3); // 无未付订单
                    }
                }
            });
        }
    }

    // 获取系统消息（类型0）
    private void checkSysMessage() {
        if (!"".equals(account)) {
            WebServiceUtils wsu = new WebServiceUtils();
            pending++;
            // Type "0" here and "1" in checkPreMessage. Both read the list under the "sysmessage"
            // key and store it the same way; they differ only in the message code they send.
            wsu.getMessage(account, "0", new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    replied();
                    List<UserMessage> mlist = Activity_Control
                            .analysisJSONList(result, "sysmessage",
                                    UserMessage.class);
                    if (mlist != null && mlist.size() > 0) {
                        DBManager.updateMessage(mlist,
                                Long.parseLong(account)); // 获取消息并存入数据库
                    }
                    if (handler != null) {
                        // Sent whether or not any messages came back, so it signals that the check
                        // finished, not that new messages exist.
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    // 获取消息（类型1）
    private void checkPreMessage() {
        if (!"".equals(account)) {
            WebServiceUtils wsu = new WebServiceUtils();
            pending++;
            wsu.getMessage(account, "1", new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    replied();
                    List<UserMessage> mlist = Activity_Control
                            .analysisJSONList(result, "sysmessage",
                                    UserMessage.class);
                    if (mlist != null && mlist.size() > 0) {
                        DBManager.updateMessage(mlist,
                                Long.parseLong(account)); // 获取消息并存入数据库
                    }
                    if (handler != null) {
                        // As with code 4, this is sent even when the list was empty or missing.
                        handler.sendEmptyMessage(5);
                    }
                }
            });
        }
    }

    // 更新用户收藏
    private void checkUserFav() {
        // Collects the siteid of each element of the "favs" array. It is final so the callback can
        // add to it.
        final List<String> favlist = new ArrayList<String>();
        if (!"".equals(account)) {
            WebServiceUtils wsu = new WebServiceUtils();
            pending++;
            wsu.getUserFav(account, new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    replied();
                    try {
                        String jsonstr = Activity_Control.analysisJSON(
                                result, "favs");
                        if (jsonstr != null) {
                            JSONArray jsonArray = new JSONArray(jsonstr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into text and parsed again. An
                                // element without siteid throws JSONException, which abandons the
                                // whole update and sends nothing.
                                JSONObject jObject = new JSONObject(jsonArray
                                        .get(i).toString());
                                favlist.add(jObject.getString("siteid"));
                            }
                            // 保存到本地数据库
                            DBCipherManager.updateChargerSiteFav(account, favlist,
                                    new DataBaseOperationCallBack() {
                                        // 操作成功
                                        @Override
                                        public void DBOperationSuccesss() {
                                            AppLog.logInfoWithTag("bb", "更新收藏站点成功");
                                            // the favourite sites go to the screen that asked (我的收藏, the site detail's icon)
                                            Map<String, String> args = new HashMap<String, String>();
                                            args.put("UIDF", account);
                                            args.put("isfav", "1");
                                            if (handler != null) handler.sendMessage(handler.obtainMessage(6, DBCipherManager.getUserCollections(args, null)));
                                        }

                                        // 操作失败
                                        @Override
                                        public void DBOperationErroe() {
                                            AppLog.logErrorWithTag("bb", "更新收藏站点失败");
                                        }
                                    });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 上传离线充电记录
    private void checkUpdateRecord() {
        // Unlike the other checks, this one ignores account and uploads every offline record
        // stored locally, with one request each.
        List<ChargerRecord> ChargerRecords = DBManager
                .getOfflineChargerRecord();
        if (ChargerRecords != null && ChargerRecords.size() > 0) {
            WebServiceUtils wsu = new WebServiceUtils();
            // pending is raised by the full count before any request goes out. With three records,
            // for example, the looper runs until all three replies have called replied().
            pending += ChargerRecords.size();
            for (int i = 0; i < ChargerRecords.size(); i++) {
                wsu.UpdateChargingRecordToService(ChargerRecords.get(i),
                        new WebServiceUtils.WebServiceCallBack() {
                            @Override
                            public void ResultCallBack(String result) {
                                replied();
                                // 删除对应的离线记录
                                String idtoken = Activity_Control
                                        .analysisJSON(result, "idtoken");
                                String chargernumber = Activity_Control
                                        .analysisJSON(result, "chargernumber");
                                String transactionid = Activity_Control
                                        .analysisJSON(result, "transactionid");
                                // The offline row is deleted only when the reply echoes idtoken,
                                // chargernumber and transactionid; otherwise it stays and is
                                // uploaded again on a later run. This action sends no message to
                                // the handler.
                                if (idtoken != null && chargernumber != null
                                        && transactionid != null) {
                                    DBManager.delOfflineChargerRecord(
                                            idtoken, chargernumber,
                                            transactionid); // 删除离线记录
                                }
                            }
                        });
            }
        }
    }

    // 获取余额
    private void checkUserMoney() {
        if (!"".equals(this.account)) {
            WebServiceUtils wsu = new WebServiceUtils();
            pending++;
            wsu.getUserMoney(this.account, new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    replied();
                    // The raw reply string, unparsed, becomes the obj of message 8. A null reply
                    // sends nothing.
                    if (result != null && handler != null) {
                        Message msg = new Message();
                        msg.what = 8;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }
}

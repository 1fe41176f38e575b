/*
 * Runs one charging session screen: it sends a start command on the first resume, then follows the
 * session through push messages in AnalysisMessage, which update the button and status text and,
 * unless a case opts out, call showData to redraw from the locally stored charging record. Session
 * state is shared through user settings (charger number, record row id, status), which showData
 * and stopCharging re-read before deciding anything. Start and stop commands each arm a one-second
 * Timer task whose ticks are posted to CommandTimeOutHandler on the main thread; a matching push
 * message cancels it, while reaching the 60-second limit returns to the parameter screen (start)
 * or submits the order (stop). Stopping goes confirm dialog, checkChargingInfo, handler message 0,
 * stopCharging, then push codes 6028 and 6029, and finally showPayInfo, which routes to the bill,
 * the completed order or the booking screen.
 */
package com.welbeno.wckc.charger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo;
import com.welbeno.wckc.order.Activity_AllOrder_Balance;
import com.welbeno.wckc.order.Activity_AllOrder_Complete;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.po.ws_ChargerPile;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.CheckChargingInfoRunnable;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChargingRunning extends BaseActivity implements View.OnClickListener{

    /**
     * Set true in onResume and back to false only in onDestroy, so it stays true while this screen
     * is paused in the background; being public and static, it can be read without an instance.
     */
    public static boolean isForeground = false;

    private LinearLayout llayout_gotoback;  //返回键
    private TextView tv_chargingtype;       //充电类型
    private TextView tv_chargingvalue;    //充电值
    private TextView tv_chargingstate;    //充电状态
    private TextView tv_title;            //标题
    private TextView tv_chargerstatus;    //充电桩状态
    private LinearLayout llayout_chargingprice; //充电单价
    private LinearLayout llayout_chargingfees; //费用
    private ImageView iv_pricedetail; //查看详情
    private Button btn_stopcharging;      //停止充电
    private TextView tv_chargingprice;    //充电单价
    private TextView tv_chargingfees;     //充电费用
    private TextView tv_starttime;        //开始时间
    private LinearLayout llayout_transactionid;
    private TextView tv_transactionid;  //交易流水号

    private LinearLayout llayout_starttime; //开始时间布局

    private AlertDialog.Builder builder;
    private Dialog noticeDialog;
    private ProgressDialog dialog;

    private ProgressDialog dialogStart;

    /**
     * False means onResume must still send the start command; it is set true before startCharging
     * runs and set false when a start attempt is refused by 6020 or 6023.
     */
    private boolean ischarging=false;
    /**
     * Raw push message passed in the intent; when non-empty, onResume feeds it to AnalysisMessage
     * instead of querying the charger.
     */
    private String extras;
    /**
     * Charger description taken from the application map under "chargerinfo", only when the intent
     * has extras; its serial number addresses the start command and its chargestatus feeds
     * ShowChargerStatus.
     */
    private Ws_ChargerInfo_new cinfo;
    /**
     * Shared web service client for start, charger status and booking queries;
     * CheckUserBespeakOrder replaces it with a fresh instance, while stop and order submission
     * create local ones.
     */
    WebServiceUtils wsu=new WebServiceUtils();

    /**
     * Cached copies of the session's user settings, refreshed in onResume, showData and
     * stopCharging; a record id of "" or "0" means no active record, which makes showData skip the
     * database lookup.
     */
    private String sp_recordrowid="";
    private String sp_chargernumber;
    private String sp_chargingstatus="";
    private int startchargingcount=0;
    private int stopchargingcount=0;

    /**
     * Lower-cased charge mode read from the stored record in showData and compared against "auto",
     * "energy", "time" and "money".
     */
    private String chargingtype="auto";
    private float chargingvalue=0;
    private ChargingRecord crecord;
    /**
     * Charge mode in the capitalised form sent with the start command and handed back to the
     * parameter screen; when the intent has extras, onCreate replaces the "Auto" default with the
     * extra, or with "" if that extra is missing.
     */
    private String ctype="Auto";
    /**
     * Target amount from the intent, sent as text with the start command; initData shows it as
     * seconds for Time, energy units for Energy and 元 for Money.
     */
    private int cvalue=0;
    private float energyconsumer=0;

    /**
     * Unregistered either in gotoChargingParamActivity, which then nulls it, or in onDestroy; the
     * null check there avoids a second unregister, which Android rejects with an exception.
     */
    private MessageReceiver mMessageReceiver;

    //超时处理
    CommandTimeOutTask timeouttask;
    /**
     * Single Timer thread running the timeout tasks; onDestroy cancels it and sets it to null,
     * after which timeoutstart schedules nothing.
     */
    Timer timerout = new Timer();//启动定时器
    /**
     * Command timeout in milliseconds; countdowns show timeouts/1000 minus elapsed whole seconds,
     * for example 60 - 12 = 48 after 12.5 s.
     */
    private int timeouts=60000;//超时时长
    /**
     * Set by CommandTimeOutTask on the Timer thread once the limit is passed, and cleared by
     * CommandTimeOutHandler and by every path that cancels the task.
     */
    private boolean isTimeOut=false;//是否超时
    /**
     * Start of the current command in wall-clock milliseconds, reset by each timeoutstart call.
     */
    private long timeoutstart=0;//开始
    private long timeoutconsume=0;//消耗时间
    /**
     * Order number and status from push code 6029; showPayInfo opens the bill for status "3" with
     * a non-empty orderno, or the completed order for "8" or "4". Because the whole message is
     * lower-cased, these values arrive in lower case.
     */
    private String orderno="";
    private String orderstatus;
    /**
     * Error text from a 6029 message; only acted on when no order number came with it.
     */
    private String errormsg="";

    //充电相关配置
    private String chargePort="0";//充电口
    /**
     * QR code from the intent; saved to user settings before the start command and used with
     * chargePort to query the charger status in onResume.
     */
    private String qrcode="";

    /**
     * Set true only by a successful 6023 message; when the start timeout expires, false sends the
     * user back to the parameter screen while true just stops the countdown.
     */
    private boolean isSuccessfulCharging=false;//是否充电成功

    /**
     * Reads the launch extras and the shared charger info, registers the push receiver, binds the
     * views and shows the blocking start dialog; the start command itself is sent later from
     * onResume, depending on the "ischarging" extra.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置输入法弹出位置
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_charging_v2);
        builder = new AlertDialog.Builder(this);
        Bundle bundle =this.getIntent().getExtras();
        if(bundle!=null){
            ischarging=bundle.getBoolean("ischarging", false);//是否启动标志
            extras=bundle.getString("extras","");
            ctype=bundle.getString("chargingtype","");
            cvalue=bundle.getInt("chargingvalue",0);
            qrcode=bundle.getString("qrcode");
            chargePort=bundle.getString("chargeport","");//充电枪口号
            // Without intent extras this line is skipped, so cinfo stays null.
            cinfo=(Ws_ChargerInfo_new)MainApplication.instance.getMap("chargerinfo");
        }
        registerMessageReceiver();
        initUI();
        initData();
        // dialogStart was created in initUI; it keeps the waiting text until a 6023 message,
        // showChargingInfo or a timeout closes it.
        if(dialogStart!=null)
        {
            dialogStart.setMessage("正在获取信息，请稍等...");
            dialogStart.show();
        }
    }

    /**
     * Re-reads the session settings, then either sends the start command or refreshes the display:
     * from the pushed message in extras, directly from the stored record when the status is "pay",
     * or after fetching the live connector status from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        JPushInterface.clearAllNotifications(getApplicationContext());
        isForeground = true;

        sp_chargernumber=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);//充电桩名称
        sp_recordrowid=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID);//充电记录表ID
        sp_chargingstatus=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS);


        // The flag is raised before starting so a later resume, such as returning from the
        // background, takes the refresh path instead of sending a second start command.
        if((!ischarging) )
        {
            //充电
            ischarging=true;
            startCharging();
        }
        else
        {
            if(!"".equals(extras))
                AnalysisMessage(extras);
            else{
                // "pay" means the bill is pending, so the live charger status is skipped and
                // showData goes on to showPayInfo.
                if("pay".equalsIgnoreCase(sp_chargingstatus))
                    showData();
                else{
                    // The reply lists piles under "chargingpile"; each entry whose interface
                    // number equals chargePort copies its status into cinfo (the last match wins,
                    // and a null list keeps the old status), then showData redraws.
                    wsu.getChargerStatusByChargerId(getAccount(), qrcode, chargePort, new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void ResultCallBack(String result) {
                            List<ws_ChargerPile> wscps=Activity_Control.analysisJSONList(result,"chargingpile",ws_ChargerPile.class);
                            if(wscps!=null){
                                for(int i=0;i<wscps.size();i++){
                                    if(chargePort.equals(wscps.get(i).getChargeinterfaceno())){
                                        cinfo.setChargestatus(wscps.get(i).getChargestatus());
                                    }
                                }
                            }
                            showData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Stops everything that could still touch the views: the receiver, the running timeout task,
     * messages queued on both handlers, and the Timer thread; nulling timerout also makes any
     * later timeoutstart schedule nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        if (mMessageReceiver!=null)
            unregisterReceiver(mMessageReceiver);
        if(timeouttask!=null)
            timeouttask.cancel();
        CommandTimeOutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        timerout.cancel();
        timerout = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Listens for the application's message-received broadcast at high priority; both the action
     * and the message extra key come from MainApplication.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MainApplication.instance.MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Forwards the message text of each matching broadcast to AnalysisMessage; receivers
     * registered this way run on the main thread, so the views can be updated directly.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (MainApplication.instance.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(MainApplication.instance.KEY_MESSAGE);
                AnalysisMessage(message);
            }
        }
    }

    /**
     * Handles one push message. The whole text is lower-cased before parsing, so key names match
     * regardless of case and values such as failreason and orderno arrive in lower case. The code
     * comes from reqcode, or from respcode when both exist; with neither it is 0. iscanceltimeout
     * stops the running timeout task and isaction (default true) makes showData redraw afterwards.
     * A missing "result" in 6020, 6023 or 6028 makes getBoolean throw JSONException, which is only
     * printed, so that message is ignored.
     */
    private void AnalysisMessage(String message){
        try {
            boolean iscanceltimeout=false;
            boolean isaction=true;
            JSONObject JsonMSG = new JSONObject(message.toLowerCase());
            int code=0;
            if(!JsonMSG.isNull("reqcode"))
                code=JsonMSG.getInt("reqcode");
            if(!JsonMSG.isNull("respcode"))
                code=JsonMSG.getInt("respcode");
            AppLog.logInfoWithTag("running", "code:"+code+"=="+message);
            switch (code) {
                // 6020: the start command was accepted or refused. On acceptance the timeout keeps
                // running and the stop button stays disabled until 6023 confirms charging; on
                // refusal the user returns to the parameter screen with the reason.
                case 6020:
                    boolean ischarging_start=JsonMSG.getBoolean("result");
                    if(ischarging_start)
                    {
                        //获取充电信息，暂时不处理
                        tv_chargingstate.setText("正在获取信息");
                        btn_stopcharging.setEnabled(false);
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                    }
                    else{
                        //无法充电
                        String errmsg="无法充电，请确认充电枪已正确插入！";
                        if(JsonMSG.has("failreason")&&!"".equals(JsonMSG.getString("failreason")))
                            errmsg=JsonMSG.getString("failreason");
                        //显示充电状态
                        tv_chargingstate.setText(errmsg);
                        isaction=false;
                        ischarging=false;
                        //跳转到充电参数设置
                        gotoChargingParamActivity(errmsg);
                        iscanceltimeout=true;
                    }

                    break;
                // 6023: charging has actually begun or failed. Success closes the start dialog,
                // enables stopping and sets isSuccessfulCharging, which decides what a later start
                // timeout does.
                case 6023:
                    boolean iscinfo=JsonMSG.getBoolean("result");
                    if(iscinfo)
                    {
                        //充电启动成功
                        dialogStart.cancel();
                        ischarging=true;
                        btn_stopcharging.setEnabled(true);
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                        tv_chargingstate.setText("正在充电");
                        iscanceltimeout=true;
                        isSuccessfulCharging=true;//充电成功
                    }
                    else{
                        //无法充电
                        String errmsg="无法充电，请确认充电枪已正确插入！";
                        if(JsonMSG.has("failreason")&&!"".equals(JsonMSG.getString("failreason")))
                            errmsg=JsonMSG.getString("failreason");
                        //显示充电状态
                        tv_chargingstate.setText(errmsg);
                        isaction=false;
                        ischarging=false;
                        //跳转到充电参数设置
                        gotoChargingParamActivity(errmsg);
                        iscanceltimeout=true;
                        isSuccessfulCharging=false;//充电失败
                    }
                    break;
                // 6028: reply to the stop command. Acceptance leaves the timeout running, so if
                // nothing cancels it within the limit the stop timeout can still submit the order
                // through Entry_Order; refusal re-enables the button and cancels the countdown.
                case 6028:
                    //方法结果返回
                    boolean ischarging_stop=JsonMSG.getBoolean("result");
                    if(ischarging_stop)
                    {
                        //正在停止
                        if(noticeDialog!=null)
                            noticeDialog.cancel();
                        dialog.setMessage("充电已停止，请拔出充电枪！");
                        dialog.show();
                        tv_chargingstate.setText("充电已停止，可以拔出充电枪！");
                        btn_stopcharging.setEnabled(false);
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                        iscanceltimeout=false;
                    }
                    else{
                        //正在充电
                        String errmsg="暂时无法停止，请稍候再试！";
                        if(JsonMSG.has("failreason")&&!"".equals(JsonMSG.getString("failreason")))
                            errmsg=JsonMSG.getString("failreason");
                        //显示充电状态
                        tv_chargingstate.setText(errmsg);
                        isaction=false;
                        btn_stopcharging.setEnabled(true);
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                        iscanceltimeout=true;
                    }
                    break;
                // 6029: the bill. result defaults to true when absent. A non-empty error with no
                // order number means no bill: it is shown and the screen closes without redrawing.
                // Otherwise orderno and status are kept for showPayInfo, which showData reaches
                // when the stored status is "pay".
                case 6029:
                    dialog.cancel();
                    boolean iscanceled=true;
                    //停止充电
                    if(timeouttask!=null)
                        timeouttask.cancel();
                    if(JsonMSG.has("result"))
                        iscanceled=JsonMSG.getBoolean("result");
                    if(iscanceled)
                    {
                        iscanceltimeout=true;
                        if(JsonMSG.has("orderno"))
                            orderno=JsonMSG.getString("orderno");
                        if(JsonMSG.has("status"))
                            orderstatus=JsonMSG.getString("status");
                        if(JsonMSG.has("error"))
                            if("".equals(orderno))
                            {
                                errormsg=JsonMSG.getString("error");
                                if(!"".equals(errormsg)){
                                    toast(errormsg);
                                    isaction=false;
                                    finish();
                                }
                            }
                        tv_chargingstate.setText("账单已生成，请支付！");
                        btn_stopcharging.setEnabled(true);
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                    }
                    else{
                        String errmsg="暂时无法停止，请稍候再试！";
                        if(JsonMSG.has("failreason")&&!"".equals(JsonMSG.getString("failreason")))
                            errmsg=JsonMSG.getString("failreason");
                        //显示充电状态
                        tv_chargingstate.setText(errmsg);
                        isaction=false;
                        btn_stopcharging.setEnabled(true);
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                        iscanceltimeout=true;
                    }
                    break;
                // 6025: the charger reports that charging stopped; shows the unplug prompt and
                // disables the stop button, like showFinishInfo.
                case 6025:
                    if(noticeDialog!=null)
                        noticeDialog.cancel();
                    dialog.setMessage("充电已停止，请拔出充电枪！");
                    dialog.show();
                    tv_chargingstate.setText("充电已停止，可以拔出充电枪！");
                    btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                    btn_stopcharging.setEnabled(false);
                    iscanceltimeout=true;
                    break;
                // 7004: abnormal charging state; the screen closes without redrawing.
                case 7004:
                    //充电异常
                    toast("当前充电发生异常状态，请稍候再试！");
                    isaction=false;
                    iscanceltimeout=true;
                    finish();
                    break;
                // Unknown codes, including 0, still redraw through showData because isaction stays
                // true.
                default:
                    break;
            }
            //取消超时
            if(timeouttask!=null&&iscanceltimeout)
            {
                // Clearing the flag together with the cancel keeps a tick that is already queued
                // from acting as an expiry.
                isTimeOut=false;
                timeouttask.cancel();
            }
            //执行动作
            if(isaction)
                showData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates both progress dialogs, dialog (cancellable) for stop prompts and dialogStart (not
     * cancellable) for the start wait, and binds the views. The stop button starts disabled and
     * red and is enabled only once charging is confirmed or a stop attempt fails.
     */
    private void initUI(){

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);

        //启动时进度
        dialogStart = new ProgressDialog(this);
        dialogStart.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogStart.setCancelable(false);

        tv_title=(TextView)findViewById(R.id.tv_title);
        if(cinfo!=null){
            // getChargepointname is tested for "" before null, but "".equals(null) is false, so a
            // null name simply keeps the layout title.
            if(!"".equals(cinfo.getChargepointname())&&cinfo.getChargepointname()!=null)
                tv_title.setText(cinfo.getChargepointname());
        }
        llayout_gotoback=(LinearLayout)findViewById(R.id.llayout_gotoback);
        llayout_gotoback.setOnClickListener(this);
        tv_chargingtype=(TextView)findViewById(R.id.tv_chargingtype);//充电类型
        tv_chargingvalue=(TextView)findViewById(R.id.tv_chargingvalue);//值
        tv_chargingstate=(TextView)findViewById(R.id.tv_chargingstate);
        tv_chargerstatus=(TextView)findViewById(R.id.tv_chargerstatus);
        llayout_chargingprice=(LinearLayout)findViewById(R.id.llayout_chargingprice);//充电单价布局
        llayout_chargingfees=(LinearLayout)findViewById(R.id.llayout_chargingfees);//充电费用布局
        iv_pricedetail=(ImageView)findViewById(R.id.iv_pricedetail);//查看详情
        tv_chargingprice=(TextView)findViewById(R.id.tv_chargingprice);
        tv_chargingfees=(TextView)findViewById(R.id.tv_chargingfees);

        btn_stopcharging=(Button)findViewById(R.id.btn_stopcharging);
        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
        btn_stopcharging.setOnClickListener(this);
        btn_stopcharging.setEnabled(false);

        tv_starttime=(TextView)findViewById(R.id.tv_starttime);//开始时间
        tv_transactionid=(TextView)findViewById(R.id.tv_transactionid);
        llayout_starttime=(LinearLayout)findViewById(R.id.llayout_starttime);
        llayout_transactionid=(LinearLayout)findViewById(R.id.llayout_transactionid);
    }

    /**
     * Shows the requested mode and target from the intent before any record is read: Time formats
     * cvalue with second2hms, Energy appends the energy unit (20 gives "20" plus the unit), and
     * Money prints cvalue as a float, so 50 shows as "50.0元". An unmatched or empty ctype leaves
     * the layout defaults.
     */
    private void initData(){
        //充电
        if("Auto".equalsIgnoreCase(ctype))
        {
            tv_chargingtype.setText("自动充满");
            tv_chargingvalue.setVisibility(View.GONE);
        }else if("Time".equalsIgnoreCase(ctype)){
            tv_chargingtype.setText("按指定时长");
            tv_chargingvalue.setText(Activity_Control.second2hms(cvalue)) ;
            tv_chargingvalue.setVisibility(View.VISIBLE);
        }else if("Energy".equalsIgnoreCase(ctype)){
            tv_chargingtype.setText("按指定电量");
            tv_chargingvalue.setText(cvalue+getResources().getString(R.string.energy_unit)) ;
            tv_chargingvalue.setVisibility(View.VISIBLE);
        }
        else if("Money".equalsIgnoreCase(ctype))
        {
            tv_chargingtype.setText("按指定金额");
            tv_chargingvalue.setText((float)cvalue+"元") ;
            tv_chargingvalue.setVisibility(View.VISIBLE);
        }
        //单价
        try {
            // Price and fee rows are hidden here; if hiding fails, the price text falls back to
            // "未知".
            llayout_chargingprice.setVisibility(View.GONE);
            llayout_chargingfees.setVisibility(View.GONE);
            iv_pricedetail.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            tv_chargingprice.setText("未知");
        }
    }

    /**
     * Redraws from the local charging record whose row id is in the settings. With a record it
     * fills start time, transaction id and mode and target, then shows the running state or, for
     * status "pay", hands over to showPayInfo. A stored id with no matching row clears the id and
     * closes the screen; with no id ("" or "0") only the charger status line changes.
     */
    private void showData()
    {
        sp_chargernumber=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);//充电桩名称
        sp_recordrowid=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID);//充电记录表ID
        sp_chargingstatus=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS);
        if(!"".equals(sp_recordrowid)&&!"0".equals(sp_recordrowid))
        {
            Map<String,String> map=new HashMap<String, String>();
            map.put("chargingrecordrowid", sp_recordrowid);
            List<ChargingRecord> crecordlist=DBManager.getChargingRecord(map);
            if(crecordlist.size()>0)
            {
                crecord=crecordlist.get(0);
                sp_chargernumber=crecord.getChargernumber();
                chargingtype=crecord.getChargingtype().toLowerCase();
                chargingvalue=crecord.getChargingvalue();
                //充电参数
                if("".equals(crecord.getTimestart()))
                    llayout_starttime.setVisibility(View.GONE);
                else{
                    llayout_starttime.setVisibility(View.VISIBLE);
                    tv_starttime.setText(crecord.getTimestart());
                }

                // The row is hidden for "00", empty or null; both equals calls are made on
                // literals, so a null id reaches the null check without error.
                if(("00").equals(crecord.getTransactionid())||"".equals(crecord.getTransactionid())||crecord.getTransactionid()==null)
                    llayout_transactionid.setVisibility(View.GONE);
                else{
                    llayout_transactionid.setVisibility(View.VISIBLE);
                    tv_transactionid.setText(crecord.getTransactionid());
                }

                if("auto".equals(chargingtype))
                {
                    ctype="Auto";
                    tv_chargingtype.setText("自动充满");
                    tv_chargingvalue.setVisibility(View.GONE);
                }else if("energy".equals(chargingtype)){
                    ctype = "Energy";
                    tv_chargingtype.setText("按指定电量");
                    tv_chargingvalue.setVisibility(View.VISIBLE);
                    // chargingvalue is a float, so 30 shows as "30.0" followed by the unit.
                    tv_chargingvalue.setText(chargingvalue+getResources().getString(R.string.energy_unit)) ;
                } else if("time".equals(chargingtype))
                {
                    ctype = "Time";
                    tv_chargingtype.setText("按指定时长");
                    tv_chargingvalue.setVisibility(View.VISIBLE);
                    // Truncated to whole seconds before formatting, so 3600.7 becomes 3600.
                    tv_chargingvalue.setText(Activity_Control.second2hms((int)chargingvalue)) ;
                }
                else if("money".equals(chargingtype))
                {
                    ctype = "Money";
                    tv_chargingtype.setText("按指定金额");
                    tv_chargingvalue.setVisibility(View.VISIBLE);
                    tv_chargingvalue.setText(chargingvalue+"元") ;
                }
                //充电状态
                if("begin".equals(sp_chargingstatus)||"charging".equals(sp_chargingstatus)||"finish".equals(sp_chargingstatus))//启动
                {
                    // timeouttask is only assigned in timeoutstart and never set back to null, so
                    // this runs only if no start or stop timeout has been armed in this instance;
                    // otherwise the button and status are left to the push-message handlers.
                    if(timeouttask==null)
                        showChargingInfo();
                }else if("pay".equals(sp_chargingstatus)){//待支付
                    showPayInfo();
                }
            }
            else
            {
                // A stored id with no local row means the session state is stale; clearing the id
                // makes the next showData skip the lookup.
                Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "");
                toast("状态异常，请稍候重试！");
                finish();
            }
        }
        // Runs even when no record id is stored, showing the status last copied into cinfo.
        ShowChargerStatus(cinfo.getChargestatus());
    }

    /**
     * Marks the session as running: closes the start dialog, enables the stop button with its
     * normal background and sets the status text.
     */
    private void showChargingInfo(){
        dialogStart.cancel();
        ischarging=true;
        btn_stopcharging.setEnabled(true);
        tv_chargingstate.setText("正在充电");
        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
    }

    /**
     * Closes the stop confirmation, shows the unplug prompt in the status text and the progress
     * dialog, and disables the stop button.
     */
    private void showFinishInfo(){
        if(noticeDialog!=null)
            noticeDialog.cancel();
        tv_chargingstate.setText("充电已停止，可以拔出充电枪！");
        //提示拔枪
        dialog.setMessage("充电已停止，请拔出充电枪！");
        dialog.show();
        btn_stopcharging.setEnabled(false);
        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);

    }

    /**
     * Ends the local session by clearing the stored status and charger number and setting the
     * record id to "0", then routes on the 6029 status: "3" with an order number opens the bill
     * with CLEAR_TOP, "8" or "4" opens the completed order, and "3" without a number or any other
     * value, including null when no 6029 arrived, checks for a booking order.
     */
    private void showPayInfo(){
        dialog.cancel();
        //清除充电状态
        Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS, "");
        Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "0");
        Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
        if("3".equals(orderstatus))
        {
            //待支付
            if(!"".equals(orderno)){
                Intent intent = new Intent();
                intent.putExtra("orderno",orderno);
                intent.setClass(Activity_ChargingRunning.this, Activity_AllOrder_Balance.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else
                CheckUserBespeakOrder();
        }else if("8".equals(orderstatus) || "4".equals(orderstatus)){
            Intent intent = new Intent();
            intent.putExtra("orderno",orderno);
            intent.setClass(Activity_ChargingRunning.this, Activity_AllOrder_Complete.class);
            startActivity(intent);
            finish();
        }else{
            //查询是否该有预约订单
            CheckUserBespeakOrder();
        }
    }

    /**
     * Asks the server for the user's booking order after clearing the stored charger number. A
     * booking with status "4" is stored under "bespeakinfo" and its detail screen opened; no
     * parsed booking closes the screen as a plain completion; a booking with any other status
     * leaves this screen open.
     */
    private void CheckUserBespeakOrder()
    {
        wsu = new WebServiceUtils();
        wsu.getBespeakOrder(getAccount(), new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
                MyBespeakInfo mybespeakinfo=Activity_Control.analysisJSON(result, "parame",MyBespeakInfo.class);
                if(mybespeakinfo!=null)
                {
                    if("4".equals(mybespeakinfo.getStatus()))
                    {
                        toast("充电完成,请扫码出场！");
                        MainApplication.instance.addMap("bespeakinfo", mybespeakinfo);
                        Intent intent = new Intent();
                        intent.setClass(Activity_ChargingRunning.this, Activity_MyBespeakInfo.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    toast("充电完成");
                    finish();
                }
            }
        });
    }

    //开始充电
    private void startCharging()
    {
        //判断用户是否存在
        if(isLogin())
        {
            // Arms the 60-second start timeout (type 0) unless a task already exists; its ticks
            // update dialogStart's countdown, and expiry without a 6023 success returns to the
            // parameter screen.
            if(timeouttask==null){
                timeoutstart(0);
            }
            Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE, qrcode);
            // Sends serial number, connector, mode and target; a started session reports back
            // through push codes 6020 and 6023, so this callback only handles replies for which
            // analysisJSON returns false.
            wsu.StartCharging(getAccount(),cinfo.getChargepointserialnumber(), chargePort, ctype, String.valueOf(cvalue),new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    if(!Activity_Control.analysisJSON(result)){
                        dialogStart.dismiss();
                        // A non-empty orderno in that reply means an unpaid order exists, so the
                        // bill screen opens; a null orderno is a plain failure, while an empty one
                        // leaves the screen waiting for the start timeout.
                        String orderno=Activity_Control.analysisJSON(result, "orderno");
                        if(orderno!=null)
                        {
                            if(!"".equals(orderno))
                            {
                                toast("您有订单未完成支付！");
                                Intent intent = new Intent();
                                Bundle bundle=new Bundle();
                                bundle.putString("orderno", orderno);
                                intent.putExtras(bundle);
                                intent.setClass(Activity_ChargingRunning.this, Activity_AllOrder_Balance.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }else
                            startChargingFail();
                    }
                }

            });
        }
    }

    /**
     * Tells the user to scan again and closes the screen.
     */
    private void startChargingFail(){
        toast("启动失败，请扫码重试！");
        finish();
    }

    /**
     * 停止充电
     */
    private void stopCharging()
    {
        //判断是否启动
        if(isLogin())
        {
            // Re-read because the stored status may have changed since onResume; the stop command
            // is only sent while it is begin, charging or finish.
            sp_chargingstatus=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS);
            //启动充电中（发送指令后直接停止）
            if("begin".equals(sp_chargingstatus)||"charging".equals(sp_chargingstatus)||"finish".equalsIgnoreCase(sp_chargingstatus))//启动
            {
                btn_stopcharging.setEnabled(false);
                btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                WebServiceUtils wsu=new WebServiceUtils();
                // Arms the stop timeout (type 1), replacing any start task; its ticks show a
                // countdown on the button.
                timeoutstart(1);
                // Acceptance arrives later as push code 6028 or 6029; this callback only cancels
                // the countdown and restores the button on an empty reply or an explicit result of
                // false.
                wsu.StopCharging(getAccount(), sp_chargernumber, chargePort, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void ResultCallBack(String result) {
                        try {
                            if("".equals(result)){
                                if(timeouttask!=null){
                                    isTimeOut=false;
                                    timeouttask.cancel();
                                }
                                toast("服务器忙，请稍候再试！");
                                btn_stopcharging.setEnabled(true);
                                btn_stopcharging.setText("停止充电");
                                btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                            }
                            else
                            {
                                //异常
                                Map<String, Object> resultMap = JsonTool.Json2Map(result);
                                if(resultMap.containsKey("result"))
                                {
                                    // String.valueOf turns both a Boolean false and the text
                                    // "false" into "false".
                                    if("false".equals(String.valueOf(resultMap.get("result"))))
                                    {
                                        if(timeouttask!=null){
                                            isTimeOut=false;
                                            timeouttask.cancel();
                                        }
                                        toast("API服务器忙，请稍候再试！");
                                        btn_stopcharging.setEnabled(true);
                                        btn_stopcharging.setText("停止充电");
                                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    /**
     * Runs CheckChargingInfoRunnable on a new thread with handler, so its outcome comes back on
     * the main thread as handler messages.
     */
    private void checkChargingInfo(){
        new Thread(new CheckChargingInfoRunnable(Activity_ChargingRunning.this, getAccount(), "Charging", handler)).start();
    }

    /**
     * Messages sent to handler: 0 continues to stopCharging, 1 reports the order as already
     * stopped and closes the screen; other codes are ignored.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://查询充电状态
                    stopCharging();
                    break;
                case 1://充电完成
                    toast("充电订单已停止！");
                    finish();
                    break;
            }
        }
    };

    /**
     * Returns to the parameter screen with mode, target, QR code and the error text, putting cinfo
     * back into the application map for that screen. The receiver is unregistered and nulled so no
     * further push message reaches this finishing screen and onDestroy does not unregister it a
     * second time.
     */
    private void gotoChargingParamActivity(String errmsg)
    {
        Intent intent = new Intent();
        intent.setClass(this, Activity_ChargingParam.class);
        Bundle mbundle=new Bundle();
        mbundle.putBoolean("ischarging", false);//是否启动标志
        mbundle.putString("chargingtype", ctype);
        mbundle.putString("qrcode", qrcode);
        mbundle.putInt("chargingvalue",cvalue);
        mbundle.putString("error", errmsg);
        MainApplication.instance.addMap("chargerinfo",cinfo);
        intent.putExtras(mbundle);
        startActivity(intent);
        unregisterReceiver(mMessageReceiver);
        mMessageReceiver=null;
        finish();
    }

    /**
     * ClickGuard drops rapid repeat taps. The stop button opens a confirmation built on the shared
     * builder, reconfigured on every tap: the positive button (continue) only closes it and the
     * negative button (stop) goes ahead. The dialog is kept in noticeDialog so the stop results
     * 6028 and 6025 can close it.
     */
    @Override
    public void onClick(View v) {
        if(!ClickGuard.INSTANCE.isFastClick())
        {
            switch (v.getId()) {
                case R.id.btn_stopcharging:
                    if(isNetConn())
                    {
                        builder.setTitle("停止充电");
                        builder.setMessage("你确定要停止充电吗？");
                        builder.setPositiveButton("继续充电",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("停止充电", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Status re-read at confirm time; nothing is sent unless cinfo
                                // exists and the session is begin, charging or finish, and the
                                // button is disabled first to block repeats.
                                sp_chargingstatus=Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS);
                                //启动充电中（发送指令后直接停止）
                                if(cinfo!=null&&("charging".equals(sp_chargingstatus)||"begin".equals(sp_chargingstatus)||"finish".equals(sp_chargingstatus)))//启动
                                {
                                    btn_stopcharging.setEnabled(false);
                                    btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                                    // stopCharging itself runs only when this check posts message
                                    // 0 to handler.
                                    checkChargingInfo();
                                }
                            }

                        });
                        noticeDialog = builder.create();
                        noticeDialog.show();
                    }
                    else{
                        toast("网络中断，请稍候再试");
                    }
                    break;
                case R.id.llayout_gotoback:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    //超时启动
    private void timeoutstart(int commandtype){
        // Resets the clock and flag, then schedules a new task that first runs after 1 s and every
        // second after that. A cancelled TimerTask cannot be scheduled again, so the old one is
        // cancelled and a new one created; commandtype (0 start, 1 stop, 2 info query) becomes the
        // what of each tick message.
        timeoutstart = System.currentTimeMillis();
        isTimeOut=false;
        if (timerout != null) {
            if (timeouttask != null) {
                timeouttask.cancel();
                // 将原任务从队列中移除
                timeouttask = new CommandTimeOutTask(commandtype);
                timerout.schedule(timeouttask, 1000, 1000);
            } else {
                timeouttask = new CommandTimeOutTask(commandtype);
                timerout.schedule(timeouttask, 1000, 1000);
            }
        }
    }

    // 超时任务
    public class CommandTimeOutTask extends TimerTask {

        /**
         * Passed through as Message.what so the handler knows which command's timeout is counting.
         */
        int commandtype=0;
        public CommandTimeOutTask(int commandtype)
        {
            this.commandtype=commandtype;
        }
        /**
         * Runs on the Timer thread, so it only computes elapsed time and posts it; past the 60 000
         * ms limit it flags the expiry and cancels itself, making that the last tick. obj is
         * elapsed whole seconds as a Long, for example 12 500 ms gives 12, which the handler casts
         * back to Long.
         */
        @Override
        public void run() {
            timeoutconsume=System.currentTimeMillis()-timeoutstart;//取得结束的时间
            if(timeoutconsume>timeouts)
            {
                isTimeOut=true;
                this.cancel();
            }else
                isTimeOut=false;
            Message msg = new Message();
            msg.what=commandtype;
            msg.obj=timeoutconsume/1000;
            CommandTimeOutHandler.sendMessage(msg);
        }

    }

    // 命令超时处理
    Handler CommandTimeOutHandler = new Handler() {

        // Handles ticks on the main thread. Before expiry each kind shows a countdown of
        // timeouts/1000 minus elapsed seconds; on expiry it acts per command. Any exception, such
        // as a failed cast, is only printed.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0://开始充电

                        // Start expired: without a 6023 success the user goes back to the
                        // parameter screen with a timeout message; if charging did start, counting
                        // just stops.
                        if(isTimeOut)
                        {
                            isTimeOut=false;
                            dialogStart.cancel();
                            if(!isSuccessfulCharging)//充电失败
                            {
                                if (timeouttask != null) {
                                    timeouttask.cancel();
                                }
                                dialogStart.dismiss();
                                gotoChargingParamActivity("启动充电超时，请重试!");
                            }
                            else{
                                if (timeouttask != null) {
                                    timeouttask.cancel();
                                }
                            }
                        }else
                            dialogStart.setMessage("正在获取信息，请稍等...  "+(timeouts/1000-(Long)msg.obj));
                        break;

                    case 1://停止充电
                        // Stop expired: sp_chargingstatus holds the value last read; only begin or
                        // charging (not finish) submits the order through Entry_Order, any other
                        // status just stops counting.
                        if(isTimeOut)
                        {
                            isTimeOut=false;
                            if(cinfo!=null&&("charging".equals(sp_chargingstatus)||"begin".equals(sp_chargingstatus)))
                            {
                                if (timeouttask != null) {
                                    timeouttask.cancel();
                                }
                                Entry_Order();
                            }else{
                                if (timeouttask != null) {
                                    timeouttask.cancel();
                                }
                            }
                        }else{
                            btn_stopcharging.setEnabled(false);
                            btn_stopcharging.setBackgroundResource(R.drawable.btn_bg_red);
                            // Countdown on the button, for example "正在停止...(48)" after 12 s.
                            btn_stopcharging.setText("正在停止...("+(timeouts/1000-(Long)msg.obj)+")");
                        }
                        break;
                    case 2://查询充电桩信息
                        // Info query expired: the screen closes with a message.
                        if(isTimeOut)
                        {
                            isTimeOut=false;
                            dialogStart.cancel();
                            if(timeouttask!=null)
                                timeouttask.cancel();
                            toast("获取信息超时，请重试！");
                            finish();
                        }else
                            dialogStart.setMessage("正在获取信息，请稍等...  "+(timeouts/1000-(Long)msg.obj));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * Maps the charger status case-insensitively to a label; "ready" shares the charging label,
     * and any other value, including null, leaves the previous text.
     */
    private void ShowChargerStatus(String status)
    {
        if("chargestop".equalsIgnoreCase(status))
            tv_chargerstatus.setText("充电停止");
        else if("charging".equalsIgnoreCase(status))
            tv_chargerstatus.setText("充电中");
        else if("offline".equalsIgnoreCase(status))
            tv_chargerstatus.setText("离线");
        else if("ready".equalsIgnoreCase(status))
            tv_chargerstatus.setText("充电中");
        else if("faulted".equalsIgnoreCase(status))
            tv_chargerstatus.setText("故障");
    }

    /**
     * 充电超时、拔枪提交订单
     */
    private void Entry_Order()
    {
        // Submits the order for this connector after a stop timeout. An empty reply or result
        // false cancels the timeout and re-enables the stop button, any other result value opens
        // showEntry_OrderDialog, and a reply without a result key changes nothing.
        WebServiceUtils wsu=new WebServiceUtils();
        wsu.Entry_Order(getAccount(), sp_chargernumber,chargePort, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                try {
                    if("".equals(result)){
                        if(timeouttask!=null){
                            isTimeOut=false;
                            timeouttask.cancel();
                        }
                        toast("服务器忙，请稍候再试！");
                        btn_stopcharging.setEnabled(true);
                        btn_stopcharging.setText("停止充电");
                        btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                    }
                    else
                    {
                        //异常
                        Map<String, Object> resultMap = JsonTool.Json2Map(result);
                        if(resultMap.containsKey("result"))
                        {
                            if("false".equals(String.valueOf(resultMap.get("result"))))
                            {
                                if(timeouttask!=null){
                                    isTimeOut=false;
                                    timeouttask.cancel();
                                }
                                toast("API服务器忙，请稍候再试！");
                                btn_stopcharging.setEnabled(true);
                                btn_stopcharging.setText("停止充电");
                                btn_stopcharging.setBackgroundResource(R.drawable.btn_bg);
                            }else
                                showEntry_OrderDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /*
     * 充电超时，拔枪提交订单充值弹出框
     */
    private void showEntry_OrderDialog(){
        // Non-cancellable notice that the order was filed despite a charger communication fault;
        // the cancel button is hidden, so confirming, which closes both the dialog and the screen,
        // is the only way out.
        final Dialog dialog = new Dialog(this, R.style.rechargedialog);
        View view = LayoutInflater.from(this).inflate(R.layout.recharge_dialog_layout, null);
        dialog.setContentView(view);
        TextView btn_cancel_recharge = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btn_gorecharge = (TextView) view.findViewById(R.id.btn_go_recharge);
        TextView tv_dialog_context = (TextView) view.findViewById(R.id.tv_context);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_titile);
        tv_dialog_context.setText("充电桩通讯故障，若仍在充电中，可按急停按钮或拔枪停止充电");
        btn_gorecharge.setText("确定");
        tv_title.setText("挂单成功");
        btn_cancel_recharge.setVisibility(View.GONE);
        dialog.setCancelable(false);
        btn_gorecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard ignores a rapid second tap.
                if(!ClickGuard.INSTANCE.isFastClick())
                {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

}

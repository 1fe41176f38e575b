/*
 * Lets a signed-in user pick a charging gun and a stop rule (auto, duration, energy or money) for
 * the charger passed in the Intent extras, then starts a charge and hands over to the running
 * screen. While this screen is not already charging, onResume clears the charging keys kept in
 * shared preferences and starts pollTask, which asks the server for gun status every 15 s.
 * ResultHandler writes each reply into chargerInfo, the gun row and the start button. A start
 * press runs the account and balance checks in onClick, the per-mode limits in startCharging and
 * then chargingTask, which is built with ChargingHandler; that handler's message 1 leads to
 * createChargingRecord, which saves a local record, writes the preference keys and opens the
 * running screen. The wheel popup turns two wheel positions, kept in provinceSelection and
 * citySelection, into chargingMode and chargingValue.
 */
package com.welbeno.wckc.charger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.widget.WheelView;
import com.welbeno.wckc.activity.MyCarActivity;
import com.welbeno.wckc.db.ChargingRecordDao;
import com.welbeno.wckc.mainpage.FaultReportActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.po.ws_ChargerPile;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.RequestManager;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.welbeno.base.widget.DrawableTextView;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.user.Activity_Recharge;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the rows and buttons registered in bindViews all arrive in onClick through this
 * class's listener interface.
 */
public class Activity_ChargingParam extends BaseActivity implements View.OnClickListener {

    private TextView stationPointNameText;
    private TextView stationNameText;
    private TextView chargerNumberText;
    private TextView chargerLevelText;
    private TextView autoModeText;
    private TextView timeModeText;
    private TextView energyModeText;
    private TextView moneyModeText;
    private RadioButton autoRadio;
    private RadioButton timeRadio;
    private RadioButton energyRadio;
    private RadioButton moneyRadio;
    /**
     * Mirror which mode radio is shown checked; refreshModeSelection rewrites the radios and the
     * value label only when the flag of the newly chosen mode is still false.
     */
    private boolean autoChecked = false;
    private boolean timeChecked = false;
    private boolean energyChecked = false;
    private boolean moneyChecked = false;
    private Button startButton;
    private TextView statusMsgText;
    private Ws_ChargerInfo_new chargerInfo;
    private ChargingRecord chargingRecord;
    private String chargerNumber;
    private TextView originalPriceText;
    private DrawableTextView timeDrawableText;
    private DrawableTextView energyDrawableText;
    private DrawableTextView moneyDrawableText;
    private ImageView siteImage;
    private TextView wheelTitleText;
    private Button wheelCancelButton;
    private Button wheelConfirmButton;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    /**
     * Wheel labels rebuilt by fillWheelItems for each mode: 24 hours and 60 minutes for time, ten
     * digits each for money and energy.
     */
    private String[] provinceItems;
    private String[] cityItems;
    private ImageView chargerPortIcon;
    private LinearLayout chargerPortLayout;
    private TextView chargerPortNameText;
    private TextView chargerPortText;
    private TextView chargerPortStatusText;
    private RadioButton chargerPortRadio;
    private AlertDialog.Builder alertBuilder;
    private TextView pileTypeText;
    private TextView inputTypeText;
    private TextView inputPowerText;
    private TextView chargeDescriptionText;
    private TextView rechargeCancelText;
    private TextView rechargeGoText;
    private TextView rechargeContextText;
    private TextView rechargeTitleText;
    private Dialog rechargeDialog;


    /**
     * Filled from the account-info reply in loadBalance and null until it arrives; onClick treats
     * accountState "1" as blocked, compares balance with minimumSum as doubles, and skips that
     * comparison when minimumSum is null.
     */
    String balance, minimumSum, remindAmount, accountState;
    String remindMsg = null;
    View rechargeDialogView;


    /**
     * Runs chargingTask both on the start path and, in onCreate, when the screen opens with an
     * error message.
     */
    private RequestManager taskScheduler;

    private ChargingTask chargingTask;
    // 当前电价
    TextView curPriceText;
    TextView remindText;
    LinearLayout priceLayout;

    /**
     * Receives the outcome of chargingTask, which is built with this handler, plus the dialog
     * codes 111 and 222 sent from onClick.
     */
    ChargingHandler uiHandler;

    /**
     * Shared client used by pollTask for every status request; loadBalance and ChargingHandler
     * create their own instances.
     */
    ApiClient apiClient = new ApiClient();

    // 充电状态
    private boolean isCharging = false;
    /**
     * Set from the extras, then rewritten by startCharging to the capitalised form Auto, Time,
     * Energy or Money that is passed to the running screen; chargingMode holds the form chosen on
     * this screen.
     */
    private String chargingType = "Auto";
    // 当前充电的记录id
    private String recordId = "";
    /**
     * Copy of the persisted status key: "" or "ready" lets startCharging go on and keeps pollTask
     * polling, "pay" sends pollTask to the order lookup, and anything else stops polling.
     */
    private String chargingStatus = "";
    // 充电模式
    private String chargingMode = "";
    // 充电时长、电量或金额值
    private int chargingValue = 0;
    /**
     * Charger code from the extras; pollTask sends it with each status request and
     * createChargingRecord persists it.
     */
    private String qrCode = "";
    // 错误信息
    String errorMessage = "";
    private LinearLayout backLayout;
    private LinearLayout autoLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout chargeTypeContainer;
    private ConstraintLayout timeLayout;
    private ConstraintLayout energyLayout;
    private ConstraintLayout moneyLayout;
    /**
     * Interface number of the chosen gun, or "-1" while none is chosen; with "-1" updatePileStatus
     * accepts whichever pile it is given and pins this to that pile's number if it is numeric.
     */
    private String selectedPort = "-1";
    /**
     * Position in chargerInfo's pile list that createChargingRecord checks before starting; set
     * from the gun picker, the poll reply or updatePileStatus.
     */
    int selectedPileIndex = 0;
    private boolean portReady = false;


    /**
     * True from a start press until the next onResume, so a ready status arriving from polling
     * does not re-enable the start button while a start is in progress.
     */
    private boolean startPending = false;

    private MyBespeakInfo bespeakInfo;
    private TextView carNumText;
    /**
     * Lets the car number from chargerInfo fill the car row once, so a car picked later in
     * MyCarActivity is not overwritten when onResume refreshes the charger info.
     */
    private boolean firstCarLoad = true;

    PopupWindow wheelPopup = null;

    /**
     * The order matters: uiHandler must exist before chargingTask is built with it, resultHandler
     * before onResume posts pollTask, and bindViews before the extras are read, because the error
     * branch calls refreshChargeLabel, which writes to the bound labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bespeakInfo = null;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_chargingparamset_new);
        // 全屏
        fullScreen(this);
        // 初始化消息队列
        uiHandler = new ChargingHandler(this);
        taskScheduler = TaskExecutor.getRequestManager();
        // 创建充电任务
        chargingTask = new ChargingTask(this.getAccount(), "Charging", uiHandler);
        // pollTask sends its replies here, so this must be set before onResume first posts
        // pollTask.
        resultHandler = new ResultHandler(this);

        // 绑定View
        bindViews();
        // 获取参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isCharging = bundle.getBoolean("ischarging", false);
            // Both fields start from the same extra, "Auto" when absent; refreshModeSelection and
            // the wheels use chargingMode, while startCharging later rewrites chargingType.
            chargingType = chargingMode = bundle.getString("chargingtype", "Auto");
            qrCode = bundle.getString("qrcode", "");
            chargingValue = bundle.getInt("chargingvalue", 0);
            // setupSelfsupportView reads this object directly right after, so the opening Intent
            // is expected to carry it.
            chargerInfo = (Ws_ChargerInfo_new) bundle.getSerializable("chargerinfo");
            errorMessage = bundle.getString("error");
            // 如果存在错误则先要提示
            if (errorMessage != null && !"".equals(errorMessage)) {
                toast(errorMessage);
                taskScheduler.execute(chargingTask);
                refreshChargeLabel();
            }
        }

        // With selfsupport 0 only the auto row stays, and refreshModeSelection then marks the
        // radio for the mode taken from the extras.
        setupSelfsupportView();
        refreshModeSelection();

        // 加载余额
        loadBalance();


    }

    /**
     * Requests account info asynchronously and, in the callback, stores balance, minimum sum,
     * remind amount and state for the start checks in onClick, then shows remind_msg underlined as
     * a link to the recharge screen. Until the reply arrives the fields stay null, so a start
     * press before then takes the branch where minimumSum is null and goes straight to
     * startCharging.
     */
    void loadBalance() {

        ApiClient apiClient = new ApiClient();
        apiClient.getAccountInfo(getAccount(), new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String result) {
                AppLog.logInfoWithTag("bb", Thread.currentThread().getName());

                balance = AppUtils.getJsonString(result,
                        "balance");
                minimumSum = AppUtils.getJsonString(result,
                        "minimumsum");
                remindAmount = AppUtils.getJsonString(result,
                        "remind_amount");
                accountState = AppUtils.getJsonString(result,
                        "state");

                // Appending "" makes a null result the text "null", so setText below always
                // receives a string.
                remindMsg = AppUtils.getJsonString(result,
                        "remind_msg") + "";

                remindText.setText(remindMsg + "");
                remindText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                remindText.setOnClickListener(view -> openRecharge(view));

            }


            // Opens the recharge screen, passing the balance text as the money extra.
            private void openRecharge(View view) {
                Intent intent = new Intent();
                intent.putExtra("money", balance);
                intent.setClass(Activity_ChargingParam.this,
                        Activity_Recharge.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Rewrites the label of the current mode from chargingValue: money 25 gives 选择充电金额：25元, energy
     * 40 gives 选择充电电量：40度, and time passes the value as seconds to AppUtils.formatDuration. Auto
     * and other types leave the labels as they are.
     */
    void refreshChargeLabel() {
        if ("time".equalsIgnoreCase(chargingType)) {
            timeDrawableText.setText("选择充电时间：" + AppUtils.formatDuration((long) chargingValue));
        } else if ("money".equalsIgnoreCase(chargingType)) {
            moneyDrawableText.setText("选择充电金额：" + chargingValue + "元");
        } else if ("Energy".equalsIgnoreCase(chargingType)) {
            energyDrawableText.setText("选择充电电量：" + chargingValue + "度");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so that, after leaving for the recharge or login screen, the next ready
        // status from polling can re-enable the start button.
        startPending = false;
        // update charger state
        chargerNumber = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
        recordId = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
        chargingStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
        // When this screen is not already charging, stale charging keys are wiped, which sets the
        // status to "" and makes pollTask take its polling branch; pending callbacks are dropped
        // first so only one poll loop runs, and post starts it at once.
        if (!isCharging) {
            AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS, "");
            AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "0");
            AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
            AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE, "");
            handler.removeCallbacksAndMessages(null);
            handler.post(pollTask);
        }



        // 更新充电桩的信息
        refreshChargerInfo();
        // The auto row is forced visible on each resume, including when setupSelfsupportView has
        // hidden the other modes.
        autoLayout.setVisibility(View.VISIBLE);
        autoRadio.setVisibility(View.VISIBLE);
        autoModeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the value picker as a bottom popup over a half-transparent window; DismissListener
     * puts the alpha back to 1 whichever way the popup closes. The wheels are bound after showing,
     * through bindWheelViews, bindWheelButtons and initWheel, using the mode passed as title.
     */
    public void showWheelDialog(String title) {
        View layout;

        layout = LayoutInflater.from(this).inflate(R.layout.wheel_dialog_layout, null);
        LayoutInflater inflater = LayoutInflater.from(this);

        wheelPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelPopup.setOnDismissListener(new DismissListener());
        setWindowAlpha(0.5f);

        wheelPopup.setFocusable(true);
        wheelPopup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        PaintDrawable cDrawable = new PaintDrawable(0x55000000);
        wheelPopup.setBackgroundDrawable(cDrawable);
        wheelPopup.setOutsideTouchable(true);

        wheelPopup.setAnimationStyle(R.style.popupwindow_bottom);
        // A fresh copy of the screen layout only serves as the anchor for showAtLocation; the
        // popup is placed at the bottom of the window.
        View parent = getLayoutInflater().inflate(R.layout.activity_chargingparamset_new, null);
        wheelPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        bindWheelViews(layout, title);
    }

    /**
     * Restores full window opacity when the popup closes, including on an outside tap that
     * bypasses the cancel button.
     */
    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }

    }

    /**
     * 给window设置透明度
     *
     * @param alphaValue 透明度值
     */
    public void setWindowAlpha(float alphaValue) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alphaValue;  // 设置透明度
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call, also when the alpha is set back to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Looks up the popup's wheels and buttons and attaches selection listeners. Each listener
     * stores the reported index minus 2, matching the offset of 2 given to setOffset in
     * setWheelSelection, so a reported 5 is kept as 3.
     */
    private void bindWheelViews(View layout, String title) {

        wheelTitleText = (TextView) layout.findViewById(2131298170);
        wheelConfirmButton = (Button) layout.findViewById(R.id.btn_confirm);
        wheelCancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        provinceWheel = (WheelView) layout.findViewById(R.id.id_province);
        cityWheel = (WheelView) layout.findViewById(R.id.id_city);
        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                provinceSelection = selectedIndex - 2;
            }
        });
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                citySelection = selectedIndex - 2;
                super.onSelected(selectedIndex, item);
            }
        });
        bindWheelButtons(title);


    }

    /**
     * Both buttons share WheelButtonListener with the same mode and are told apart by view id;
     * initWheel then fills and positions the wheels.
     */
    private void bindWheelButtons(String mode) {
        wheelCancelButton.setOnClickListener(new WheelButtonListener(mode));
        wheelConfirmButton.setOnClickListener(new WheelButtonListener(mode));
        initWheel(mode);
    }

    /**
     * A mode outside time, money and energy leaves the title empty.
     */
    private void setWheelTitle(String mode) {
        String text = "";
        if ("time".equalsIgnoreCase(mode)) {
            text = "请设置充电时间:(单位：小时/分钟)";
        }
        if ("money".equalsIgnoreCase(mode)) {
            text = "请设置充电金额:(单位:元)";
        }
        if ("energy".equalsIgnoreCase(mode)) {
            text = "请设置充电电量:(单位:度)";
        }
        wheelTitleText.setText(text);
    }

    /**
     * setWheelSelection reads provinceItems and cityItems, so fillWheelItems has to run first.
     */
    private void initWheel(String mode) {
        fillWheelItems(mode);
        setWheelSelection(mode);
        setWheelTitle(mode);
    }

    /**
     * Puts the items on both wheels and moves them to provinceSelection and citySelection, which
     * selectTimeMode, selectMoneyMode or selectEnergyMode set from the value already chosen.
     */
    private void setWheelSelection(String mode) {
        provinceWheel.setOffset(2);
        provinceWheel.setItems(Arrays.asList(provinceItems));
        provinceWheel.setSeletion(provinceSelection);
        cityWheel.setOffset(2);
        cityWheel.setItems(Arrays.asList(cityItems));
        cityWheel.setSeletion(citySelection);
        cityWheel.setVisibility(View.VISIBLE);
        // These mode defaults apply only when no earlier value was restored above.
        // Time becomes 0 h 30 min, which is 1800 seconds if confirmed unchanged. Money and energy
        // become 3 and 0, which is 30.
        if (provinceSelection == 0 && citySelection == 0) {
        switch (mode) {
            case "time":
                cityWheel.setSeletion(30);
                provinceSelection = 0;
                citySelection = 30;
                break;
            case "money":
                provinceWheel.setSeletion(3);
                provinceSelection = 3;
                citySelection = 0;

                break;
            case "energy":
                provinceWheel.setSeletion(3);
                provinceSelection = 3;
                citySelection = 0;
                break;
        }
        }
    }

    /**
     * Time gets hours 0 to 23 and minutes 0 to 59, so the largest pick is 23 h 59 min; money and
     * energy get a tens wheel and a units wheel of digits 0 to 9, so they range up to 99.
     */
    private void fillWheelItems(String mode) {
        if ("time".equalsIgnoreCase(mode)) {
            provinceItems = new String[24];
            cityItems = new String[60];
            for (int i = 0; i < provinceItems.length; i++) {
                provinceItems[i] = "" + i;
            }
            for (int i = 0; i < cityItems.length; i++) {
                cityItems[i] = "" + i;
            }
        }
        if ("money".equalsIgnoreCase(mode)) {
            provinceItems = new String[10];
            cityItems = new String[10];
            for (int i = 0; i < provinceItems.length; i++) {
                provinceItems[i] = "" + i;
                cityItems[i] = "" + i;
            }
        }
        if ("energy".equals(mode)) {
            provinceItems = new String[10];
            cityItems = new String[10];
            for (int i = 0; i < provinceItems.length; i++) {
                provinceItems[i] = "" + i;
                cityItems[i] = "" + i;
            }
        }
    }

    /**
     * Creates alertBuilder and, when selfsupport is 0, hides the time, energy and money rows and
     * their container, leaving the auto row.
     */
    private void setupSelfsupportView() {
        alertBuilder = new AlertDialog.Builder(this);
        if (chargerInfo.getSelfsupport() == 0) {
            timeLayout.setVisibility(View.GONE);
            energyLayout.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            chargeTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Finds every view the screen uses and registers this activity as click listener on the report
     * link, back, the four mode rows, start button, gun row and car row; it must run before
     * anything writes to these fields.
     */
    private void bindViews() {
        findViewById(R.id.tv_report).setOnClickListener(this);
        inputTypeText = (TextView) findViewById(R.id.tv_input_type);
        remindText = (TextView) findViewById(R.id.tv_charge_remind);

        inputPowerText = (TextView) findViewById(R.id.tv_input_elec_press);
        pileTypeText = (TextView) findViewById(R.id.tv_pile_type);
        timeDrawableText = (DrawableTextView) findViewById(R.id.dtv_time);
        energyDrawableText = (DrawableTextView) findViewById(R.id.dtv_energy);
        moneyDrawableText = (DrawableTextView) findViewById(R.id.dtv_money);
        siteImage = (ImageView) findViewById(R.id.iv_site);
        chargeDescriptionText = (TextView) findViewById(R.id.tv_charge_description);
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        autoLayout = (LinearLayout) findViewById(R.id.llayout_auto);
        autoLayout.setOnClickListener(this);
        timeLayout = (ConstraintLayout) findViewById(R.id.llayout_time);
        timeLayout.setOnClickListener(this);
        energyLayout = (ConstraintLayout) findViewById(R.id.llayout_energy);
        energyLayout.setOnClickListener(this);
        moneyLayout = (ConstraintLayout) findViewById(R.id.llayout_money);
        moneyLayout.setOnClickListener(this);
        chargeTypeContainer = (LinearLayout) findViewById(R.id.ll_container_charge_type);
        descriptionLayout = (LinearLayout) findViewById(R.id.llayout_charge_description);
        stationPointNameText = (TextView) findViewById(2131298170);
        stationNameText = (TextView) findViewById(R.id.tv_charging_s_name);
        chargerNumberText = (TextView) findViewById(R.id.tv_charging_number);
        chargerLevelText = (TextView) findViewById(R.id.tv_chargerlevel);
        autoRadio = (RadioButton) findViewById(R.id.rb_auto);
        timeRadio = (RadioButton) findViewById(R.id.rb_time);
        energyRadio = (RadioButton) findViewById(R.id.rb_energy);
        moneyRadio = (RadioButton) findViewById(R.id.rb_money);
        autoModeText = (TextView) findViewById(R.id.tv_auto);
        timeModeText = (TextView) findViewById(R.id.tv_time);
        energyModeText = (TextView) findViewById(R.id.tv_energy);
        moneyModeText = (TextView) findViewById(R.id.tv_money);
        startButton = (Button) findViewById(R.id.btn_start_charging);
        startButton.setOnClickListener(this);
        chargerPortLayout = (LinearLayout) findViewById(R.id.llayout_chargerport);
        chargerPortLayout.setOnClickListener(this);
        chargerPortText = (TextView) findViewById(R.id.tv_chargerport);
        chargerPortNameText = (TextView) findViewById(R.id.tv_chargerportname);
        chargerPortStatusText = (TextView) findViewById(R.id.tv_chargerportstatus);
        chargerPortIcon = (ImageView) findViewById(R.id.iv_chargerportdetail);
        chargerPortRadio = (RadioButton) findViewById(R.id.rb_chargerport);
        statusMsgText = (TextView) findViewById(R.id.tv_statusmsg);
        curPriceText = (TextView) findViewById(R.id.tv_curchargeprice);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        priceLayout = (LinearLayout) findViewById(R.id.linea_charge_price);
        carNumText = (TextView) findViewById(R.id.tv_car);
        findViewById(R.id.ll_car).setOnClickListener(this);
    }


    /**
     * Copies chargerInfo into the header, price, power, fee description and gun rows; nothing
     * happens while chargerInfo is null.
     */
    private void refreshChargerInfo() {

        if (chargerInfo != null) {

            if (firstCarLoad && !TextUtils.isEmpty(chargerInfo.getCarnum())) {
                carNumText.setText(chargerInfo.getCarnum());
                firstCarLoad = false;
            }


            stationPointNameText.setText(chargerInfo
                    .getChargepointname());

            stationNameText.setText(chargerInfo.getSitename());
            // 桩编号
            chargerNumberText.setText("桩编号:"
                    + chargerInfo.getChargepointserialnumber());



            // 判断是交流还是直流
            String t = "直流";
            String chargeLevel;
            // Device type "1" reads as AC (交流) and anything else as DC (直流); level 1 adds slow
            // (慢充), 3 ultra-fast (超快充) and every other value fast (快充), so type "1" with level "3"
            // shows 交流超快充.
            if ("0".equals(chargerInfo.getDevicetype())) {
                t = "直流";

            } else if ("1".equals(chargerInfo.getDevicetype())) {
                t = "交流";

            } else {
                t = "直流";

            }


            if ("1".equals(chargerInfo.getLevel())) {
                chargeLevel = t + "慢充";
            } else if ("2".equals(chargerInfo.getLevel())) {
                chargeLevel = t + "快充";
            } else if ("3".equals(chargerInfo.getLevel())) {
                chargeLevel = t + "超快充";
            } else {
                chargeLevel = t + "快充";
            }



            // The price row is hidden when no current price is sent.
            if (TextUtils.isEmpty(chargerInfo.getCurchargeprice())) {
                priceLayout.setVisibility(View.GONE);
            } else {
                priceLayout.setVisibility(View.VISIBLE);
                curPriceText.setText(chargerInfo.getCurchargeprice());
            }


            pileTypeText.setText(chargeLevel);
            // Without an interface description the row keeps the generic label 接口类型.
            if ("".equals(chargerInfo.getInterfacetypedesc()) || chargerInfo.getInterfacetypedesc() == null) {
                inputTypeText.setText("接口类型");
            } else {
                inputTypeText.setText(chargerInfo.getInterfacetypedesc());
            }
            // gldef is parsed as a float and stays 0 when missing or unparsable. Above 1000 it is
            // shown in kW, so 7000 gives 功率:7.0 kW, while 1000 itself gives 功率:1000.0 W.
            float gldef = 0f;
            try {
                if (!("".equals(chargerInfo.getGldef()) || chargerInfo.getGldef() == null)) {
                    gldef = Float.valueOf(chargerInfo.getGldef());
                }
            } catch (Exception e) {

            }
            if (gldef > 1000) {
                inputPowerText.setText("功率:" + (gldef / 1000) + " kW");
            } else {
                inputPowerText.setText("功率:" + gldef + " W");
            }
            if (TextUtils.isEmpty(chargerInfo.getTotalfeeinfo())) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
                chargeDescriptionText.setText(chargerInfo.getTotalfeeinfo());
            }

            // With piles present, the first ready pile goes through updatePileStatus and the loop
            // stops; if none is ready, the first pile is still passed through so chargerInfo takes
            // its status, then the row is overwritten with 没有空闲的充电枪. Only an empty or missing list
            // disables the start button here; otherwise updateStatusView sets it from polling.
            if (chargerInfo.getChargingPile() != null) {
                if (chargerInfo.getChargingPile().size() > 0) {

                    chargerPortIcon.setVisibility(View.VISIBLE);

                    boolean hasReady = false;
                    ws_ChargerPile chargerPile;
                    for (int i = 0; i < chargerInfo.getChargingPile().size(); i++) {
                        chargerPile = chargerInfo.getChargingPile().get(i);
                        if ("ready".equalsIgnoreCase(chargerPile
                                .getChargestatus())) {
                            updatePileStatus(chargerPile);
                            hasReady = true;
                            break;
                        }
                    }

                    if (!hasReady) {
                        chargerPile = chargerInfo.getChargingPile().get(0);
                        updatePileStatus(chargerPile);
                        chargerPortIcon.setVisibility(View.GONE);
                        chargerPortRadio.setChecked(false);
                        chargerPortNameText.setTextColor(0xFF333333);
                        chargerPortNameText.setText("没有空闲的充电枪");
                        chargerPortText.setText("");
                        chargerPortStatusText.setText("");
                    }
                } else {
                    chargerPortIcon.setVisibility(View.GONE);
                    chargerPortRadio.setChecked(false);
                    chargerPortNameText.setTextColor(0xFF333333);
                    chargerPortNameText.setText("没有空闲的充电枪");
                    chargerPortText.setText("");
                    chargerPortStatusText.setText("");
                    startButton.setEnabled(false);
                    startButton.setBackgroundResource(R.drawable.btn_bg_red);
                    startButton.setText("没有空闲的充电枪");
                }
            } else {
                chargerPortIcon.setVisibility(View.GONE);
                chargerPortRadio.setChecked(false);
                chargerPortNameText.setTextColor(0xFF333333);
                chargerPortNameText.setText("没有空闲的充电枪");
                chargerPortText.setText("");
                chargerPortStatusText.setText("");
                startButton.setEnabled(false);
                startButton.setBackgroundResource(R.drawable.btn_bg_red);
                startButton.setText("没有空闲的充电枪");
            }

        }
    }

    /**
     * Shows one pile on the gun row, but each branch acts only when the pile is the selected gun
     * or no gun is selected yet ("-1"). Numeric interface numbers are shown one-based, so "0"
     * reads 1号充电枪, and also become selectedPort; non-numeric ones are shown as they are and leave
     * selectedPort unchanged. The status word picks the suffix, and only ready makes the row blue
     * and checks the radio.
     */
    private void updatePileStatus(ws_ChargerPile chargerPile) {
        // 桩号
        if ("ready".equalsIgnoreCase(chargerPile.getChargestatus())
                && (chargerPile.getChargeinterfaceno().equalsIgnoreCase(
                selectedPort) || "-1".equals(selectedPort))) {
            chargerPortNameText.setTextColor(0xFF52B8FF);
            chargerPortRadio.setChecked(true);
            if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPort = chargerPile.getChargeinterfaceno();
                chargerPortNameText.setText((Integer.valueOf(chargerPile
                        .getChargeinterfaceno()) + 1) + "号充电枪");
            } else
                chargerPortNameText.setText(chargerPile
                        .getChargeinterfaceno() + "号充电枪");
            chargerPortText.setText(chargerPile.getChargeinterfaceno());
            // With more than one pile the numeric interface number itself is taken as the list
            // position, e.g. interface "1" selects index 1.
            if (chargerInfo.getChargingPile().size() > 1
                    && AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPileIndex = Integer.valueOf(chargerPile
                        .getChargeinterfaceno());
            }

            chargerPortStatusText.setText("(空闲)");
        } else if ("charging".equalsIgnoreCase(chargerPile.getChargestatus()) && (chargerPile
                .getChargeinterfaceno().equalsIgnoreCase(selectedPort)
                || "-1".equals(selectedPort))) {
            chargerPortNameText.setTextColor(0xFF333333);
            chargerPortRadio.setChecked(false);
            if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPort = chargerPile.getChargeinterfaceno();
                chargerPortNameText.setText((Integer.valueOf(chargerPile
                        .getChargeinterfaceno()) + 1) + "号充电枪");
            } else
                chargerPortNameText.setText(chargerPile
                        .getChargeinterfaceno() + "号充电枪");
            chargerPortText.setText(chargerPile.getChargeinterfaceno());
            chargerPortStatusText.setText("(充电中)");
        } else if ("faulted".equalsIgnoreCase(chargerPile.getChargestatus()) && (chargerPile
                .getChargeinterfaceno().equalsIgnoreCase(selectedPort)
                || "-1".equals(selectedPort))) {
            chargerPortNameText.setTextColor(0xFF333333);
            chargerPortRadio.setChecked(false);
            if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPort = chargerPile.getChargeinterfaceno();
                chargerPortNameText.setText((Integer.valueOf(chargerPile
                        .getChargeinterfaceno()) + 1) + "号充电枪");
            } else
                chargerPortNameText.setText(chargerPile
                        .getChargeinterfaceno() + "号充电枪");
            chargerPortText.setText(chargerPile.getChargeinterfaceno());
            chargerPortStatusText.setText("(暂不可用)");
        } else if ("offline".equalsIgnoreCase(chargerPile.getChargestatus()) && (chargerPile
                .getChargeinterfaceno().equalsIgnoreCase(selectedPort)
                || "-1".equals(selectedPort))) {
            chargerPortNameText.setTextColor(0xFF333333);
            chargerPortRadio.setChecked(false);
            if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPort = chargerPile.getChargeinterfaceno();
                chargerPortNameText.setText((Integer.valueOf(chargerPile
                        .getChargeinterfaceno()) + 1) + "号充电枪");
            } else
                chargerPortNameText.setText(chargerPile
                        .getChargeinterfaceno() + "号充电枪");
            chargerPortText.setText(chargerPile.getChargeinterfaceno());
            chargerPortStatusText.setText("(离线)");
        } else if ("chargestop".equalsIgnoreCase(chargerPile.getChargestatus()) && (chargerPile
                .getChargeinterfaceno().equalsIgnoreCase(selectedPort)
                || "-1".equals(selectedPort))) {
            chargerPortNameText.setTextColor(0xFF333333);
            chargerPortRadio.setChecked(false);
            if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPort = chargerPile.getChargeinterfaceno();
                chargerPortNameText.setText((Integer.valueOf(chargerPile
                        .getChargeinterfaceno()) + 1) + "号充电枪");
            } else
                chargerPortNameText.setText(chargerPile
                        .getChargeinterfaceno() + "号充电枪");
            chargerPortText.setText(chargerPile.getChargeinterfaceno());
            chargerPortStatusText.setText("(等待拔枪)");
        } else if (chargerPile.getChargeinterfaceno().equalsIgnoreCase(selectedPort) || "-1".equals(selectedPort)) {
            chargerPortNameText.setTextColor(0xFF333333);
            chargerPortRadio.setChecked(false);
            if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                selectedPort = chargerPile.getChargeinterfaceno();
                chargerPortNameText.setText((Integer.valueOf(chargerPile
                        .getChargeinterfaceno()) + 1) + "号充电枪");
            } else
                chargerPortNameText.setText(chargerPile
                        .getChargeinterfaceno() + "号充电枪");
            chargerPortText.setText(chargerPile.getChargeinterfaceno());
            chargerPortStatusText.setText("(未知)");
        }
        // Runs for every pile passed in, matched or not; createChargingRecord later requires this
        // status to be ready.
        chargerInfo.setChargestatus(chargerPile.getChargestatus());
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped by ClickGuard before any branch runs.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_report:
                startActivity(new Intent(Activity_ChargingParam.this, FaultReportActivity.class));
                EventTracker.track("充电", "启动充电", "打开故障报修页面");
                break;
            case R.id.llayout_back:
                finish();
                break;
            case R.id.llayout_auto:
                selectAutoMode();
                EventTracker.track("充电", "启动充电", "选择充电模式：自动充满");
                break;
            case R.id.rb_auto:
                selectAutoMode();
                break;
            case R.id.rb_time:
            case R.id.llayout_time:

                selectTimeMode();

                break;
            case R.id.rb_energy:
            case R.id.llayout_energy:
                selectEnergyMode();
                break;
            case R.id.rb_money:
            case R.id.llayout_money:
                selectMoneyMode();
                break;

            // 选择充电枪
            case R.id.llayout_chargerport:
                // Opens the gun picker with the current charger info; its answer comes back in
                // onActivityResult under request code 0.
                Intent chargerportIntent = new Intent();
                chargerportIntent.putExtra("chargerinfo", chargerInfo);
                chargerportIntent.setClass(
                        Activity_ChargingParam.this,
                        Activity_SelectReadyChargerPort.class);
                chargerportIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(chargerportIntent, 0);
                break;
            // 启动充电
            case R.id.btn_start_charging:
                EventTracker.track("充电", "启动充电", "点击启动充电");
                // The loading dialog and disabled button stay until a branch below or a handler
                // message undoes them; each early return in startCharging restores the button text
                // and state.
                ShowLoadingDialog("启动中，请稍候...", false);
                startPending = true;
                startButton.setText("正在启动充电,请稍候");
                startButton.setEnabled(false);

                // Account state "1" shows the refund dialog (message 222). Otherwise, with a
                // minimum sum known, a balance below it shows the top-up dialog (111): balance 5
                // against minimum 10 goes to 111, while 10 against 10 starts charging.
                if ("1".equalsIgnoreCase(accountState)) {

                    uiHandler.sendEmptyMessage(222);

                } else {
                    if (minimumSum == null) {
                        startCharging();
                    } else {
                        if (Double.parseDouble(balance) < Double.parseDouble(minimumSum)) {

                            uiHandler.sendEmptyMessage(111);
                        } else {

                            startCharging();
                            startPending = true;

                        }
                    }
                }
                break;
            // 更新桩信息
            case R.id.llayout_refresh:
                // Restarts the poll loop at once, dropping any pending run so only one loop stays
                // scheduled.
                handler.removeCallbacksAndMessages(null);

                handler.post(pollTask);
                break;
            case R.id.ll_car:
                Intent intent1 = new Intent(this, MyCarActivity.class);
                intent1.putExtra("type", 1);
                // Request code 0x100 routes the chosen car number back through onActivityResult.
                startActivityForResult(intent1, 0x100);
                EventTracker.track("充电", "启动充电", "打开充电车辆页面");
                break;

        }
    }

    // 开始充电
    private void startCharging() {
        // 检测网络连接
        if (super.isNetConn()) {
            // 检测是否已登录
            if (super.isLogin()) {

                // 检测充电桩的状态是否处于就绪状态
                this.chargingStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
                // After the network and login checks, charging only goes on when the charger info
                // is present and the persisted status is "" or "ready"; otherwise the loading
                // dialog closes and the button is restored without a message.
                if (this.chargerInfo == null || !("".equals(this.chargingStatus) || "ready".equals(this.chargingStatus))) {
                    this.DisMissLoadingDialog();
                    startButton.setText("启动充电");
                    startButton.setEnabled(true);
                    return;
                }

                // Each mode is range-checked and mapped to the capitalised chargingType; auto
                // sends 0. A mode matching none of the four keeps the previous chargingType.
                if ("auto".equalsIgnoreCase(this.chargingMode)) {
                    this.chargingType = "Auto";
                    this.chargingValue = 0;
                } else if ("time".equalsIgnoreCase(this.chargingMode)) {
                    try {
                        // 1 to 86340 seconds is accepted, which matches the wheel range: 23 h 59
                        // min is 23*3600 + 59*60 = 86340.
                        if (this.chargingValue < 1 || this.chargingValue > 86340) {
                            this.toast("充电的时长在最小1分钟，最大600分钟");
                            startButton.setText("启动充电");
                            startButton.setEnabled(true);
                            this.DisMissLoadingDialog();
                            return;
                        }
                        this.chargingType = "Time";
                    } catch (Exception ex) {
                        this.toast("充电的时长要大于1分钟");
                        startButton.setText("启动充电");
                        startButton.setEnabled(true);
                        this.DisMissLoadingDialog();
                        return;
                    }
                } else if ("energy".equals(this.chargingMode)) {
                    try {
                        // Energy must lie in 1 to 100; the wheels produce at most 99.
                        if (chargingValue <= 0 || chargingValue > 100) {
                            this.toast("充电的电量值要大于0kWh小于500kWh");
                            startButton.setText("启动充电");
                            startButton.setEnabled(true);
                            this.DisMissLoadingDialog();
                            return;
                        }
                        this.chargingType = "Energy";
                    } catch (Exception ex) {
                        this.toast("充电的电量值要大于0kWh");
                        startButton.setText("启动充电");
                        startButton.setEnabled(true);
                        this.DisMissLoadingDialog();
                        return;
                    }
                } else if ("money".equals(chargingMode)) {
                    // Money only has to be positive; the wheels allow up to 99.
                    if (chargingValue <= 0) {
                        this.DisMissLoadingDialog();
                        this.toast("充电金额需大于0");
                        startButton.setText("启动充电");
                        startButton.setEnabled(true);
                        return;
                    }
                    this.chargingType = "Money";
                }


                // 开始充电任务
                this.startChargingTask();
            } else {
                // Without a login the screen hands over to the login screen and closes itself.
                this.DisMissLoadingDialog();
                this.toast("登录超时，请重新登录！");
                Intent intent = new Intent();
                intent.setClass(Activity_ChargingParam.this,
                        Activity_Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // Without network the screen stays open so the user can press start again.
            this.DisMissLoadingDialog();
            this.toast("网络中断，请稍候再试");
            startButton.setText("启动充电");
            startButton.setEnabled(true);
        }
    }


    /**
     * Auto needs no value, so the wheel positions are cleared and no popup is shown.
     */
    private void selectAutoMode() {
        this.provinceSelection = 0;
        this.citySelection = 0;
        this.chargingMode = "auto";
        refreshModeSelection();
    }

    /**
     * Reopens the wheels on the amount already chosen when money is the current mode: 25 yuan puts
     * tens at 2 and units at 5. Otherwise both start at 0, which lets setWheelSelection apply its
     * default.
     */
    private void selectMoneyMode() {
        if (chargingValue > 0 && "money".equalsIgnoreCase(this.chargingMode)) {
            this.provinceSelection = chargingValue / 10;
            this.citySelection = chargingValue % 10;
        } else {
            this.provinceSelection = 0;
            this.citySelection = 0;
        }
        showWheelDialog("money");
    }

    /**
     * Splits the stored seconds into hours and minutes: 5400 gives 1 and (5400 % 3600) / 60 = 30.
     */
    private void selectTimeMode() {
        if (chargingValue > 0 && "time".equalsIgnoreCase(this.chargingMode)) {
            this.provinceSelection = chargingValue / 3600;
            this.citySelection = (chargingValue % 3600) / 60;
        } else {
            this.provinceSelection = 0;
            this.citySelection = 0;
        }
        showWheelDialog("time");
    }

    /**
     * Same digit split as money: 40 gives 4 and 0.
     */
    private void selectEnergyMode() {
        if (chargingValue > 0 && "energy".equalsIgnoreCase(this.chargingMode)) {
            this.provinceSelection = chargingValue / 10;
            this.citySelection = chargingValue % 10;
        } else {
            this.provinceSelection = 0;
            this.citySelection = 0;
        }
        showWheelDialog("energy");
    }

    private void hideModeLabels() {
        this.timeDrawableText.setVisibility(View.GONE);
        this.energyDrawableText.setVisibility(View.GONE);
        this.moneyDrawableText.setVisibility(View.GONE);
    }

    /**
     * Hides all three value labels, then, only for a mode whose checked flag is still false,
     * updates the four radios and shows that mode's label. Auto also zeroes chargingValue on every
     * call.
     */
    private void refreshModeSelection() {
        hideModeLabels();

        if ("auto".equalsIgnoreCase(this.chargingMode)) {
            this.chargingValue = 0;
            if (!autoChecked) {
                autoChecked = true;
                timeChecked = energyChecked = moneyChecked = false;
                this.chargingMode = "auto";
                autoRadio.setChecked(true);
                timeRadio.setChecked(false);
                energyRadio.setChecked(false);
                moneyRadio.setChecked(false);
            }

        } else if ("money".equalsIgnoreCase(this.chargingMode)) {
            if (!moneyChecked) {
                autoChecked = timeChecked = energyChecked = false;
                moneyChecked = true;
                this.chargingMode = "money";
                autoRadio.setChecked(false);
                timeRadio.setChecked(false);
                energyRadio.setChecked(false);
                moneyRadio.setChecked(true);
                moneyDrawableText.setVisibility(View.VISIBLE);
            }
        } else if ("time".equalsIgnoreCase(this.chargingMode)) {
            if (!timeChecked) {
                timeChecked = true;
                autoChecked = energyChecked = moneyChecked = false;
                this.chargingMode = "time";
                autoRadio.setChecked(false);
                timeRadio.setChecked(true);
                energyRadio.setChecked(false);
                moneyRadio.setChecked(false);
                timeDrawableText.setVisibility(View.VISIBLE);
            }
        } else if ("energy".equalsIgnoreCase(this.chargingMode)) {
            if (!energyChecked) {
                energyChecked = true;
                autoChecked = timeChecked = moneyChecked = false;
                this.chargingMode = "energy";
                autoRadio.setChecked(false);
                timeRadio.setChecked(false);
                energyRadio.setChecked(true);
                moneyRadio.setChecked(false);
                energyDrawableText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies a pile status from polling to the start button. Ready enables it unless a start is
     * pending, and shows statusMsgText whenever the point status is not available. Someone else
     * charging blocks it only while this screen is not itself charging; faulted, offline and
     * chargestop get their own red labels, other statuses the generic one, and nopile leaves the
     * button as it was.
     */
    private void updateStatusView(String status, String pointStatus) {
        if ("ready".equalsIgnoreCase(status)) {
            if ("available".equalsIgnoreCase(pointStatus)) {
                statusMsgText.setVisibility(View.GONE);
            } else {
                statusMsgText.setVisibility(View.VISIBLE);
            }

            portReady = true;
            // 设置启动充电的按钮状态
            startButton.setText("启动充电");
            startButton.setBackgroundResource(R.drawable.selector_btn_public);

            if (!startPending) {
                startButton.setEnabled(true);
            }
        } else {
            if ("charging".equalsIgnoreCase(status)) {
                if (!isCharging) {
                    startButton.setBackgroundResource(R.drawable.btn_bg_red);
                    startButton.setEnabled(false);
                    startButton.setText("已有人在充电,请稍候再试");
                }
            } else if ("faulted".equalsIgnoreCase(status)) {
                startButton.setEnabled(false);
                startButton.setBackgroundResource(R.drawable.btn_bg_red);
                startButton.setText("暂不可用");
            } else if ("offline".equalsIgnoreCase(status)) {
                startButton.setEnabled(false);
                startButton.setBackgroundResource(R.drawable.btn_bg_red);
                startButton.setText("桩离线,请稍候再试");
            } else if ("chargestop".equalsIgnoreCase(status)) {
                startButton.setEnabled(false);
                startButton.setBackgroundResource(R.drawable.btn_bg_red);
                startButton.setText("桩已停止充电,等待拔枪结算");
            } else if (!"nopile".equalsIgnoreCase(status)) {
                startButton.setEnabled(false);
                startButton.setBackgroundResource(R.drawable.btn_bg_red);
                startButton.setText("状态未知,请稍候再试");
            }
        }
    }

    /**
     * 创建充电记录并跳转到充电界面
     */
    private void createChargingRecord() {
        // 设置推送别名
        JPushInterface.setAlias(this, 1, this
                .getAccount());
        // 检测是否登录
        if (super.isLogin()) {
            // 检测充电桩信息是否有效
            if (this.chargerInfo != null && "ready".equalsIgnoreCase(this.chargerInfo.getChargestatus())) {
                // Reached from ChargingHandler message 1. The pile at selectedPileIndex must also
                // be ready; if not, the start is abandoned and the gun picker reopens under
                // request code 0.
                ws_ChargerPile chargerPile = this.chargerInfo.getChargingPile().get(this.selectedPileIndex);
                if (!"ready".equalsIgnoreCase(chargerPile.getChargestatus())) {
                    this.DisMissLoadingDialog();
                    this.toast("请选择空闲的充电枪!");
                    startButton.setText("启动充电");
                    startButton.setEnabled(true);
                    Intent chargerportIntent = new Intent();
                    chargerportIntent.putExtra("chargerinfo", chargerInfo);
                    chargerportIntent.setClass(
                            Activity_ChargingParam.this,
                            Activity_SelectReadyChargerPort.class);
                    chargerportIntent
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(chargerportIntent, 0);
                    return;
                }
                if ("money".equalsIgnoreCase(this.chargingMode)) {
                }

                // The record time is local time as yyyy-MM-dd HH:mm:ss; the row id is the current
                // time in milliseconds and is also what is stored under the record id key.
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // 插入充电记录到本地
                this.chargingRecord = new ChargingRecord();
                this.chargingRecord.setChargingrecordrowid(System.currentTimeMillis());
                this.chargingRecord.setChargernumber(this.chargerInfo
                        .getChargepointserialnumber());
                this.chargingRecord.setChargingtype(this.chargingMode);
                this.chargingRecord.setChargingvalue(this.chargingValue);
                this.chargingRecord.setAccount(this.getAccount());
                // Status 0 and record type 0 with zero price and fees; pollTask looks up type-0
                // records when the status key turns to pay.
                this.chargingRecord.setChargingstatus(0);
                this.chargingRecord.setDatadate(sdf.format(timestamp));
                this.chargingRecord.setRecordtype(0);
                this.chargingRecord.setPrice(0);
                this.chargingRecord.setServicefees(0);
                // 保存充电信息到数据库中
                ChargingRecordDao.insert(this.chargingRecord);

                // 更改充电状态
                this.isCharging = true;

                // 存储充电状态到sp中，状态修改为已就绪
                AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS, "ready");
                // These keys are what onResume and pollTask read back; the port key is also what
                // ChargingHandler message 0 forwards to the running screen.
                AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID, this.chargingRecord.getChargingrecordrowid() + "");
                AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, this.chargingRecord.getChargernumber());
                AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE, qrCode);
                AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERPORT, this.selectedPort);


                // The running screen opens with ischarging false and this screen finishes, so it
                // is gone from the back stack.
                Intent intent = new Intent();
                intent.setClass(Activity_ChargingParam.this,
                        Activity_ChargingRunning_v4.class);
                Bundle bundl = new Bundle();
                bundl.putBoolean("ischarging", false);
                bundl.putString("chargingtype", this.chargingType);
                bundl.putString("qrcode", this.qrCode);
                bundl.putInt("chargingvalue", this.chargingValue);
                bundl.putString("chargeport", this.selectedPort);
                bundl.putString("carnum", carNumText.getText() + "");
                bundl.putSerializable("chargerinfo", this.chargerInfo);
                intent.putExtras(bundl);
                startActivity(intent);
                finish();

            } else {
                // A charger whose status is not ready only gets the button restored, without a
                // message.
                this.DisMissLoadingDialog();
                startButton.setText("启动充电");
                startButton.setEnabled(true);
            }
        } else {
            // When not logged in the login screen opens, but this screen stays open beneath it.
            this.DisMissLoadingDialog();
            this.toast("充电请先登录账号");
            Intent intent = new Intent();
            intent.setClass(Activity_ChargingParam.this,
                    Activity_Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logInfoWithTag("life", "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfoWithTag("life", "onPause");
        // Stops polling while the screen is hidden; onResume posts pollTask again.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.logInfoWithTag("life", "onRestart");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logInfoWithTag("life", "onDestroy");
        DisMissLoadingDialog();
        // All three handlers are cleared so queued polls, results and dialog messages do not reach
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * chargingTask is reused for each start; its outcome arrives in ChargingHandler.
     */
    private void startChargingTask() {
        taskScheduler.execute(chargingTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gun picker result: the returned index must point at a ready pile, in which case it
        // becomes the selected gun and its label is shown one-based, e.g. interface 2 reads 3号充电桩.
        // A non-ready choice or a cancel keeps the previous gun.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                int index = data.getExtras().getInt("index");
                ws_ChargerPile chargerPile = chargerInfo.getChargingPile().get(index);
                if ("ready".equalsIgnoreCase(chargerPile.getChargestatus())) {
                    if (AppUtils.isNumeric(chargerPile.getChargeinterfaceno())) {
                        selectedPort = chargerPile.getChargeinterfaceno();
                        selectedPileIndex = index;
                        chargerPortNameText.setText((Integer.valueOf(chargerPile
                                .getChargeinterfaceno()) + 1) + "号充电桩");
                    } else
                        chargerPortNameText.setText(chargerPile
                                .getChargeinterfaceno() + "号充电桩");
                    chargerPortText.setText(chargerPile.getChargeinterfaceno());
                    chargerPortStatusText.setText("(空闲)");
                    portReady = true;
                }

            }
        } else if (requestCode == 0x100) {
            if (resultCode == RESULT_OK) {
                String carNum = data.getStringExtra("carNum");
                AppLog.logInfoWithTag("heng", "选择车辆：" + carNum);
                carNumText.setText(carNum);
            }
        }
    }

    /**
     * Handles the charging task outcome and the dialog codes through a weak reference, so a
     * pending message does nothing once the screen has been collected.
     */
    static class ChargingHandler extends Handler {
        private final WeakReference<Activity_ChargingParam> activityRef;

        ChargingHandler(Activity_ChargingParam activity) {
            activityRef = new WeakReference<Activity_ChargingParam>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Activity_ChargingParam activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Message 0: the charge is reported as started and the running screen opens in
                // charging mode with the port read back from preferences; this screen then
                // finishes.
                case 0:
                    ApiClient apiClient = new ApiClient();
                    apiClient.reportChargingStart(activity.getAccount(), activity.chargerNumber, activity.selectedPort, null);
                    Intent intent = new Intent();
                    intent.setClass(activity,
                            Activity_ChargingRunning_v4.class);
                    Bundle bundl = new Bundle();
                    // 标记为充电状态
                    bundl.putBoolean("ischarging", true);
                    bundl.putString("chargingtype", activity.chargingType);
                    bundl.putString("qrcode", activity.qrCode);
                    bundl.putInt("chargingvalue", activity.chargingValue);
                    bundl.putString("chargeport",
                            AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERPORT));
                    bundl.putSerializable("chargerinfo", activity.chargerInfo);
                    intent.putExtras(bundl);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                // Message 1: a pending error from the extras is consumed instead of starting;
                // otherwise the record is created and the running screen opens.
                case 1:
                    if (!("".equals(activity.errorMessage) || activity.errorMessage == null)) {
                        activity.errorMessage = "";
                    } else {
                        // 创建充电记录
                        activity.createChargingRecord();
                    }
                    break;
                // Message 222, sent when account state is "1": a dialog that cannot be cancelled
                // explains the account is in refund; its only button closes it and restores the
                // start button.
                case 222:
                    activity.DisMissLoadingDialog();
                    activity.rechargeDialog = new Dialog(activity,
                            R.style.rechargedialog);
                    activity.rechargeDialogView = LayoutInflater.from(activity)
                            .inflate(R.layout.recharge_dialog_layout, null);
                    activity.rechargeDialog.setContentView(activity.rechargeDialogView);
                    activity.rechargeCancelText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.btn_cancel);
                    activity.rechargeGoText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.btn_go_recharge);
                    activity.rechargeContextText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.tv_context);

                    activity.rechargeTitleText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.tv_titile);

                    activity.rechargeContextText
                            .setText("由于您发起了退款，正处于退款中状态。暂时无法使用充电服务！请联系客服");
                    activity.rechargeGoText.setText("确定");

                    activity.rechargeTitleText.setText("无法启动充电");
                    activity.rechargeCancelText.setVisibility(View.GONE);

                    activity.rechargeDialog.setCancelable(false);
                    activity.rechargeGoText
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (ClickGuard.INSTANCE.isFastClick())
                                        return;
                                    activity.rechargeDialog.dismiss();
                                    activity.startButton.setEnabled(true);
                                    activity.startButton.setText("启动充电");
                                }
                            });

                    activity.rechargeDialog.show();

                    break;


                // Message 333 warns of a low balance and offers going to recharge or continuing
                // the start.
                case 333:
                    activity.DisMissLoadingDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("您的余额不多,此次充电可能无法充满!");
                    builder.setPositiveButton("去充值", (di, which) -> {

                        goRecharge(activity, di, which);
                    });

                    builder.setNegativeButton("继续充电", (di, which) -> {
                        continueCharging(activity, di, which);
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.black));
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.public_color));
                    break;

                // Message 111: the balance is below the minimum sum. Cancel restores the start
                // button; going to recharge leaves it disabled, and after returning onResume
                // clears startPending so the next ready status from polling enables it again.
                case 111:
                    activity.DisMissLoadingDialog();
                    activity.rechargeDialog = new Dialog(activity,
                            R.style.rechargedialog);
                    activity.rechargeDialogView = LayoutInflater.from(activity)
                            .inflate(R.layout.recharge_dialog_layout, null);
                    activity.rechargeDialog.setContentView(activity.rechargeDialogView);
                    activity.rechargeCancelText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.btn_cancel);
                    activity.rechargeGoText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.btn_go_recharge);
                    activity.rechargeContextText = (TextView) activity.rechargeDialogView
                            .findViewById(R.id.tv_context);
                    activity.rechargeContextText
                            .setText("启动充电最小金额为：" + activity.minimumSum
                                    + "元,您当前的余额是：" + activity.balance + "元。"
                                    + "是否充值?");
                    activity.rechargeDialog.setCancelable(false);
                    activity.rechargeCancelText
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    activity.startButton.setEnabled(true);
                                    activity.startButton.setText("启动充电");
                                    activity.rechargeDialog.dismiss();
                                }
                            });
                    activity.rechargeGoText
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (ClickGuard.INSTANCE.isFastClick())
                                        return;
                                    Intent intent = new Intent();
                                    intent.putExtra("money", activity.balance);
                                    intent.setClass(activity,
                                            Activity_Recharge.class);
                                    activity.startActivity(intent);
                                    EventTracker.track("充电", "启动充电",
                                            "打开充值页面");
                                    activity.rechargeDialog.dismiss();

                                }
                            });
                    activity.rechargeDialog.show();
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens the recharge screen with the balance and closes the dialog; the start button is
         * left as it was.
         */
        private static void goRecharge(Activity_ChargingParam activity, DialogInterface di, int which) {
            if (ClickGuard.INSTANCE.isFastClick())
                return;
            Intent intent = new Intent();
            intent.putExtra("money", activity.balance);
            intent.setClass(activity,
                    Activity_Recharge.class);
            activity.startActivity(intent);
            di.dismiss();
        }

        /**
         * Runs the normal start checks again and marks a start as pending so polling does not
         * re-enable the button meanwhile.
         */
        private static void continueCharging(Activity_ChargingParam activity, DialogInterface di, int which) {
            // 点击继续充电
            activity.startCharging();
            activity.startPending = true;
            di.dismiss();
        }
    }

    /**
     * Runs pollTask on the looper of the thread that built the activity, which is the main thread.
     */
    Handler handler = new Handler();
    /**
     * Set in onCreate; receives pollTask replies as message 1.
     */
    private ResultHandler resultHandler;

    /**
     * Polls while the persisted status is "" or "ready", rescheduling itself every 15000 ms. A
     * charger with a single gun sends that gun's interface number with the request, several guns
     * send an empty one. Replies are posted to resultHandler as message 1 with the JSON under
     * "result".
     */
    Runnable pollTask = new Runnable() {

        @Override

        public void run() {


            try {
                chargingStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
                if ("".equals(chargingStatus) || "ready".equals(chargingStatus)) {
                    String ws_chargeinterfaceno = "";
                    // 如果当前桩下只有一把枪则输入枪号
                    if (chargerInfo.getChargingPile().size() == 1) {
                        ws_chargeinterfaceno = chargerInfo.getChargingPile().get(0).getChargeinterfaceno();
                    }

                    apiClient.getChargerPileStatus(getAccount(),
                            qrCode,
                            ws_chargeinterfaceno,
                            new ApiClient.ResultCallback() {

                                @Override
                                public void ResultCallBack(String json) {
                                    final Message msg = new Message();
                                    msg.what = 1;
                                    final Bundle data = new Bundle();
                                    data.putCharSequence("result", json);
                                    msg.setData(data);
                                    resultHandler.sendMessage(msg);
                                }
                            });

                    handler.postDelayed(this, 15000);
                } else if ("pay".equals(chargingStatus)) {
                    if (!("".equals(recordId) || "0".equals(recordId))) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("chargingrecordrowid",
                                recordId);
                        List<ChargingRecord> list = ChargingRecordDao.query(map);
                        if (list.size() > 0) {
                            chargingRecord = list.get(0);
                            if (chargingRecord.getRecordtype() == 0) {
                                ChargerRecord record = ChargingRecordDao.findChargerRecord(chargingRecord.getChargernumber(), chargingRecord.getAccount(), chargingRecord.getTransactionid() + "");
                                if (record != null) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderno", record.getOrderno());
                                    bundle.putBoolean("isoffline", false);
                                    intent.putExtras(bundle);
                                    intent.setClass(Activity_ChargingParam.this,
                                            Activity_OrderRecord_details_v2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                    AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS, "");
                    AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "0");
                    AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
                } else {

                    // Any other status ends the loop.
                    handler.removeCallbacks(this);
                }
            } catch (Exception ex) {
                // An exception raised before postDelayed also ends the loop until onResume or a
                // refresh tap posts it again.
                ex.printStackTrace();
            }
        }
    };


    /**
     * Confirm turns the two wheel positions into a label and chargingValue for the mode fixed at
     * construction; cancel only closes the popup. Each button has its own instance, so amount is
     * kept per button.
     */
    class WheelButtonListener implements View.OnClickListener {
        private String mode = "";
        private int amount = 0;

        public WheelButtonListener(String mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_cancel:
                    wheelPopup.dismiss();
                    setWindowAlpha(1f);

                    break;
                case R.id.btn_confirm:
                    // A 0 and 0 pick is rejected with a toast and the popup stays open.
                    int sub = provinceSelection + citySelection;
                    if (sub == 0) {
                        toast("必须大于0", "err");
                        return;
                    }
                    // The first wheel's value prefixes the text unless it is 0.
                    String tip = provinceSelection == 0 ? "" : provinceSelection + "";
                    // Time: 0 h 45 min shows 45分钟 and gives 2700 s; 1 h 30 min shows 1小时30分钟 and
                    // gives (30 + 1*60) * 60 = 5400 s.
                    if ("time".equalsIgnoreCase(mode)) {
                        if ("".equals(tip)) {
                            tip = citySelection + "分钟";
                            timeDrawableText.setText("选择充电时间：" + tip);
                            amount = citySelection * 60;
                        } else {
                            tip += "小时";
                            tip += citySelection + "分钟";
                            timeDrawableText.setText("选择充电时间：" + tip);
                            amount = (citySelection + Integer.parseInt(provinceSelection + "") * 60) * 60;
                        }
                        EventTracker.track("充电", "启动充电", "选择充电模式：按指定时长");
                    } else if ("money".equalsIgnoreCase(mode)) {
                        tip += citySelection + "元";
                        moneyDrawableText.setText("选择充电金额：" + tip);
                        amount = provinceSelection * 10 + citySelection;
                        EventTracker.track("充电", "启动充电", "选择充电模式：按指定金额");
                    } else {
                        tip += citySelection + "度";
                        energyDrawableText.setText("选择充电电量：" + tip);
                        amount = provinceSelection * 10 + citySelection;
                        EventTracker.track("充电", "启动充电", "选择充电模式：按指定电量");
                    }
                    if ("auto".equalsIgnoreCase(mode)) {
                        return;
                    } else if (amount > 0) {
                        chargingMode = mode;
                        chargingValue = amount;
                        refreshModeSelection();
                        wheelPopup.dismiss();
                        setWindowAlpha(1f);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Current wheel positions: hours and minutes for time, tens and units for money and energy.
     * selectAutoMode and the three select methods set them, the wheel listeners update them, and
     * confirm reads them.
     */
    private int provinceSelection = 0;
    private int citySelection = 0;

    /**
     * Applies a status reply from pollTask through a weak reference; empty replies and empty pile
     * lists are ignored.
     */
    static class ResultHandler extends Handler {
        private WeakReference<Activity_ChargingParam> activityRef;

        ResultHandler(Activity_ChargingParam mainActivity) {
            activityRef = new WeakReference<Activity_ChargingParam>(
                    mainActivity);
        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Activity_ChargingParam activity = activityRef.get();
            if (activity == null) {
                return;
            }
            final String json = msg.getData().getString("result");
            if (json == null || "".equals(json)) {
                return;
            }
            switch (msg.what) {
                case 1:
                    List<ws_ChargerPile> chargerPileList = null;
                    chargerPileList = AppUtils.parseJsonList(json, "chargingpile",
                            ws_ChargerPile.class);
                    if (chargerPileList == null || chargerPileList.size() <= 0) {
                        return;
                    }
                    activity.chargerPortIcon.setVisibility(View.VISIBLE);
                    // The reply's piles replace chargerInfo's list, so later index lookups use
                    // this order.
                    activity.chargerInfo.setChargingPile(chargerPileList);
                    //下面是更新桩状态
                    for (int i = 0; i < chargerPileList.size(); i++) {
                        ws_ChargerPile chargerPile = chargerPileList.get(i);
                        String selectPort = activity.selectedPort;
                        // With no gun selected, the first ready pile is shown and its position
                        // taken as selectedPileIndex; the start button is not touched until a
                        // later poll matches the port pinned by updatePileStatus.
                        if ("-1".equals(selectPort)) {
                            if ("ready".equalsIgnoreCase(chargerPile.getChargestatus())) {
                                activity.updatePileStatus(chargerPile);
                                activity.selectedPileIndex = i;
                                break;
                            }
                        } else {
                            // With a gun selected, only its matching pile is applied: gun row,
                            // start button, and the charger status and point status that
                            // createChargingRecord reads. selectedPileIndex is left as it was.
                            if (selectPort.equalsIgnoreCase(chargerPile.getChargeinterfaceno())) {
                                activity.updatePileStatus(chargerPile);
                                activity.updateStatusView(chargerPile.getChargestatus(), chargerPile.getChargepointstatus());
                                activity.chargerInfo.setChargestatus(chargerPile.getChargestatus());
                                activity.chargerInfo.setChargepointstatus(chargerPile.getChargepointstatus());
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }
}

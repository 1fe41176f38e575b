/*
 * Shows one charging reservation and lets the user act on it. The reservation comes either as a
 * serializable intent extra or, when that is absent, from a server request, and both paths end in
 * showBespeakInfo, which fills the views and toggles sections by status codes. A push-message
 * receiver registered in onCreate and unregistered in onDestroy reloads the reservation on an
 * enter event. On an exit event it starts a background task that reports back through the handler.
 * Clicks lead to cancelling, calling the site guard, paying an unpaid order, or starting charging
 * through a DataLoader whose callback reloads the reservation.
 */
package com.welbeno.wckc.mybespeak;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.order.Activity_AllOrder_Balance;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.DataLoader;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyBespeakInfo extends BaseActivity implements View.OnClickListener, DataLoader.Callback {

    private LinearLayout backLayout;
    private LinearLayout scanQrLayout;

    /**
     * Null until it is set from the intent or the server; showBespeakInfo and the click actions
     * all read it.
     */
    private MyBespeakInfo bespeakInfo;

    /**
     * One shared progress dialog, shown in onCreate and again by startCharging. It is cancelled by
     * showBespeakInfo, the load callback, the handler and OnScanQRCodeResult.
     */
    private ProgressDialog loadingDialog;

    private TextView siteNameText;
    private TextView parkingLotText;
    private TextView chargeTimeText;
    private TextView arriveTimeText;
    private TextView guardTeleText;

    private ImageView qrCodeImage;
    private TextView qrCodeText;

    private TextView qrCodeMsgText;
    private TextView statusText;
    private TextView orderStatusText;
    private LinearLayout orderStatusLayout;
    private LinearLayout qrCodeLayout;
    private LinearLayout guardTeleLayout;

    private Button cancelButton;
    private Button payButton;

    private MessageReceiver messageReceiver;

    private Dialog dialog;
    /**
     * Shared by the guard-phone and cancel dialogs; each of them resets the title and both buttons
     * before calling create().
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * Static, so other classes can read it. It is set in onResume and cleared only in onDestroy,
     * not in onPause.
     */
    public static boolean isForeground = false;
    /**
     * Receives the outcome of the ChargingTask started on an exit push. A message with what 2
     * carries a JSON object with orderno and opens the payment screen for that order. A message
     * with any what value ends with finish().
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                loadingDialog.cancel();
                toast("存在未支付订单，请先支付订单！");
                // If orderno is missing, the JSONException is only logged, so no payment screen
                // opens but finish() still runs.
                try {
                    JSONObject jsonobj = (JSONObject) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("orderno", jsonobj.getString("orderno"));
                    intent.setClass(Activity_MyBespeakInfo.this, Activity_AllOrder_Balance.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybespeakinfo);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Paired with unregisterReceiver in onDestroy.
        registerMessageReceiver();

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("正在获取预约信息...");
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot dismiss it, so it stays up until a load result or showBespeakInfo
        // cancels it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        Intent intent = getIntent();
        if (intent != null) {
            bespeakInfo = (MyBespeakInfo) intent.getSerializableExtra("bespeakinfo");
        }
        // Views must be bound before showBespeakInfo runs, because it writes into them.
        initViews();

        // Without the extra, the reservation is fetched for the current account and the dialog
        // stays up until the server replies.
        if (bespeakInfo == null) {
            loadBespeakInfo();
        } else {
            showBespeakInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        // Drops handler messages that are already queued, so a ChargingTask result posted earlier
        // is not handled after destruction.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(messageReceiver);
    }

    /**
     * Acts only on broadcasts of the application's message action whose non-empty JSON body has
     * respCode 7002, compared case-insensitively. Null or empty messages are ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainApplication.instance.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(MainApplication.instance.KEY_MESSAGE);

                if (message != null && !"".equals(message)) {
                    try {
                        JSONObject messageObj = new JSONObject(message);

                        if (messageObj.has("respCode")) {
                            if ("7002".equalsIgnoreCase(messageObj.getString("respCode"))) {
                                // When result is 1, the server msg is shown and then status is
                                // checked case-insensitively. "enter" reloads the reservation.
                                // "exit" runs a ChargingTask named NoPayOrder for the account,
                                // with the handler above receiving its outcome. Any other status
                                // only shows the toast.
                                if ("1".equals(messageObj.getString("result"))) {
                                    toast(messageObj.getString("msg"));
                                    if ("enter".equalsIgnoreCase(messageObj.getString("status"))) {
                                        loadBespeakInfo();
                                    } else if ("exit".equalsIgnoreCase(messageObj.getString("status"))) {
                                        TaskExecutor.getInstance().execute(new ChargingTask(getAccount(), "NoPayOrder", handler));
                                    }
                                } else {
                                    toast(messageObj.getString("msg"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("与服务器失去连接，请稍候再试");
                    }

                }

            }
        }
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority puts this receiver ahead of lower-priority receivers when this action is
        // sent as an ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MainApplication.instance.MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }

    private void initViews() {
        dialogBuilder = new AlertDialog.Builder(this);
        backLayout = (LinearLayout) findViewById(R.id.llayout_history_back);
        backLayout.setOnClickListener(this);

        scanQrLayout = (LinearLayout) findViewById(R.id.llayout_top_scanqrcode);
        scanQrLayout.setOnClickListener(this);

        siteNameText = (TextView) findViewById(R.id.tv_mybespeak_sitename);
        parkingLotText = (TextView) findViewById(R.id.tv_mybespeak_parkinglot);
        arriveTimeText = (TextView) findViewById(R.id.tv_mybespeak_arrivetime);
        chargeTimeText = (TextView) findViewById(R.id.tv_mybespeak_chargetime);
        guardTeleText = (TextView) findViewById(R.id.tv_mybespeak_guardtele);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);

        cancelButton = (Button) findViewById(R.id.btn_mybespeak_cancel);
        cancelButton.setOnClickListener(this);
        qrCodeMsgText = (TextView) findViewById(R.id.tv_showqrcodemsg);
        statusText = (TextView) findViewById(R.id.tv_mybespeak_status);

        orderStatusLayout = (LinearLayout) findViewById(R.id.llayout_orderstatus);
        guardTeleLayout = (LinearLayout) findViewById(R.id.llayout_guardtele);
        guardTeleLayout.setOnClickListener(this);
        orderStatusText = (TextView) findViewById(R.id.tv_mybespeak_orderstatus);
        payButton = (Button) findViewById(R.id.btn_orderpay);
        payButton.setOnClickListener(this);

        qrCodeLayout = (LinearLayout) findViewById(R.id.llayout_qrcode);
        qrCodeText = (TextView) findViewById(R.id.tv_qrcode);
    }

    /**
     * Requests the reservation for the logged-in account and parses the JSON under key parame into
     * MyBespeakInfo. A null parse result shows the expired-or-not-reserved toast and closes the
     * screen.
     */
    private void loadBespeakInfo() {
        ApiClient apiClient = new ApiClient();
        apiClient.getBespeakInfo(getAccount(), new ApiClient.ResultCallback() {

            @Override
            public void ResultCallBack(String result) {
                bespeakInfo = AppUtils.parseObject(result, "parame", MyBespeakInfo.class);
                if (bespeakInfo != null) {
                    showBespeakInfo();
                } else {
                    toast("预约已失效或未预约");
                    finish();
                }
                // Cancelled on both paths; on success showBespeakInfo has already cancelled it
                // once.
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Each status string maps to one view state. orderStatus 3 shows the unpaid row. A non-empty
     * QR code is shown both as text and as a 600 by 600 image. The cancel button is visible only
     * for status 1. Status values outside 1 to 5 leave the status text as it was.
     */
    @SuppressLint("NewApi")
    private void showBespeakInfo() {
        loadingDialog.cancel();
        siteNameText.setText(bespeakInfo.getSitename());
        parkingLotText.setText(bespeakInfo.getParkinglot());
        // Charge time is shown in minutes, so 30 becomes "30分钟".
        chargeTimeText.setText(bespeakInfo.getChargeTime() + "分钟");
        arriveTimeText.setText(bespeakInfo.getEndtime());
        if ("3".equals(bespeakInfo.getOrderStatus())) {// 未支付
            orderStatusLayout.setVisibility(View.VISIBLE);
            orderStatusText.setText("未支付");
        } else {
            orderStatusLayout.setVisibility(View.GONE);
        }

        if (!"".equals(bespeakInfo.getQRCode())) {
            qrCodeLayout.setVisibility(View.VISIBLE);
            qrCodeText.setText(bespeakInfo.getQRCode());
            Bitmap qrCodeBitmap = encodeQrBitmap(bespeakInfo.getQRCode(), 600, 600);
            qrCodeImage.setBackground(new BitmapDrawable(qrCodeBitmap));
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }

        if (!"1".equals(bespeakInfo.getStatus())) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if ("1".equals(bespeakInfo.getStatus())) {// 生效
            statusText.setText("已生效，请及时到达充电地点");
        } else if ("2".equals(bespeakInfo.getStatus())) {// 失效
            statusText.setText("已失效，请重新预约");
        } else if ("3".equals(bespeakInfo.getStatus())) {// 取消
            statusText.setText("已取消，请重新预约");
        } else if ("4".equals(bespeakInfo.getStatus())) {// 已进场
            statusText.setText("已进场!");
        } else if ("5".equals(bespeakInfo.getStatus())) {// 已出场
            statusText.setText("已出场，欢迎下次预约充电");
        }
    }

    /**
     * Converts ZXing's bit matrix into a black-on-white bitmap of the same size. Module (x, y)
     * goes to index y * width + x, so for a 600-wide matrix, (2, 1) lands at 602.
     */
    private Bitmap toBitmap(BitMatrix matrix, String httpUrl) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // 像素按行存放，有码点处为黑色，其余为白色
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xFF000000;
                } else {
                    pixels[y * width + x] = 0xFFFFFFFF;
                }

            }
        }
        // RGB_565 has no alpha channel, which is enough because both colours used are fully
        // opaque.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Encodes the text as a QR code of the requested pixel size. On WriterException the stack
     * trace is logged and null is returned.
     */
    private Bitmap encodeQrBitmap(String httpUrl, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix matrix = writer.encode(httpUrl, BarcodeFormat.QR_CODE, width, height);
            return toBitmap(matrix, httpUrl);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the guard number is empty. The negative button sends
     * android.intent.action.CALL with a tel: URI, which places the call directly and needs the
     * phone-call permission.
     */
    private void showGuardTeleDialog() {
        if (!"".equals(bespeakInfo.getGuardtele())) {
            dialogBuilder.setTitle("正准备拔打管理员电话：");
            dialogBuilder.setMessage(bespeakInfo.getGuardtele());
            dialogBuilder.setPositiveButton("不想拔打", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setNegativeButton("联系管理员", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + bespeakInfo.getGuardtele()));
                    startActivity(phoneIntent);
                }
            });
            dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * An active reservation (status 1) that still has a QR code is refused with a toast telling
     * the user to scan in with the guard first. Otherwise the progress dialog is shown again. A
     * DataLoader is then built from the charge point serial number, the reservation and this
     * activity as its callback.
     */
    private void startCharging() {
        if ("1".equals(bespeakInfo.getStatus())) {// 生效
            if (!"".equals(bespeakInfo.getQRCode())) {
                toast("请先到管理员处扫码进场后，再启动充电!");
                return;
            }
        }

        loadingDialog.setTitle("正在获取信息...");
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();

        DataLoader dataLoader = new DataLoader(this, bespeakInfo.getChargepointserialnumber(), bespeakInfo);
        dataLoader.load();
    }

    /**
     * Confirming calls cancelBespeak with the account and the reservation id. Only a successful
     * reply shows a toast and closes the screen, and any other reply gives no feedback.
     */
    private void showCancelDialog() {
        dialogBuilder.setTitle("是否取消本次预约充电？");
        dialogBuilder.setPositiveButton("不想取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("取消预约", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient apiClient = new ApiClient();
                apiClient.cancelBespeak(getAccount(), bespeakInfo.getId(), new ApiClient.ResultCallback() {

                    @Override
                    public void ResultCallBack(String result) {
                        if (AppUtils.isSuccess(result)) {
                            toast("预约订单已取消！");
                            finish();
                        }
                    }
                });
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // ClickGuard decides which taps count as too fast, and those are dropped before any action
        // runs.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llayout_history_back:
                finish();
                break;
            case R.id.llayout_top_scanqrcode:
                // Starting charging needs a network connection; without one only a toast is shown.
                if (isNetConn()) {
                    startCharging();
                } else {
                    toast("网络中断，请稍候再试");
                }
                break;
            case R.id.btn_mybespeak_cancel:
                showCancelDialog();
                break;
            case R.id.llayout_guardtele:
                showGuardTeleDialog();
                break;
            // Opens payment for this reservation's order number with CLEAR_TOP, then closes this
            // screen.
            case R.id.btn_orderpay:
                Intent intent = new Intent();
                intent.putExtra("orderno", bespeakInfo.getOrderno());
                intent.setClass(Activity_MyBespeakInfo.this, Activity_AllOrder_Balance.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * DataLoader.Callback method. The result string is not read; the dialog is cancelled and the
     * reservation is reloaded from the server.
     */
    @Override
    public void OnScanQRCodeResult(String result) {
        loadingDialog.cancel();
        loadBespeakInfo();
    }
}

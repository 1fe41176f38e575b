/*
 * Lets the user report a fault on a charging pile: scan its QR code, pick one fault type, add a
 * description and submit. The scan button starts NormalScanQRActivity with request code 716, and
 * onActivityResult stores the returned text in qrCode and swaps the button for the pile number.
 * The checkboxes in cl_checkBox behave as a single choice, and on commit the index of the first
 * checked box becomes faultType. submitReport sends the account, qrCode, faultType and description
 * and closes the screen when return_code is "0".
 */
package com.welbeno.wckc.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.welbeno.wckc.ui.ToastUtils;
import com.zbar.NormalScanQRActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FaultReportActivity extends BaseActivity implements View.OnClickListener {

    private EditText reasonEdit;
    private Button scanButton;
    private ConstraintLayout checkBoxLayout;
    private TextView scanResultText;
    /**
     * Empty until a scan returns a result; commit is refused while it stays empty.
     */
    private String qrCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_report);
        initViews();
        bindCheckBoxListeners();
    }

    private void bindCheckBoxListeners() {
        findViewById(R.id.ll_left).setOnClickListener(this);
        scanButton.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        // Every child of cl_checkBox is cast to CheckBox, so the layout must hold nothing else.
        for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
            final CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(i);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppLog.logInfoWithTag("FaultReport", "点击了" + checkBox.getText().toString());
                    // Unchecks every box and leaves the tapped one checked, so at most one is
                    // selected; tapping a checked box keeps it checked.
                    for (int j = 0; j < checkBoxLayout.getChildCount(); j++) {

                        ((CheckBox) checkBoxLayout.getChildAt(j)).setChecked(false);
                        checkBox.setChecked(true);
                    }
                }
            });
        }

    }

    private void initViews() {
        fullScreen(this);
        checkBoxLayout = (ConstraintLayout) findViewById(R.id.cl_checkBox);
        scanResultText = (TextView) findViewById(R.id.tv_scanResult);
        scanButton = (Button) findViewById(R.id.btn_scanQR);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_scanQR:
                Intent intent = new Intent(this, NormalScanQRActivity.class);
                startActivityForResult(intent, 716);
                break;
            case R.id.btn_commit:
                // Stays -1 when nothing is checked; otherwise it is the box's position in the
                // layout, so with the third box checked faultType is "2", and reordering the boxes
                // changes the values sent.
                int type = -1;
                for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
                    CheckBox childAt = (CheckBox) checkBoxLayout.getChildAt(i);
                    AppLog.logInfoWithTag("checkBox", childAt.getText().toString());
                    if (childAt.isChecked()) {
                        type = i;
                        break;
                    }
                }
                // The scan is checked first, so a missing scan is reported even when no type is
                // chosen.
                if (TextUtils.isEmpty(qrCode)) {
                    ToastUtils.toast("请扫码关联充电桩");
                } else {
                    if (type != -1) {
                        submitReport(type+"");
                    }else {
                        ToastUtils.toast("请勾选错误类型");
                    }
                }

                break;
        }
    }

    private void submitReport(String faultType) {
        Map<String, String> params = new HashMap<>();
        params.put("account", AppUtils.getAccount());
        params.put("qrCode", qrCode);
        params.put("faultType",faultType);
        params.put("faultDesc",reasonEdit.getText().toString());
        ApiClient.submitFaultReport("", params, new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    Map resultMap = JsonParser.parseToMap(data);
                    ToastUtils.toast(resultMap.get("return_msg").toString());
                    // The server message is toasted on success and failure alike; only return_code
                    // "0" closes the screen.
                    if ("0".equalsIgnoreCase(resultMap.get("return_code").toString())) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtils.toast("服务器连接失败");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 716 must match the request code used when starting the scanner.
        if (requestCode == 716) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The scanner returns the decoded text in the "result" extra.
                    String qrResult = data.getStringExtra("result");
                    AppLog.logInfoWithTag("RESULT", qrResult);
                    qrCode = qrResult;
                    scanResultText.setText("桩号：" + qrResult);
                    scanButton.setVisibility(View.GONE);
                    scanResultText.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}

/*
 * Screen for creating a car or editing an existing one, chosen by the "type" extra: 0 adds, 1
 * edits the MyCarBean item passed as "data". The vehicle type and plate fields are not typed in
 * directly; tapping either one opens a chooser or the plate editor for a result, and
 * onActivityResult writes the returned value back into its text view. On commit both fields are
 * validated and sent through ApiClient. A zero return code finishes with RESULT_OK so the opener
 * can reload its list.
 */
package com.welbeno.wckc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.MyCarBean;
import com.welbeno.wckc.po.TipBean;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.StringConverter;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.user.Activity_ChooseCar;

import java.util.HashMap;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {

    private TextView typeText;
    private TextView plateText;
    private Switch defaultSwitch;
    /**
     * Car being edited; it is read only in edit mode, where it prefills the form and supplies the
     * id sent with the update.
     */
    private MyCarBean.MyCarItem carItem;
    /**
     * 0 for add mode and 1 for edit mode; it stays 0 when the intent has no extras, so a bare
     * launch opens the add screen.
     */
    private int carType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carType = bundle.getInt("type", 0);
            // Cast from the Serializable extra; it is null when the extra is absent, which the
            // prefill step checks before use.
            carItem = (MyCarBean.MyCarItem) bundle.getSerializable("data");
        }

        initViews();
    }

    private void initViews() {
        fullScreen(this);
        // Only the toolbar title differs between the modes here; both modes use the same layout.
        if (carType == 0) {
            ((TextView) findViewById(R.id.tv_toolbartitle)).setText("添加车辆");
        } else {
            ((TextView) findViewById(R.id.tv_toolbartitle)).setText("编辑车辆");
        }

        typeText = (TextView) findViewById(R.id.tv_type);
        plateText = (TextView) findViewById(R.id.tv_car_plate);
        defaultSwitch = (Switch) findViewById(R.id.sw_defult);

        //赋值
        try {
            // Prefill happens only in edit mode with an item present; an isDefault of 1 turns the
            // switch on and any other value leaves it off.
            if (carType == 1 && carItem != null) {
                typeText.setText(carItem.getVehicleType().trim());
                plateText.setText(carItem.getLicensePlate());
                defaultSwitch.setChecked(carItem.getIsDefault() == 1);
            }
        } catch (Exception e) {

        }

        typeText.setOnClickListener(this);
        plateText.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                // The request code is matched in onActivityResult, which routes the chooser's type
                // and model back into typeText.
                startActivityForResult(new Intent(AddCarActivity.this, Activity_ChooseCar.class), 2201);
                EventTracker.track("我的", "新增车辆", "打开选择车型页面");
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_car_plate:
                openPlateEditor();
                break;
            case R.id.btn_commit://添加或编辑车辆
                // Commit branches on the same carType as the title, so an edit screen never calls
                // addCar.
                if (carType == 0) {
                    addCar();
                    EventTracker.track("我的", "新增车辆", "点击确定新增车辆");
                } else {
                    updateCar();
                    EventTracker.track("我的", "编辑车辆", "点击确定编辑车辆");
                }
                break;
        }
    }

    private void openPlateEditor() {
        Intent intent = new Intent(this, CarPlateActivity.class);
        // The current plate is handed to the editor so it opens with the existing value, and
        // request code 257 routes its result back.
        intent.putExtra("car_plate", plateText.getText().toString().trim());
        startActivityForResult(intent, 257);
        EventTracker.track("我的", "新增车辆", "打开填写车牌页面");
    }

    /**
     * 新增车辆
     */
    private void addCar() {
        // Both fields are required; a blank or whitespace-only value shows a toast and sends no
        // request.
        if (TextUtils.isEmpty(typeText.getText().toString().trim())) {
            ToastUtils.toast("请选择爱车车型");
            return;
        }
        if (TextUtils.isEmpty(plateText.getText().toString().trim())) {
            ToastUtils.toast("请输入车牌号码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("account", getAccount());
        // The add path trims and uppercases the plate before StringConverter sees it, so "ab123"
        // enters the conversion as "AB123".
        String licencePlate = StringConverter.convert(plateText.getText().toString().trim().toUpperCase());
        params.put("licensePlate", licencePlate);
        params.put("vehicleType", typeText.getText().toString().trim());
        // The switch is sent as "1" when checked and "0" otherwise, the same encoding the prefill
        // step reads back in edit mode.
        params.put("isDefault", String.valueOf(defaultSwitch.isChecked() ? 1 : 0));
        ApiClient.addCar(params, new ResponseCallback() {
            @Override
            public void onSuccess(final String t) {
                // Posting to the UI thread keeps the parsing, toasts, setResult and finish on the
                // main thread, whatever thread ApiClient calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipBean bean = JsonParser.parse(t, TipBean.class);
                        if (bean != null) {
                            // A zero return code means success, and RESULT_OK tells the opener to
                            // refresh; any other code shows the server's own message.
                            if (bean.getReturn_code() == 0) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.toast(bean.getReturn_msg());
                            }
                        } else {
                            // A null parse result means the body could not be read as a TipBean.
                            ToastUtils.toast("服务器异常");
                        }
                    }
                });
            }

            @Override
            public void onFailure(String t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("网络异常");
                    }
                });
            }
        });
    }

    /**
     * 编辑车辆
     */
    private void updateCar() {
        if (TextUtils.isEmpty(typeText.getText().toString().trim())) {
            ToastUtils.toast("请选择爱车车型");
            return;
        }
        if (TextUtils.isEmpty(plateText.getText().toString().trim())) {
            ToastUtils.toast("请输入车牌号码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("account", getAccount());
        // Unlike addCar, the update sends the trimmed plate text without uppercasing or
        // conversion.
        params.put("licensePlate", plateText.getText().toString().trim());
        params.put("vehicleType", typeText.getText().toString().trim());
        // The record to change is identified by the id of the item passed in at launch.
        params.put("id", String.valueOf(carItem.getId()));
        params.put("isDefault", String.valueOf(defaultSwitch.isChecked() ? 1 : 0));
        ApiClient.updateCar(params, new ResponseCallback() {
            @Override
            public void onSuccess(final String t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipBean bean = JsonParser.parse(t, TipBean.class);
                        if (bean != null) {
                            if (bean.getReturn_code() == 0) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.toast(bean.getReturn_msg());
                            }
                        } else {
                            ToastUtils.toast("服务器异常");
                        }
                    }
                });
            }

            @Override
            public void onFailure(String t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("网络异常");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied whenever data is non-null. A child that finishes without calling
        // setResult delivers null, so backing out leaves the field unchanged.
        if (requestCode == 2201) {
            if (data != null) {
                String typeName = data.getStringExtra("type");
                String modelName = data.getStringExtra("model");
                // Both extras are joined with a double dash: type "X" and model "Y" display as
                // "X--Y". This joined text is what is later sent as vehicleType.
                typeText.setText(typeName + "--" + modelName);
            }
        } else if (requestCode == 257) {
            if (data != null) {
                String plate = data.getStringExtra("car_plate");
                plateText.setText(plate);
            }
        }
    }
}

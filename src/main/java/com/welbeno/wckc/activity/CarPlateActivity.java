/*
 * Full-screen plate editor. LicensePlateView is given the plate passed in as "car_plate", plus a
 * container for its keyboard, and reports each edit through onInputChanged. Save checks the last
 * reported plate and, if it is long enough, returns it under the same "car_plate" key with
 * RESULT_OK. Back finishes without a result.
 */
package com.welbeno.wckc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbeno.carplate.LicensePlateView;
import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.EventTracker;

public class CarPlateActivity extends BaseActivity implements LicensePlateView.InputListener {

    private LicensePlateView plateView;
    private RelativeLayout keyboardContainer;
    private ImageView backIcon;
    private Button saveButton;
    /**
     * Last value reported by the plate view's input listener; it is null until onInputChanged
     * first fires.
     */
    private String plateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_plate);
        fullScreen(this);
        initViews();
    }

    private void initViews() {
        keyboardContainer = (RelativeLayout) findViewById(R.id.rl_container);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        plateView = (LicensePlateView) findViewById(R.id.lpv_car);
        saveButton = (Button) findViewById(R.id.btn_save);

        plateView.setInputListener(this);
        // The plate view is handed this layout to host its keyboard.
        plateView.setKeyboardContainerLayout(keyboardContainer);
        String plate = getIntent().getStringExtra("car_plate");
        plateView.setContent(plate);

        backIcon.setOnClickListener(this::onBackClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSaveClicked(View view) {
        EventTracker.track("我的", "填写车牌", "点击确认保存车牌");
        // A plate shorter than seven characters is rejected: "AB1234", with six characters, shows
        // the toast, while a seven-character plate is returned.
        if (TextUtils.isEmpty(plateNumber) || plateNumber.length() < 7) {
            Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("car_plate", plateNumber);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onInputChanged(String plate) {
        this.plateNumber = plate;
    }
}

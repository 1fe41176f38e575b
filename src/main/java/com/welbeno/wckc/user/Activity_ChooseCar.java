/*
 * A two-list picker for a car brand and one of its models, returned to the caller as an activity
 * result. On creation it requests the brand list. Handler message 1 then fills the left list,
 * highlights the first brand and requests that brand's models; each later brand tap requests the
 * tapped brand's models. Network callbacks never touch views: they post messages to
 * messageHandler, which dismisses the loading dialog and applies the results. Tapping a model
 * finishes with the brand name under "type" and the model name under "model".
 */
package com.welbeno.wckc.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.GridViewCarModelAdapter;
import com.welbeno.wckc.adapter.GridViewCarAdapter;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.CarModelItem;
import com.welbeno.wckc.po.CarTypeItem;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_ChooseCar extends BaseActivity {
    LinearLayout backLayout;
    LinearLayout historyLayout;
    ListView provinceList;
    ListView cityList;
    GridViewCarAdapter carTypeAdapter;

    /**
     * Both lists stay null until their request returns; carTypes is assigned inside the brand
     * callback before message 1 is sent, so the handler can read it.
     */
    List<CarTypeItem> carTypes = null;
    List<CarModelItem> carModels = null;

    /**
     * selectedTypeIndex is the brand whose models are on screen and pendingIndex is the brand
     * requested most recently; they differ while a model request is in flight.
     */
    int selectedTypeIndex = 0;
    int pendingIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecartype);
        initViews();
        fullScreen(this);
    }

    void initViews() {
        historyLayout = (LinearLayout) findViewById(R.id.lin_history_contain);

        backLayout=(LinearLayout) findViewById(R.id.commontitle_backlayout);
        provinceList = (ListView) findViewById(R.id.gv_privice);
        cityList = (ListView) findViewById(R.id.gv_city);
        loadData();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void setResultAndFinish(String selectedBrand, String selectedModel) {
        Intent intent = new Intent();
        intent.putExtra("type", selectedBrand);
        intent.putExtra("model", selectedModel);

        setResult(RESULT_OK, intent);
        finish();
    }

    void loadData() {
        loadCarBrands();
    }

    // 1: brands loaded, 2: loading failed or returned nothing, 3: models loaded
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a load, so the loading dialog is dismissed before branching,
            // failures included.
            DisMissLoadingDialog();
            switch (msg.what) {
                case 1:
                    initCarTypeAdapter();
                    provinceList.setSelection(0);
                    carTypeAdapter.setSeclection(0);
                    // On this first load pendingIndex is still 0, so the reply for brand 0 passes
                    // the check in case 3.
                    loadCarModels(carTypes.get(0).getId());
                    break;
                // A failure or an empty result leaves both lists as they were.
                case 2:
                    break;
                case 3:
                    // Only the models of the brand tapped last are shown, paired with that brand.
                    if (msg.arg1 == pendingIndex) {
                        carModels = (List<CarModelItem>) msg.obj;
                        selectedTypeIndex = msg.arg1;
                        initCarModelAdapter();
                    }
            }
        }

    };

    private void loadCarModels(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carid", carId);
        // The index is captured when the request is made and comes back as arg1. Example: tapping
        // brand 2 and then brand 5 sends two requests; if the reply for 2 arrives last, its arg1
        // is 2 while pendingIndex is 5, so it is dropped and brand 5's models stay shown.
        final int typeIndex = pendingIndex;
        ApiClient.post("CarTypeData", params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The parsed list travels with message 3, which replaces carModels together with
                // the adapter.
                List<CarModelItem> models = JsonParser.parseList(result, CarModelItem.class);
                if (models == null || models.size() == 0) {
                    messageHandler.sendEmptyMessage(2);
                } else {
                    messageHandler.obtainMessage(3, typeIndex, 0, models).sendToTarget();
                }
            }

            @Override
            public void onFailure(String result) {
                messageHandler.sendEmptyMessage(2);
            }
        });
    }

    private void loadCarBrands() {
        // The handler closes this dialog whichever message arrives.
        ShowLoadingDialog("正在加载数据...");
        ApiClient.get("CarBrandData", null, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                carTypes = JsonParser.parseList(result, CarTypeItem.class);
                // A null result and an empty result are both handled as a failed load.
                if (carTypes == null || carTypes.size() == 0) {
                    messageHandler.sendEmptyMessage(2);
                } else {
                    messageHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(String result) {
                messageHandler.sendEmptyMessage(2);
            }
        });

    }

    private void initCarTypeAdapter() {
        carTypeAdapter = new GridViewCarAdapter(Activity_ChooseCar.this, carTypes);
        provinceList.setAdapter(carTypeAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.logInfoWithTag("aa", position + "initCarTypeAdapter");
                // Marks the brand whose models are awaited; selectedTypeIndex follows once they are shown.
                pendingIndex = position;
                // The highlight moves at once, before the models arrive.
                carTypeAdapter.setSeclection(position);
                carTypeAdapter.notifyDataSetChanged();
                loadCarModels(carTypes.get(position).getId());
            }
        });
    }

    private void initCarModelAdapter() {
        // A new adapter and a new click listener are installed for each model list received.
        GridViewCarModelAdapter carModelAdapter = new GridViewCarModelAdapter(Activity_ChooseCar.this, carModels);
        cityList.setAdapter(carModelAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.logInfoWithTag("aa", position + "initCarModulAdapter");
                // The brand comes from selectedTypeIndex, not pendingIndex, so the returned name
                // belongs to the brand whose models are on screen even while another brand's
                // request is pending.
                setResultAndFinish(carTypes.get(selectedTypeIndex).getName(), carModels.get(position).getCar_name());
            }
        });
    }

}

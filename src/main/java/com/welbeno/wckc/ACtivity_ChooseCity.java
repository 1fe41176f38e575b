/*
 * Lets the user pick a province and city and hands the pick back to the caller as an activity
 * result. onCreate reads the current province and city from the launching intent, shows the city
 * in a styled header and calls initViews. initViews parses the province list from an XML asset,
 * rebuilds the history row from storage and wires both grids. Selecting a province swaps the city
 * grid's adapter and records the index in selectedProvince. Tapping a city or a history entry goes
 * through returnResult, which stores the choice under the "historycity" key, sets RESULT_OK with
 * "provice" and "city" extras and finishes.
 */
package com.welbeno.wckc;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.adapter.GridViewAdapter;
import com.welbeno.wckc.po.HistoryCityBean;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.ListDataSave;
import app.util.AppLog;
import com.welbeno.wckc.ui.provincewheel.XmlParserHandler;
import com.welbeno.wckc.ui.provincewheel.model.ProvinceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ACtivity_ChooseCity extends BaseActivity implements View.OnClickListener {

    /**
     * 所有省
     */
    List<ProvinceModel> provinceList = null;

    String currentProvince = "";
    /**
     * Index of the province named by the intent, or 0 when no name matches.
     */
    int currentProvinceIndex = 0;
    /**
     * Index of the province whose cities the city grid currently shows; city clicks are resolved
     * against it.
     */
    int selectedProvince = 0;
    LinearLayout backButton, historyContainer;
    TextView cityText;
    GridView provinceGrid;
    GridView cityGrid;
    /**
     * City TextViews of the history row, in the order they were added.
     */
    List<View> historyViews = new ArrayList<View>();
    GridViewAdapter provinceAdapter;
    /**
     * Persists the history list under the same "historycity" key that loadHistory reads and
     * returnResult writes.
     */
    ListDataSave historyStore;
    List<HistoryCityBean> historyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecity);
        // Has to exist before initViews runs, because initViews calls loadHistory, which reads
        // from it.
        historyStore = new ListDataSave(ACtivity_ChooseCity.this, "historycity");
        if (getIntent() != null) {
            currentProvince = getIntent().getStringExtra("mCurrentProvince");
            String currentCity = getIntent().getStringExtra("mCurrentCity");
            // Indices 0 to 4 cover the four-character label, which is drawn gray. Index 5 to the
            // end covers the spacing and the city name, drawn at 44 pixels. The colon at index 4
            // keeps the default style.
            SpannableString sps = new SpannableString("当前城市:  " + currentCity);
            sps.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sps.setSpan(new AbsoluteSizeSpan(44), 5, sps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // initViews runs only when an intent exists; otherwise the views are never bound.
            initViews();
            cityText.setText(sps);

        } else {
            toast("ACtivity_ChooseCity  getIntent()==null");
        }
        fullScreen(this);
    }

    void loadHistory() {
        historyList = historyStore.getDataList("historycity");
        Gson gson = new Gson();
        // Gson turns the string form of the stored list back into beans. The list is then
        // reversed, so the last stored entry appears first in the row.
        List<HistoryCityBean> listBean1 = gson.fromJson(historyList.toString(), new TypeToken<List<HistoryCityBean>>() {
        }.getType());
        Collections.reverse(listBean1);
        if (listBean1.size() > 0) {
            for (int i = 0; i < listBean1.size(); i++) {
                AppLog.logInfoWithTag("aa", listBean1.get(i).getCityName());
                addHistoryItem(listBean1.get(i).getProviceName(), listBean1.get(i).getCityName());
            }
        }
    }

    /**
     * Inflates one history cell that shows only the city name and gives it weight 1, so cells
     * share the row equally. A click on the cell returns the saved province and city directly,
     * without going through the grids.
     */
    void addHistoryItem(final String provice, final String city) {
        View historyChildView = LayoutInflater.from(ACtivity_ChooseCity.this).inflate(R.layout.activity_gridview_item3, null);
        final TextView textView = (TextView) historyChildView.findViewById(R.id.value);
        textView.setText(city);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        historyViews.add(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The result is returned only when ClickGuard.isFastClick reports false.
                    if (!ClickGuard.INSTANCE.isFastClick()) {
                        returnResult(provice, city);
                    }
            }
        });
        historyChildView.setLayoutParams(layoutParams);
        historyContainer.addView(historyChildView);
    }

    void initViews() {
        historyContainer = (LinearLayout) findViewById(R.id.lin_history_contain);

        cityText = (TextView) findViewById(R.id.tv_city);
        backButton = (LinearLayout) findViewById(R.id.lin_back);
        provinceGrid = (GridView) findViewById(R.id.gv_privice);
        cityGrid = (GridView) findViewById(R.id.gv_city);
        loadProvinces();
        loadHistory();

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        provinceAdapter = new GridViewAdapter(ACtivity_ChooseCity.this, provinceList, null);
        // Searches the list by name. For example, a match on the third entry sets the index to 2;
        // with no match it stays 0 and the first province is shown.
        for (int i = 0; i < provinceList.size(); i++) {
            if (currentProvince.equals(provinceList.get(i).getName())) {
                currentProvinceIndex = i;
                break;
            }
        }
        selectedProvince = currentProvinceIndex;
        provinceGrid.setAdapter(provinceAdapter);
        // Highlights the province in the adapter and scrolls the grid to it, then fills the city
        // grid with that province's cities.
        provinceAdapter.setSeclection(currentProvinceIndex);
        provinceGrid.setSelection(currentProvinceIndex);
        cityGrid.setAdapter(new GridViewAdapter(ACtivity_ChooseCity.this, null, provinceList.get(currentProvinceIndex).getCityList()));
        provinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each province tap replaces the city grid's adapter instead of updating it. It
                // also records the position, so the city listener below reads from the same
                // province.
                provinceAdapter.setSeclection(position);
                provinceAdapter.notifyDataSetChanged();
                selectedProvince = position;
                cityGrid.setAdapter(new GridViewAdapter(ACtivity_ChooseCity.this, null, provinceList.get(position).getCityList()));
            }
        });
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the city list of selectedProvince, which matches the adapter
                // installed by the last province change.
                returnResult(provinceList.get(selectedProvince).getName(), provinceList.get(selectedProvince).getCityList().get(position).getName());
            }
        });

    }

    /**
     * Passes a new one-element list holding this choice to setDataList, then sets RESULT_OK with
     * the "provice" and "city" extras and closes the screen.
     */
    void returnResult(String provice, String city) {

        Intent intent = new Intent();
        historyList = new ArrayList<HistoryCityBean>();
        historyList.add(new HistoryCityBean(provice, city));
        historyStore.setDataList("historycity", historyList);
        intent.putExtra("provice", provice);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    void loadProvinces() {
        provinceList = parseProvinceXml();
    }

    /**
     * 解析省市区的XML数据
     */

    protected List<ProvinceModel> parseProvinceXml() {
        InputStream inputStream;
        AssetManager assetManager = getAssets();
        try {
            // Parses the province_data.xml asset with SAX through XmlParserHandler. On any
            // Throwable the stack trace is printed and the current provinceList value is returned
            // unchanged.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // 获取解析资源
            inputStream = assetManager.open("province_data.xml");
            saxParser.parse(inputStream, handler);
            inputStream.close();
            provinceList = handler.getDataList();
            return provinceList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    @Override
    public void onClick(View v) {
        // Toasts the id of each history view whose id equals the clicked view's id.
        for (int i = 0; i < historyViews.size(); i++) {
            if (v.getId() == historyViews.get(i).getId()) {
                toast(historyViews.get(i).getId() + "");
            }
        }
    }

}

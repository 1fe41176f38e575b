/*
 * Shows the charging sites in the local database that match the typed site name, the city passed
 * in and the chosen filter flags, sorted by the comparator keyed on distance ascending, and opens
 * a site detail screen when a row is tapped. onCreate reads the city, position and charging flag
 * from the intent, then init binds views and listeners and initdata loads the first list. The
 * boolean filter_* fields are shared state: the FilterViewOnClickListener cases only change them
 * and restyle buttons, while ShowChargerListData reads whatever they hold each time it runs, on
 * submit, on every text edit and on pull-to-refresh. Typing a special keyword instead resets a
 * stored setting, starts a background update and closes the screen.
 */
package com.welbeno.wckc.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.UpdateSiteInfoRunnable;
import com.welbeno.wckc.ui.AutoListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_ChargerList extends BaseActivity {
    private LinearLayout llayout_gotoback;
    //城市
    private String mCurrentCity = "";
    //是否正在计费中
    private boolean isCharging = false;
    /**
     * Position received from the caller, used as the origin for the database lookup, handed to the
     * adapter and forwarded to the detail screen. Both stay 0.0 when the intent has no extras.
     */
    private double positionLat;
    private double positionLon;
    /**
     * Pull-to-refresh list; its refresh listener reloads the rows from the database.
     */
    private AutoListView lv_chargerlist;
    /**
     * Holds the rows shown; it is created with no data in init and refilled by each
     * ShowChargerListData run.
     */
    private SearchResultListAdapter mSearchResultAdapter;
    private EditText et_search;
    /**
     * Current search text, updated on every edit; an empty string means no sitename criterion is
     * sent.
     */
    private String searchkey = "";
    /**
     * Filter panel, toggled by taps on llayout_filter and hidden again on submit.
     */
    private LinearLayout llayout_nearbyinfo;
    private CheckBox cb_filter_kx;
    private Button btn_filter_speed_all;
    /**
     * Only an indicator: it shows the pressed image after a submit while any filter flag is set.
     */
    private ImageView iv_filter;
    private Button btn_filter_interface_all;
    private Button btn_filter_distance_all;
    private LinearLayout llayout_filter_kx;
    private Button btn_filter_speed_mc;
    private Button btn_filter_speed_kc;
    private Button btn_filter_speed_ck;
    private Button btn_filter_interface_gb;
    private Button btn_filter_interface_qt;
    private Button btn_filter_distance_five;
    private Button btn_filter_distance_fifteen;
    private Button btn_filter_distance_fifty;
    private Button btn_filter_submit;
    private Button btn_filter_reset;
    /**
     * Filter flags read by ShowChargerListData and FilterSubmit. Within each group (speed
     * mc/kc/ck, interface gb/qt, distance 5/15/50) the click handlers keep at most one flag true,
     * and all false in a group means that group's all button is selected.
     */
    private boolean filter_kx = false;
    private boolean filter_mc = false;
    private boolean filter_kc = false;
    private boolean filter_ck = false;
    private boolean filter_gb = false;
    private boolean filter_qt = false;
    private boolean filter_5 = false;
    private boolean filter_15 = false;
    private boolean filter_50 = false;
    /**
     * Header area whose tap shows or hides the filter panel.
     */
    private LinearLayout llayout_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargerlist);
        // Keeps the soft keyboard hidden when the screen opens, even though et_search is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without extras the city stays empty, the position stays 0.0 and isCharging stays false.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mCurrentCity = bundle.getString("city");
            positionLon = bundle.getDouble("positionLon");
            positionLat = bundle.getDouble("positionLat");
            // A missing ischarging defaults to false; the value is only passed on to the detail
            // screen.
            isCharging = bundle.getBoolean("ischarging", false);
        }
        // init must run first, because initdata uses the adapter and list view that init creates;
        // in the other order these fields would still be null.
        init();
        initdata();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause and resume to the JPush SDK in step with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Looks up every view and attaches listeners; no data is loaded here.
     */
    private void init() {
        et_search = (EditText) findViewById(R.id.et_search);
        // Each edit re-runs the query through EditChangedListener.
        et_search.addTextChangedListener(new EditChangedListener());
        llayout_gotoback = (LinearLayout) findViewById(R.id.llayout_gotoback);
        llayout_gotoback.setOnClickListener(new MyOnClickListener());
        lv_chargerlist = (AutoListView) findViewById(R.id.lv_chargerlist);
        // The adapter starts with null data; rows arrive only through updateListData.
        mSearchResultAdapter = new SearchResultListAdapter(this, null);
        lv_chargerlist.setAdapter(mSearchResultAdapter);

        llayout_nearbyinfo = (LinearLayout) findViewById(R.id.llayout_nearbyinfo);
        // All filter controls share the FilterViewOnClickListener type, which tells them apart by
        // view id and keeps no state of its own, so each view simply gets its own instance.
        llayout_nearbyinfo.setOnClickListener(new FilterViewOnClickListener());
        llayout_filter_kx = (LinearLayout) findViewById(R.id.llayout_filter_kx);
        llayout_filter_kx.setOnClickListener(new FilterViewOnClickListener());
        cb_filter_kx = (CheckBox) findViewById(R.id.cb_filter_kx);
        // Keeps filter_kx in step with the box whether the user taps the box or code calls
        // setChecked; e.g. a tap on llayout_filter_kx flips filter_kx from false to true, then
        // setChecked(true) fires this listener, which writes true again.
        cb_filter_kx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filter_kx = isChecked;
            }
        });
        btn_filter_speed_all = (Button) findViewById(R.id.btn_filter_speed_all);
        btn_filter_speed_all.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_speed_mc = (Button) findViewById(R.id.btn_filter_speed_mc);
        btn_filter_speed_mc.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_speed_kc = (Button) findViewById(R.id.btn_filter_speed_kc);
        btn_filter_speed_kc.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_speed_ck = (Button) findViewById(R.id.btn_filter_speed_ck);
        btn_filter_speed_ck.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_interface_all = (Button) findViewById(R.id.btn_filter_interface_all);
        btn_filter_interface_all.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_interface_gb = (Button) findViewById(R.id.btn_filter_interface_gb);
        btn_filter_interface_gb.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_interface_qt = (Button) findViewById(R.id.btn_filter_interface_qt);
        btn_filter_interface_qt.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_distance_all = (Button) findViewById(R.id.btn_filter_distance_all);
        btn_filter_distance_all.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_distance_five = (Button) findViewById(R.id.btn_filter_distance_five);
        btn_filter_distance_five.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_distance_fifteen = (Button) findViewById(R.id.btn_filter_distance_fifteen);
        btn_filter_distance_fifteen.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_distance_fifty = (Button) findViewById(R.id.btn_filter_distance_fifty);
        btn_filter_distance_fifty.setOnClickListener(new FilterViewOnClickListener());
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        llayout_filter = (LinearLayout) findViewById(R.id.llayout_filter);
        llayout_filter.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_submit = (Button) findViewById(R.id.btn_filter_submit);
        btn_filter_submit.setOnClickListener(new FilterViewOnClickListener());
        btn_filter_reset = (Button) findViewById(R.id.btn_filter_reset);
        btn_filter_reset.setOnClickListener(new FilterViewOnClickListener());
    }

    /**
     * Gives the adapter the position, loads the first list, then attaches the row and refresh
     * listeners.
     */
    private void initdata() {
        mSearchResultAdapter.updateNaviLatLng(positionLat, positionLon);
        ShowChargerListData();
        lv_chargerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent list instead of indexing the adapter, so
                // positions stay correct if the list adds header views.
                ListView listView = (ListView) parent;
                ChargingSite csite = (ChargingSite) listView.getItemAtPosition(position);
                // The detail screen is started before this one finishes; if starting it throws,
                // the exception is only printed and this screen still reports RESULT_OK and
                // closes.
                gotoChargerSiteInfo(csite);
                setResult(RESULT_OK);
                finish();
                // Called after finish so the noanim and push_down_out animations apply to this
                // transition.
                overridePendingTransition(R.anim.noanim, R.anim.push_down_out);
            }
        });
        lv_chargerlist.setonRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is synchronous, so onRefreshComplete only runs after the adapter has
                // the new rows.
                ShowChargerListData();
                lv_chargerlist.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the criteria map from the search text, login state and filter fields, queries
     * DBManager with the position, sorts and hands the rows to the adapter. For example, text abc,
     * logged out, the kc speed button selected and no city gives {sitename=abc, UIDF=0,
     * speed_kc=2}. Any exception in the lookup or sort is printed and the adapter keeps its
     * previous rows.
     */
    private void ShowChargerListData() {
        try {
            LatLng position = new LatLng(positionLat, positionLon);
            Map<String, String> map = new HashMap<String, String>();
            if (!"".equals(searchkey)) {
                map.put("sitename", searchkey);
            }
            // UIDF is always present: the account when logged in, otherwise "0".
            if (isLogin()) {
                map.put("UIDF", getAccount());
            } else {
                map.put("UIDF", "0");
            }
            if (filter_kx) {
                map.put("available", "0");
            }
            // The speed keys differ from one another, but the click handlers allow only one of
            // these flags to be true at a time.
            if (filter_mc) {
                map.put("speed_mc", "1");
            }
            if (filter_kc) {
                map.put("speed_kc", "2");
            }
            if (filter_ck) {
                map.put("speed_ck", "3");
            }
            // Both interface flags write jk_type; the handlers let only one be true, and if both
            // were, qt would overwrite gb.
            if (filter_gb) {
                map.put("jk_type", "gb");
            }
            if (filter_qt) {
                map.put("jk_type", "qt");
            }
            // The city criterion is added only for a non-empty city.
            if (!"".equals(mCurrentCity)) {
                map.put("city", mCurrentCity);
            }
            //获取符合条件的列表数据
            List<ChargingSite> lists = DBManager.findLocale(map, position);
            //排序
            SortComparator comp = new SortComparator("distance", "asc");
            // Sorts the returned list in place, so the adapter receives it already ordered by the
            // distance comparator.
            Collections.sort(lists, comp);
            mSearchResultAdapter.updateListData(lists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for the tapped site. The site object goes through MainApplication's
     * shared map under siteinfo, not the intent, while the position, the charging flag and the
     * four charger counts travel as extras.
     */
    private void gotoChargerSiteInfo(ChargingSite mCurrentSite) {
        try {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            MainApplication.instance.addMap("siteinfo", mCurrentSite);
            mBundle.putDouble("positionLon", positionLon);
            mBundle.putDouble("positionLat", positionLat);
            // Counts are sent as strings by concatenation with an empty string, e.g. a value of 4
            // becomes "4".
            mBundle.putString("actotal", mCurrentSite.getActotal() + "");
            mBundle.putString("acidlecount", mCurrentSite.getAcidlecount() + "");
            mBundle.putString("dctotal", mCurrentSite.getDctotal() + "");
            mBundle.putString("dcidlecount", mCurrentSite.getDcidlecount() + "");
            mBundle.putBoolean("ischarging", isCharging);
            intent.putExtras(mBundle);
            intent.setClass(this, Activity_ChargerSiteInfo.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if a detail screen is already in the task, the
            // activities above it are cleared instead of a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs the query after every change to the search box, so the list follows each keystroke.
     */
    public class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the text before the keyword check so that ShowChargerListData sees it.
            searchkey = s.toString();
            // On exactly resetdata, setText("") fires this watcher again synchronously, which sets
            // searchkey to empty and reloads. The outer call then writes the value shown into the
            // setting keyed SP_USERINFO_UPDATESITELASTTIME, starts UpdateSiteInfoRunnable on a new
            // thread, finishes the screen, and still reaches the reload below, now with the empty
            // key.
            if ("resetdata".equals(searchkey)) {
                et_search.setText("");
                Activity_Control.setAllSetting(MainApplication.instance.SP_USERINFO_UPDATESITELASTTIME, "2010-01-01");
                //开启线程，更新充电设施信息
                new Thread(new UpdateSiteInfoRunnable(null)).start();
                // finish only schedules the close; the thread started above is not tied to this
                // activity and keeps running.
                finish();
            }
            ShowChargerListData();
        }
    }

    /**
     * Sets the icon to pressed when any filter flag, the distance ones included, is true,
     * otherwise to the plain icon, and then reloads the list with the current flags.
     */
    public void FilterSubmit() {
        if (filter_kx || filter_mc || filter_kc || filter_ck || filter_gb || filter_qt || filter_5 || filter_15 || filter_50) {
            iv_filter.setImageResource(R.drawable.filter_icon_pressed);
        } else {
            iv_filter.setImageResource(R.drawable.filter_icon);
        }
        ShowChargerListData();
    }

    /**
     * Returns every group to its all button and unchecks the available box, clearing all flags. It
     * neither reloads nor changes iv_filter, so the list and icon keep the old filters until the
     * next submit.
     */
    public void FilterUIReset() {
        filter_kx = false;
        // setChecked(false) also fires the checkbox listener, which writes false again.
        cb_filter_kx.setChecked(filter_kx);
        filter_mc = false;
        filter_kc = false;
        filter_ck = false;
        btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_all.setTextColor(Color.WHITE);
        // Unselected buttons get the grey 0xff666666 text on the plain style, the selected one
        // white text on the selector style; the same pairing is used in every group below.
        btn_filter_speed_mc.setTextColor(0xff666666);
        btn_filter_speed_kc.setTextColor(0xff666666);
        btn_filter_speed_ck.setTextColor(0xff666666);
        filter_gb = false;
        filter_qt = false;
        btn_filter_interface_all.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_interface_gb.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_interface_qt.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_interface_all.setTextColor(Color.WHITE);
        btn_filter_interface_gb.setTextColor(0xff666666);
        btn_filter_interface_qt.setTextColor(0xff666666);
        filter_5 = false;
        filter_15 = false;
        filter_50 = false;
        btn_filter_distance_all.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_distance_five.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_distance_fifteen.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_distance_fifty.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_distance_all.setTextColor(Color.WHITE);
        btn_filter_distance_five.setTextColor(0xff666666);
        btn_filter_distance_fifteen.setTextColor(0xff666666);
        btn_filter_distance_fifty.setTextColor(0xff666666);
    }

    //屏幕点击事件
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Ignores clicks ClickGuard reports as too fast; the back area finishes without calling
         * setResult, so the caller gets the default RESULT_CANCELED.
         */
        @Override
        public void onClick(View v) {
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.llayout_gotoback:
                    finish();
                    break;
            }
        }
    }

    /**
     * Each group acts like a radio group: the tapped button takes the selector style and white
     * text, its siblings the plain style and grey text, and its flag becomes the only true one in
     * the group, while an all button clears the group. Only the submit case reloads the list.
     */
    private class FilterViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Fast repeated taps are dropped before any flag or style changes.
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.llayout_filter:
                    //显示或隐藏筛选面板
                    if (llayout_nearbyinfo.getVisibility() == View.GONE) {
                        llayout_nearbyinfo.setVisibility(View.VISIBLE);
                    } else {
                        llayout_nearbyinfo.setVisibility(View.GONE);
                    }
                    break;
                case R.id.llayout_filter_kx:
                    // Flips the flag and mirrors it on the box; the box listener then writes the
                    // same value back.
                    filter_kx = filter_kx ? false : true;
                    cb_filter_kx.setChecked(filter_kx);
                    break;
                // The all button clears the group's flags, so ShowChargerListData adds no speed
                // key.
                case R.id.btn_filter_speed_all:
                    filter_mc = false;
                    filter_kc = false;
                    filter_ck = false;
                    btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_all.setTextColor(Color.WHITE);
                    btn_filter_speed_mc.setTextColor(0xff666666);
                    btn_filter_speed_kc.setTextColor(0xff666666);
                    btn_filter_speed_ck.setTextColor(0xff666666);
                    break;
                case R.id.btn_filter_speed_mc:
                    btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_all.setTextColor(0xff666666);
                    btn_filter_speed_mc.setTextColor(Color.WHITE);
                    btn_filter_speed_kc.setTextColor(0xff666666);
                    btn_filter_speed_ck.setTextColor(0xff666666);
                    filter_mc = true;
                    filter_kc = false;
                    filter_ck = false;
                    break;
                case R.id.btn_filter_speed_kc:
                    btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_all.setTextColor(0xff666666);
                    btn_filter_speed_mc.setTextColor(0xff666666);
                    btn_filter_speed_kc.setTextColor(Color.WHITE);
                    btn_filter_speed_ck.setTextColor(0xff666666);
                    filter_mc = false;
                    filter_kc = true;
                    filter_ck = false;
                    break;
                case R.id.btn_filter_speed_ck:
                    btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_speed_all.setTextColor(0xff666666);
                    btn_filter_speed_mc.setTextColor(0xff666666);
                    btn_filter_speed_kc.setTextColor(0xff666666);
                    btn_filter_speed_ck.setTextColor(Color.WHITE);
                    filter_mc = false;
                    filter_kc = false;
                    filter_ck = true;
                    break;
                // Same pattern for the interface group; no flag set means no jk_type key.
                case R.id.btn_filter_interface_all:
                    filter_gb = false;
                    filter_qt = false;
                    btn_filter_interface_all.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_interface_gb.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_interface_qt.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_interface_all.setTextColor(Color.WHITE);
                    btn_filter_interface_gb.setTextColor(0xff666666);
                    btn_filter_interface_qt.setTextColor(0xff666666);
                    break;
                case R.id.btn_filter_interface_gb:
                    btn_filter_interface_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_interface_gb.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_interface_qt.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_interface_all.setTextColor(0xff666666);
                    btn_filter_interface_gb.setTextColor(Color.WHITE);
                    btn_filter_interface_qt.setTextColor(0xff666666);
                    filter_gb = true;
                    filter_qt = false;
                    break;
                case R.id.btn_filter_interface_qt:
                    btn_filter_interface_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_interface_gb.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_interface_qt.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_interface_all.setTextColor(0xff666666);
                    btn_filter_interface_gb.setTextColor(0xff666666);
                    btn_filter_interface_qt.setTextColor(Color.WHITE);
                    filter_gb = false;
                    filter_qt = true;
                    break;
                // Same pattern for the distance group.
                case R.id.btn_filter_distance_all:
                    filter_5 = false;
                    filter_15 = false;
                    filter_50 = false;
                    btn_filter_distance_all.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_distance_five.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_fifteen.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_fifty.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_all.setTextColor(Color.WHITE);
                    btn_filter_distance_five.setTextColor(0xff666666);
                    btn_filter_distance_fifteen.setTextColor(0xff666666);
                    btn_filter_distance_fifty.setTextColor(0xff666666);
                    break;
                case R.id.btn_filter_distance_five:
                    btn_filter_distance_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_five.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_distance_fifteen.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_fifty.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_all.setTextColor(0xff666666);
                    btn_filter_distance_five.setTextColor(Color.WHITE);
                    btn_filter_distance_fifteen.setTextColor(0xff666666);
                    btn_filter_distance_fifty.setTextColor(0xff666666);
                    filter_5 = true;
                    filter_15 = false;
                    filter_50 = false;
                    break;
                case R.id.btn_filter_distance_fifteen:
                    btn_filter_distance_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_five.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_fifteen.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_distance_fifty.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_all.setTextColor(0xff666666);
                    btn_filter_distance_five.setTextColor(0xff666666);
                    btn_filter_distance_fifteen.setTextColor(Color.WHITE);
                    btn_filter_distance_fifty.setTextColor(0xff666666);
                    filter_5 = false;
                    filter_15 = true;
                    filter_50 = false;
                    break;
                case R.id.btn_filter_distance_fifty:
                    btn_filter_distance_all.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_five.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_fifteen.setBackgroundResource(R.drawable.button_filter_style);
                    btn_filter_distance_fifty.setBackgroundResource(R.drawable.button_filter_style_selector);
                    btn_filter_distance_all.setTextColor(0xff666666);
                    btn_filter_distance_five.setTextColor(0xff666666);
                    btn_filter_distance_fifteen.setTextColor(0xff666666);
                    btn_filter_distance_fifty.setTextColor(Color.WHITE);
                    filter_5 = false;
                    filter_15 = false;
                    filter_50 = true;
                    break;
                case R.id.btn_filter_submit:
                    // Hides the panel only if it is showing, then applies the flags.
                    if (llayout_nearbyinfo.getVisibility() == View.VISIBLE) {
                        llayout_nearbyinfo.setVisibility(View.GONE);
                    }
                    FilterSubmit();
                    break;
                case R.id.btn_filter_reset:
                    // Reset only clears the UI and flags; tapping submit afterwards reloads the
                    // unfiltered list and restores the plain icon.
                    FilterUIReset();
                    break;
            }
        }
    }
}

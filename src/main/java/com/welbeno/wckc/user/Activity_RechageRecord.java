/*
 * Lists the user's recharge records. On every onResume while logged in, it queries the records
 * with an empty order number and an empty third argument. The callback parses the "rechargerecord"
 * list from the response string. A non-empty list goes to the adapter and is shown; a null or
 * empty list replaces the list view with the no-data layout.
 */
package com.welbeno.wckc.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.RechargeRecord;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;

import java.util.List;

public class Activity_RechageRecord extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleText;
    private ListView recordList;
    private RechargeRecordListAdapter adapter;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargerecord);
        initViews();
        fullScreen(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin()) {
            // Querying on each resume rather than once in onCreate refreshes the list every time
            // the screen comes back to the foreground.
            new ApiClient().queryRechargeRecords(getAccount(), "", "", new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String response) {
                    // AppUtils.parseList can return null here; null and an empty list are handled
                    // the same way, both showing the empty layout.
                    List<RechargeRecord> records = AppUtils.parseList(response, "rechargerecord", RechargeRecord.class);
                    if (records != null) {
                        if (records.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recordList.setVisibility(View.VISIBLE);
                            adapter.updateListData(records);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recordList.setVisibility(View.GONE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        emptyLayout=(LinearLayout) findViewById(R.id.llayout_no_data) ;
        titleText = (TextView) findViewById(R.id.tv_tiele_left);
        titleText.setText("充值记录");
        // The adapter starts with null data. updateListData replaces it only when at least one record
        // arrives, so an empty result leaves earlier data in the adapter.
        adapter = new RechargeRecordListAdapter(null, this);
        recordList = (ListView) findViewById(R.id.lv_rechargerecord);
        recordList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Back is the only view handled, and ClickGuard ignores taps that come too quickly.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (v.getId()) {
                case R.id.llayout_back:
                    finish();
                    break;
            }
        }
    }

}

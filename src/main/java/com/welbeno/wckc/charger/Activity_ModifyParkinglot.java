/*
 * Lets the user move an existing booking, passed in as the "mybespeakinfo" extra, to another idle
 * parking lot at the same site. Loading asks ApiClient for the idle lots of the booking's siteid
 * and fills the AutoListView. A row click stores the ChargerSite and updates the radio mark and
 * button text. The replace button sends the booking id and the lot's chargepointid through the
 * ApiClient created while loading. A null or empty list shows a toast, returns RESULT_CANCELED and
 * closes the screen.
 */
package com.welbeno.wckc.charger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.ChargerSite;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.ui.AutoListView;

import java.util.List;

public class Activity_ModifyParkinglot extends BaseActivity implements View.OnClickListener{
    ApiClient parkinglotApi;
    MyBespeakInfo bespeakInfo;
    private AutoListView chargerListView;
    private ModifyParkinglotAutoListAdapter chargerAdapter;
    private Button replaceButton;
    private Button cancelButton;
    /**
     * Set by a row click and reset to null on every load, so a pick made before a refresh is
     * dropped.
     */
    ChargerSite selectedSite=null;

protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modifyparkinglot);

    Intent intent = getIntent();  //获取已有的intent对象
    if (intent != null )
    {
        bespeakInfo = (MyBespeakInfo) intent.getSerializableExtra("mybespeakinfo");
    }

    // A missing booking shows a toast, then cancels and finishes the screen.
    if (bespeakInfo ==null)
    {
        toast("获取不到预约信息，请稍候再试！");
        setResult(0);
        finish();
    }
    initViews();
    setupListeners();
}
    private void initViews()
    {
        this.chargerListView = ((AutoListView) findViewById(R.id.alv_chargerlist));
        // Starts with no data; rows arrive through updateListData once the idle-lot query answers.
        this.chargerAdapter = new ModifyParkinglotAutoListAdapter(Activity_ModifyParkinglot.this, null);
        this.chargerListView.setAdapter(this.chargerAdapter);

        this.replaceButton = ((Button) findViewById(R.id.btn_replace));
        this.cancelButton = ((Button) findViewById(R.id.btn_cancel));

        this.replaceButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    private void setupListeners()
    {
        // The first query starts here, before the click and refresh listeners are attached.
        loadChargerSites();

        this.chargerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView listView = (ListView)parent;
                Activity_ModifyParkinglot.this.selectedSite = (ChargerSite)listView.getItemAtPosition(position);
                // The bean is read at the list's raw position, while the adapter's radio index is
                // position minus one, so the two index bases differ by one.
                Activity_ModifyParkinglot.this.chargerAdapter.updateRadioButton(position - 1);
                Activity_ModifyParkinglot.this.replaceButton.setText("更换为" + Activity_ModifyParkinglot.this.selectedSite.getParkinglot() + "车位");
            }
        });
        this.chargerListView.setonRefreshListener(new AutoListView.OnRefreshListener()
        {
            public void onRefresh()
            {
                Activity_ModifyParkinglot.this.loadChargerSites();
                // onRefreshComplete is called right after the query is started, not when its
                // answer arrives.
                Activity_ModifyParkinglot.this.chargerListView.onRefreshComplete();
            }
        });
    }

    private void loadChargerSites()
    {
        try
        {
            this.selectedSite = null;
            this.replaceButton.setText("更换车位");
            // A new ApiClient replaces the previous one on each load, and onClick reuses whichever
            // was created last.
            this.parkinglotApi = new ApiClient();
            this.parkinglotApi.queryIdleParkinglots(getAccount(), this.bespeakInfo.getSiteid(), new ApiClient.ResultCallback()
            {
                @Override
                public void ResultCallBack(String response)
                {
                    List chargerList = AppUtils.parseList(response, "list",
                            ChargerSite.class);

                    // A null parse and an empty list take the same path: a toast, RESULT_CANCELED,
                    // and the screen closes, so an empty picker is never left open.
                    if (chargerList != null)
                        if (chargerList.size() > 0) {
                            Activity_ModifyParkinglot.this.chargerAdapter.updateListData(chargerList);
                        }
                        else {
                            Activity_ModifyParkinglot.this.toast("暂时没有空闲的车位可更换，下拉刷新数据");
                            Activity_ModifyParkinglot.this.setResult(0);
                            Activity_ModifyParkinglot.this.finish();
                        }
                    else
                    {
                        Activity_ModifyParkinglot.this.toast("暂时没有空闲的车位可更换，下拉刷新数据");
                        Activity_ModifyParkinglot.this.setResult(0);
                        Activity_ModifyParkinglot.this.finish();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.btn_cancel:
            setResult(0);
            finish();
            break;
        case R.id.btn_replace:
            // Nothing is sent until a row has been clicked since the last load.
            if (this.selectedSite == null)
            {
                toast("请选择一个空闲的车位");
                return;
            }
            else
            {
                // Sends the booking id and the chosen lot's chargepointid. Success shows the new
                // lot and finishes without setting a result; failure keeps the screen open for
                // another try.
                this.parkinglotApi.changeParkinglot(getAccount(), this.bespeakInfo.getId(), this.selectedSite.getChargepointid(), new ApiClient.ResultCallback()
                {
                    @Override
                    public void ResultCallBack(String response) {
                        if (AppUtils.isSuccess(response)) {
                            Activity_ModifyParkinglot.this.toast("车位已更换为" + Activity_ModifyParkinglot.this.selectedSite.getParkinglot() + "，请扫码启动充电");
                            Activity_ModifyParkinglot.this.finish();
                        }
                        else {
                            Activity_ModifyParkinglot.this.toast("车位暂时无法更换，请稍候再试!");
                        }
                    }
                });
            }

            break;
    }

}
}

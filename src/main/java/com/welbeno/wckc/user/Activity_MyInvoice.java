/*
 * Lists the signed-in user's invoices and fetches them again each time the screen resumes. If the
 * reply holds no invoices or cannot be parsed, the screen closes with result code 0. Leaving
 * through the back bar or the back key sets RESULT_OK instead, so the caller can tell an empty
 * list from a normal exit.
 */
package com.welbeno.wckc.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.NetClient;
import com.welbeno.wckc.po.MyInvoice;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;

import java.util.List;

public class Activity_MyInvoice extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleView;
    private ListView listView;
    private MyInvoiceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        initViews();
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When not logged in, no request is made and the list stays empty.
        if (isLogin()) {
            NetClient client = new NetClient();
            client.getInvoiceList(getAccount(), new NetClient.ResultCallback() {
                @Override
                public void ResultCallBack(String r) {
                    // Parses the "orderList" array of the reply into MyInvoice items. A null
                    // result means the reply could not be read.
                    List<?> list = AppUtils.parseList(r, "orderList",
                            MyInvoice.class);
                    if (list != null) {
                        if (list.size() > 0) {
                            // The unchecked cast relies on parseList having been given
                            // MyInvoice.class.
                            adapter.updateListData((List<MyInvoice>) list);
                        } else {
                            Activity_MyInvoice.this.setResult(0);
                            finish();
                        }
                    } else {
                        Activity_MyInvoice.this.setResult(0);
                        finish();
                    }
                }
            });
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_header);
        titleView.setText("我的发票");
        // Starts with no data. onResume fills it once the reply arrives.
        adapter = new MyInvoiceListAdapter(null, this);
        listView = (ListView) findViewById(R.id.lv_myinvoicerecord);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (v.getId()) {
                case R.id.llayout_back:
                    Activity_MyInvoice.this.setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK and finishes, the same as the back bar. The method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity_MyInvoice.this.setResult(RESULT_OK);
            finish();
        }
        return false;
    }
}

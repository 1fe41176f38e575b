/*
 * Lists either monthly statements or monthly payment records for the current account, chosen by
 * the "showFlag" string extra. onCreate reads the flag and builds the view. initViews then wires
 * the back button and the row-click handler, and starts loadData. loadData fetches through
 * ApiClient, parses the reply into one of two list fields and passes that same list to a
 * MonthlyStatementAdapter, so a row index maps straight to a list element. A tapped row reaches
 * its detail screen through MainApplication's shared map, not through the Intent.
 */
package com.welbeno.wckc.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.MonthlyStatementAdapter;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.po.MonthlyStatement;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class Activity_MonthOrder extends BaseActivity {


    private ListView listView;

    /**
     * Read once in onCreate. "1" selects the payment-record title and click path, and "0" selects
     * the statement request in loadData. Any other value, including null, takes the else branch of
     * each check.
     */
    private String showFlag;
    ApiClient orderClient = new ApiClient();
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read before initViews because the title, the click handler and loadData all
        // branch on it.
        if(getIntent()!=null){
            showFlag = getIntent().getStringExtra("showFlag");
        }
        setContentView(R.layout.activity_monthorder_list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        initViews();
        fullScreen(this);
    }

    LinearLayout backLayout;
    TextView titleView;
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        if("1".equals(showFlag)){
            titleView.setText("缴费记录");
        }else {
            titleView.setText("月结列表");
        }
        backLayout = (LinearLayout) findViewById(R.id.img_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickGuard.INSTANCE.isFastClick()){
                    finish();
                }

            }
        });
        initListView();
        loadData();

    }
    private void initListView(){
        listView = (ListView)findViewById(R.id.pull_refresh_list);
        listView.setEmptyView(findViewById(R.id.emptyview));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ClickGuard drops taps that come too close together, so one quick double tap
                // cannot open the detail screen twice.
                if(!ClickGuard.INSTANCE.isFastClick()){
                    Intent intent = new Intent();
                    if(!"1".equals(showFlag)){
                        intent.setClass(Activity_MonthOrder.this,Activity_MonthOrder_detail.class);
                        // The statement goes into the shared map under "MonthlyStatement", and
                        // Activity_MonthOrder_detail reads and then removes that key. Index i fits
                        // this list because the adapter was built from the same list object.
                        MainApplication.instance.addMap("MonthlyStatement",monthlyStatements.get(i));
                    }else {
                        // The payment detail gets "type" "1" here, the same value
                        // Activity_Monthly_Payment sends for a bill whose payment status is "1".
                        intent.putExtra("type","1");
                        intent.setClass(Activity_MonthOrder.this,Activity_Monthly_Payment_Detail.class);
                        MainApplication.instance.addMap("MonthlyPaymentBean",monthlyPayments.get(i));
                    }

                    startActivity(intent);
                }
            }
        });
    }
    List<MonthlyPaymentBean> monthlyPayments;
    List<MonthlyStatement> monthlyStatements;
    private void loadData(){
        progressDialog.setMessage("正在加载数据，请稍候...");
        progressDialog.show();
        // Only an exact "0" requests statements; every other flag requests the rent list with "1"
        // as its second argument.
        if("0".equals(showFlag)){
            orderClient.getMonthlyStatements(getAccount(), new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String result) {
                    progressDialog.cancel();
                    monthlyStatements = AppUtils.parseList(result,"monthlystatementlist", MonthlyStatement.class);
                    // A null parse result becomes an empty list, so the adapter always gets a list
                    // and the ListView shows its empty view instead.
                    if(monthlyStatements==null){
                        monthlyStatements=new ArrayList<>();
                    }
                    listView.setAdapter(new MonthlyStatementAdapter(monthlyStatements,getApplicationContext()));
                }
            });
        }else {
            orderClient.getMonthlyRentList(getAccount(),"1","",new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String result) {
                    monthlyPayments = AppUtils.parseList(result,"monthlyrentlist", MonthlyPaymentBean.class);
                    progressDialog.cancel();
                    if(monthlyPayments==null){
                        monthlyPayments=new ArrayList<>();
                    }
                    listView.setAdapter(new MonthlyStatementAdapter("1",monthlyPayments,getApplicationContext()));
                }
            });

        }
    }

}

/*
 * Shows the account's monthly rent bills with pull-to-refresh. loadData runs on every onResume and
 * every refresh, asks ApiClient for the rent list, and posts one of three codes to the Handler
 * based on how many bills came back. The Handler then opens the only bill directly and closes this
 * screen, or fills the RecyclerView through updateList, or shows the empty state. The title-bar
 * link opens Activity_MonthOrder in payment-record mode.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.PaymentAdapter;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.EventTracker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class Activity_Monthly_Payment extends BaseActivity implements View.OnClickListener,OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    /**
     * Created lazily by updateList and reused afterwards, so later reloads only replace its data.
     */
    private PaymentAdapter paymentAdapter;
    private TextView rightTextView;
    /**
     * Replaced by each loadData reply and read by the Handler; it may be null, which loadData
     * treats like an empty list.
     */
    private List<MonthlyPaymentBean> payments;
    LinearLayout backLayout;
    private TextView titleView;

    private ProgressDialog progressDialog;
    void initProgress(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.montyly_payment_layout);
        fullScreen(this);
        initViews();
        // initProgress runs after initViews but before onResume, so progressDialog exists by the
        // time loadData first uses it.
        initProgress();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the bills each time the user comes
        // back to this screen, for example from the detail or record screens.
        loadData();
    }

    private void updateList(){
        if (paymentAdapter == null) {
            paymentAdapter = new PaymentAdapter(this);
            recyclerView.setAdapter(paymentAdapter);
        }
        paymentAdapter.setData(payments);
        // The status view follows the adapter's count after setData, so an empty list shows the
        // empty layout instead of a blank RecyclerView.
        if (paymentAdapter.getItemCount() == 0) {
            statusView.showEmpty();
        } else {
            statusView.showContent();
        }
    }


    // 0: open the only bill directly, 1: show the list, 2: show the empty state
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        // The Handler is created during activity construction on the main thread, so these
        // messages run on the main looper whatever thread delivered the ApiClient callback.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    statusView.showContent();
                    MonthlyPaymentBean bean = payments.get(0);
                    Intent intent = new Intent(Activity_Monthly_Payment.this,Activity_Monthly_Payment_Detail.class);
                    // Payment status "1" maps to type "1" and any other status to "0". This detail
                    // screen gets the order number as an extra, not a bean in the shared map.
                    if("1".equals(bean.getPayment_status())){
                        intent.putExtra("type","1");
                    }else {
                        intent.putExtra("type","0");
                    }
                    intent.putExtra("orderno",bean.getOrderno());
                    startActivity(intent);
                    // Finishing with a zero-animation transition lets a single bill skip this
                    // screen entirely, and back from the detail returns to whatever screen opened
                    // this one.
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                case 1:
                    updateList();
                    break;
                case 2:
                    statusView.showEmpty();
                    break;
                default:
                    break;
            }
        }
    };

    public void loadData(){
        progressDialog.setMessage("正在加载数据，请稍候...");
        progressDialog.show();
        ApiClient authClient = new ApiClient();
        authClient.getMonthlyRentList(getAccount(),"0","",new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String s) {
                // The dialog and the refresh spinner are cleared before the reply is examined, so
                // both stop whether or not any bills came back.
                progressDialog.dismiss();
                refreshLayout.finishRefresh();
                payments = AppUtils.parseList(s,"monthlyrentlist",MonthlyPaymentBean.class);
                // One bill sends 0, two or more send 1, and null or an empty list sends 2; three
                // bills, for example, go to updateList, while one bill opens its detail.
                if(payments!=null&&payments.size()==1){
                    handler.sendEmptyMessage(0);
                }else if(payments!=null&&payments.size()>0){
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }


    void initViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        rightTextView = (TextView) findViewById(R.id.tv_tiele_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("缴费记录");

        titleView.setText("月度缴费");

        backLayout = (LinearLayout) findViewById(R.id.img_back);
        backLayout.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        statusView = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_monthly_pay);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_vertical));
        recyclerView.addItemDecoration(divider);
        // This activity is registered with refreshLayout.setOnRefreshListener. Its onRefresh method reloads the data.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
       int id = view.getId();
        if(id==R.id.img_back){
            finish();
        }else if (id == R.id.tv_tiele_right) {
           EventTracker.trackEvent("我的","月度缴费","打开月度缴费记录页面","",0L);
           Intent intent = new Intent();
           intent.setClass(this,Activity_MonthOrder.class);
           // showFlag "1" makes Activity_MonthOrder use its payment-record title, request the rent
           // list and open Activity_Monthly_Payment_Detail when a row is tapped.
           intent.putExtra("showFlag","1");
           startActivity(intent);
       }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }
}

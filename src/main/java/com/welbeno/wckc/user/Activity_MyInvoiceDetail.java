/*
 * Shows one invoice that an earlier screen placed in MainApplication's shared map under
 * "myinvoice". The entry is read and then removed. bindData fills the text fields, turns the first
 * character of the handle status into a label, and shows how many comma-separated order numbers
 * the invoice lists. When no invoice is found, the screen closes.
 */
package com.welbeno.wckc.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MyInvoice;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;

public class Activity_MyInvoiceDetail extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView titleView;
    private TextView handleStatusView,handleResultView,proposerView,telephoneView,mailingAddressView,invoiceTitleView,invoiceAmountView,applyDateView,orderCountView;
    private LinearLayout orderNumbersLayout;
    private MyInvoice invoice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice_detail);
        // The invoice is read before its key is removed.
        invoice = (MyInvoice) MainApplication.instance.getMap("myinvoice");
        MainApplication.instance.removeMap("myinvoice");
        // initViews must run before bindData, which writes into the views it looks up.
        initViews();
        bindData();
        fullScreen(this);
    }

    private void initViews(){
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tv_header);
        titleView.setText("发票详情");
        handleStatusView = (TextView) findViewById(R.id.tv_handlestatus);
        handleResultView = (TextView) findViewById(R.id.tv_handleresult);
        proposerView = (TextView) findViewById(R.id.tv_proposer);
        telephoneView = (TextView) findViewById(R.id.tv_telephone);
        mailingAddressView = (TextView) findViewById(R.id.tv_mailingaddress);
        invoiceTitleView = (TextView) findViewById(R.id.tv_invoicetitle);
        invoiceAmountView = (TextView) findViewById(R.id.tv_invoiceamount);
        applyDateView = (TextView) findViewById(R.id.tv_applydate);
        orderCountView = (TextView) findViewById(R.id.tv_ordercount);
        orderNumbersLayout = (LinearLayout) findViewById(R.id.llayout_ordernumbers);
        orderNumbersLayout.setOnClickListener(this);
    }

    private void bindData(){
        if(invoice != null){
            // Only the first character picks the label: "0" for processing, "1" for invoiced and
            // "2" for returned. For example, "1" followed by any text shows the invoiced label.
            // Any other first character leaves the layout's text.
            String statusCode = invoice.getHandleStatus().substring(0,1);
            if("0".equals(statusCode)){
                handleStatusView.setText("正在处理");
            }else if("1".equals(statusCode)){
                handleStatusView.setText("已开发票");
            }else if("2".equals(statusCode)){
                handleStatusView.setText("退回");
            }
            handleResultView.setText(invoice.getHandleResult());
            proposerView.setText(invoice.getProposer());
            telephoneView.setText(invoice.getTelephone());
            mailingAddressView.setText(invoice.getMailingAddress());
            invoiceTitleView.setText(invoice.getInvoiceTitle());
            invoiceAmountView.setText(invoice.getInvoiceAmount());
            applyDateView.setText(invoice.getApplyDate());
            // The count is the number of comma-separated pieces. For example, "A,B,C" shows "(3)".
            // String.split drops trailing empty pieces, so "A,B," shows "(2)", while an empty
            // string still gives one piece and shows "(1)".
            String[] orderNumbers = invoice.getOrderNumbers().split(",");
            orderCountView.setText("("+orderNumbers.length+")");
        }else{
            // With no invoice to show, the screen closes at once.
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // Taps in quick succession are ignored.
        if(!ClickGuard.INSTANCE.isFastClick()){
            switch (v.getId()){
                case R.id.llayout_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}

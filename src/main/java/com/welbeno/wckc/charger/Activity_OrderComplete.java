/*
 * Confirms a paid order. onCreate takes the order that the previous screen left in
 * MainApplication's map under "orderinfo", removes it, and starts a background thread that reports
 * the order by its number. It then shows the amount payable. When the intent carries a usable
 * local record id, it sets that charging record's type to 1. The order-info button puts the order
 * back in the map and opens the record details screen.
 */
package com.welbeno.wckc.charger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.order.Activity_OrderRecord_details;
import com.welbeno.wckc.po.ChargingOrder;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.UpdateOrderRecordRunnable;

public class Activity_OrderComplete extends BaseActivity implements View.OnClickListener {

    private TextView tv_ordercomplete_amountpayable;
    private Button btn_ordercomplete_orderinfo, btn_ordercomplete_gotomain;
    private TextView tv_title;
    private LinearLayout llayout_gotoback;
    private ChargingOrder corder;

    /**
     * "0" means no local record, and the id stays "0" when the intent has no extras or no such
     * key.
     */
    private String chargingrecordrowid = "0";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        corder = (ChargingOrder) MainApplication.instance.getMap("orderinfo");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            chargingrecordrowid = bundle.getString("chargingrecordrowid", "0");
        }
//上报订单状态
        if (corder!=null){
            // Taken out of the map, so it is handed on again only when the order-info button puts
            // it back.
            MainApplication.instance.removeMap("orderinfo");
            // Runs on its own thread, so the report does not hold up the screen.
            new Thread(new UpdateOrderRecordRunnable(corder.getOrderno())).start();
        }

        init();
        initdata();
        fullScreen(this);
    }

    private void init() {
        tv_ordercomplete_amountpayable = (TextView) findViewById(R.id.tv_ordercomplete_amountpayable);
        btn_ordercomplete_orderinfo = (Button) findViewById(R.id.btn_ordercomplete_orderinfo);
        btn_ordercomplete_gotomain = (Button) findViewById(R.id.btn_ordercomplete_gotomain);
        llayout_gotoback = (LinearLayout) findViewById(R.id.llayout_gotoback);
        // The back area is hidden, though it still gets the click listener.
        llayout_gotoback.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单支付完成");
    }

    private void initdata() {
        // corder may be null when the screen is recreated after the order left the map.
        if (corder != null) {
            tv_ordercomplete_amountpayable.setText(corder.getAmountpayable());
        }
        btn_ordercomplete_orderinfo.setOnClickListener(this);
        btn_ordercomplete_gotomain.setOnClickListener(this);
        llayout_gotoback.setOnClickListener(this);


        /*
        更新本地充电记录的类型
        * */
        if (Activity_Control.isNumeric(chargingrecordrowid) && !"0".equals(chargingrecordrowid)) {
            DBManager.UpdateRecorType(Long.valueOf(chargingrecordrowid), 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (v.getId()) {
                case R.id.llayout_gotoback:
                    finish();
                    break;
                case R.id.btn_ordercomplete_orderinfo:
                    Intent intent = new Intent();
                    // Re-adds the order under the same key before opening details, then finishes
                    // so this screen leaves the back stack.
                    MainApplication.instance.addMap("orderinfo", corder);
                    intent.setClass(this, Activity_OrderRecord_details.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_ordercomplete_gotomain:
                    finish();
                    break;
            }
        }
    }
}

/*
 * Shows one monthly statement as labelled text fields. The statement arrives through
 * MainApplication's shared map, where Activity_MonthOrder puts it, and survives recreation by
 * being written to the saved-instance Bundle. onCreate binds the views first, then resolves the
 * statement, and only then lets fillData write into those views.
 */
package com.welbeno.wckc.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MonthlyStatement;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.MainApplication;

public class Activity_MonthOrder_detail extends BaseActivity implements View.OnClickListener{

    private TextView dateView;
    private TextView nameView;
    private TextView carLicenseView;
    private TextView startMileageView;
    private TextView endMileageView;
    private TextView totalMileageView;
    private TextView reliefMileageView;
    private TextView settlementMileageView;
    private TextView servicePriceView;
    private TextView serviceTotalView;
    private TextView stopCarReliefView;
    private TextView allTotalView;
    private TextView otherReliefView;
    private TextView remarkView;
    LinearLayout backLayout;
    /**
     * Null until onCreate resolves it; fillData runs only after it is found to be non-null.
     */
    MonthlyStatement statement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_order_detail);
        initViews();
        statement = (MonthlyStatement) MainApplication.instance.getMap("MonthlyStatement");
        // The key is removed right after reading so no later screen picks this statement up again.
        // On recreation the map therefore no longer holds it, which is why the saved state is
        // checked next.
        MainApplication.instance.removeMap("MonthlyStatement");
        // A recreated screen takes the statement from its saved state.
        if (statement == null && savedInstanceState != null) {
            statement = (MonthlyStatement) savedInstanceState.getSerializable("MonthlyStatement");
        }
        // With neither source available the screen closes, and the return keeps fillData from
        // dereferencing a null statement.
        if (statement == null) {
            finish();
            return;
        }
        fillData();
        fullScreen(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable takes a Serializable value, so MonthlyStatement implements Serializable;
        // this entry is what onCreate falls back to after recreation.
        outState.putSerializable("MonthlyStatement", statement);
    }

    private void fillData() {
        // The back button is wired here rather than in initViews, so it gets a listener only when
        // a statement was found.
        backLayout = (LinearLayout) findViewById(R.id.img_back);
        backLayout.setOnClickListener(this);
        dateView.setText("结算周期:"+statement.getRptdate());
        carLicenseView.setText(statement.getCarnum());
        nameView.setText(statement.getDname());
        // Each value is concatenated with a unit suffix: distances get "km", the unit price gets a
        // per-km currency suffix, and the amounts get the bare currency suffix.
        startMileageView.setText((statement.getMileage_start() + "km"));
        endMileageView.setText(statement.getMileage_end()+"km");
        totalMileageView.setText(statement.getMileage_Total()+"km");
        reliefMileageView.setText(statement.getMileage_derate()+"km");
        settlementMileageView.setText(statement.getMileage_settlement()+"km");

        servicePriceView.setText(statement.getService_Price()+"元/km");
        serviceTotalView.setText(statement.getService_Total()+"元");
        stopCarReliefView.setText(statement.getParking_derate()+"元");
        allTotalView.setText(statement.getSettlement_Total()+"元");
        remarkView.setText(statement.getRemark());
        otherReliefView.setText(statement.getOther_relief()+"元");

    }


    void initViews(){
        dateView = (TextView) findViewById(R.id.tv_data);
        carLicenseView = (TextView) findViewById(R.id.tv_car_licence);
        startMileageView = (TextView) findViewById(R.id.tv_starting_mileage);
        endMileageView = (TextView) findViewById(R.id.tv_end_mileage);
        totalMileageView = (TextView) findViewById(R.id.tv_total_mileage);
        reliefMileageView = (TextView) findViewById(R.id.tv_relief_mileage);
        settlementMileageView = (TextView) findViewById(R.id.tv_settlement_mileage);
        servicePriceView = (TextView) findViewById(R.id.tv_service_price);
        serviceTotalView = (TextView) findViewById(R.id.tv_service_total);
        stopCarReliefView = (TextView) findViewById(R.id.tv_stop_car_relif);
        allTotalView = (TextView) findViewById(R.id.tv_all_total);
        nameView = (TextView) findViewById(R.id.tv_name);
        otherReliefView = (TextView) findViewById(R.id.tv_other_relif);
        remarkView = (TextView) findViewById(R.id.tv_remark);

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so every other id is ignored.
        if(view.getId()==R.id.img_back){
            finish();
        }
    }
}

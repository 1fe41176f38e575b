/*
 * Shows a full-screen popup with a charging price table of up to four time bands, filled from a
 * list of price beans. The constructor picks one of two layouts by whether the first bean has a
 * service fee, sets the window up, then fills the views. initUI walks the list in step with fixed
 * arrays of rows, tables and text views, so bean i always fills the i-th row in the j, f, p, g
 * order. Any listed time range that covers the current time also sets the current-price line.
 * showPopupWindow opens the window, or closes it if it is already showing.
 */
package com.welbeno.wckc.charger;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.chargingPriceBean;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.ScreenUtils;
import app.util.AppLog;

import java.util.List;

public class Activity_ChargerPrice_PopupWindow extends PopupWindow {

    /**
     * Used to build the time-range and divider text views after construction, so it must be set
     * before initUI runs.
     */
    private Context context;
    // 布局文件
    private View conentView;

    /**
     * One table per band; initUI adds a text view to it for each comma-separated time range of
     * that band.
     */
    private TableLayout tableLayout_p;
    private TableLayout tableLayout_j;
    private TableLayout tableLayout_f;
    private TableLayout tableLayout_g;

    LinearLayout llayout_popupwindow;

    TextView tv_service_title;
    TextView tv_time_title11;

    LinearLayout linea_price;
    TableLayout tl_container;

    /**
     * Whole row per band; it is hidden when the band's time string is empty.
     */
    private TableRow container_j;
    private TableRow container_f;
    private TableRow container_p;
    private TableRow container_g;
    /**
     * Price beans in row order: index 0 fills the j row, 1 the f row, 2 the p row, 3 the g row.
     */
    private List<chargingPriceBean> list;

    /**
     * cinfo must hold at least one bean for the layout check and at most four, because initUI
     * indexes four-slot arrays by list position.
     */
    public Activity_ChargerPrice_PopupWindow(final Activity context, List<chargingPriceBean> cinfo) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A non-empty service fee on the first bean selects the layout with separate power-price
        // and service-fee columns; otherwise the layout without them is used.
        if(cinfo.get(0).getServicefees().length() >0){
            conentView = inflater.inflate(
                    R.layout.activity_priceplan_popupwindow, null);
        }else{
            conentView = inflater.inflate(
                    R.layout.activity_priceplan_popupwindow_1, null);
        }
        this.context = context;
        this.list=cinfo;
        initPopupWindow();
        initUI();
    }

    private void initPopupWindow() {
        // 设置弹出窗体的View
        setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // The transparent background drawable set below lets the window react to outside touches
        // and the back key, and the match-parent size makes the whole screen the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);
        // Lets the content view take focus in touch mode so the focusable window can receive key
        // events.
        conentView.setFocusableInTouchMode(true);
    }

    private void initUI(){
        // All lookups below assume both layouts contain every id used here; a missing id returns
        // null and the first call on it throws.
        if (conentView != null) {
            TextView view = (TextView)conentView.findViewById(R.id.tv_title);
            tv_service_title = (TextView)conentView.findViewById(R.id.tv_service_title);
            tv_time_title11 = (TextView)conentView.findViewById(R.id.tv_time_title11);
            tl_container = (TableLayout)conentView.findViewById(R.id.tl_container);
            LinearLayout llayout_gotoback = (LinearLayout)conentView.findViewById(R.id.llayout_gotoback);
            llayout_gotoback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            linea_price = (LinearLayout)conentView.findViewById(R.id.linea_price);
            llayout_popupwindow = (LinearLayout)conentView.findViewById(R.id.llayout_popupwindow);
            // The container fills the screen, so tapping anywhere on it that is not handled by a
            // child view closes the popup.
            llayout_popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId()!=R.id.linea_price){
                        dismiss();
                    }
                }
            });
            TextView tv_currentprice = (TextView)conentView.findViewById(R.id.tv_currentprice);

            TextView tv_time_area_titlef = (TextView)conentView.findViewById(R.id.tv_time_area_titlef);
            TextView tv_servicefees_f = (TextView)conentView.findViewById(R.id.tv_servicefees_f);
            TextView tv_price_f = (TextView)conentView.findViewById(R.id.tv_price_f);
            TextView tv_price_total_f = (TextView)conentView.findViewById(R.id.tv_price_total_f);

            TextView tv_time_area_titlej = (TextView)conentView.findViewById(R.id.tv_time_area_titlej);
            TextView tv_servicefees_j = (TextView)conentView.findViewById(R.id.tv_servicefees_j);
            TextView tv_price_j = (TextView)conentView.findViewById(R.id.tv_price_j);
            TextView tv_price_total_j = (TextView)conentView.findViewById(R.id.tv_price_total_j);

            TextView tv_time_area_titlep = (TextView)conentView.findViewById(R.id.tv_time_area_titlep);
            TextView tv_servicefees_p = (TextView)conentView.findViewById(R.id.tv_servicefees_p);
            TextView tv_price_p = (TextView)conentView.findViewById(R.id.tv_price_p);
            TextView tv_price_total_p = (TextView)conentView.findViewById(R.id.tv_price_total_p);

            TextView tv_time_area_titleg = (TextView)conentView.findViewById(R.id.tv_time_area_titleg);
            TextView tv_servicefees_g = (TextView)conentView.findViewById(R.id.tv_servicefees_g);
            TextView tv_price_g = (TextView)conentView.findViewById(R.id.tv_price_g);
            TextView tv_price_total_g = (TextView)conentView.findViewById(R.id.tv_price_total_g);

            tableLayout_j = (TableLayout) conentView.findViewById(R.id.tab_container_j);
            tableLayout_f = (TableLayout) conentView.findViewById(R.id.tab_container_f);
            tableLayout_p = (TableLayout) conentView.findViewById(R.id.tab_container_p);
            tableLayout_g = (TableLayout) conentView.findViewById(R.id.tab_container_g);

            container_j = (TableRow) conentView.findViewById(R.id.container_j);
            container_f = (TableRow) conentView.findViewById(R.id.container_f);
            container_p = (TableRow) conentView.findViewById(R.id.container_p);
            container_g = (TableRow) conentView.findViewById(R.id.container_g);
            // The four arrays share the j, f, p, g order, so one index i addresses the same band
            // in each.
            TableRow[] tabrawArray={container_j,container_f,container_p,container_g};
            TableLayout[] tablayoutArray={tableLayout_j,tableLayout_f,tableLayout_p,tableLayout_g};
            // Three text views per band: i*3 is the power price, i*3+1 the service fee, i*3+2 the
            // total; for i = 2 that is indices 6, 7 and 8, the p row.
            TextView[] textArray={
                    tv_price_j,tv_servicefees_j,tv_price_total_j,
                    tv_price_f,tv_servicefees_f,tv_price_total_f,
                    tv_price_p,tv_servicefees_p,tv_price_total_p,
                    tv_price_g,tv_servicefees_g,tv_price_total_g};

            TextView[] time_zone_title={tv_time_area_titlej,tv_time_area_titlef,tv_time_area_titlep,tv_time_area_titleg};


            for (int i = 0; i < list.size(); i++) {
                // Splitting an empty time string gives a single empty piece, which is how a band
                // with no time ranges is detected and its row hidden.
                String[] timearea=list.get(i).getTime().split(",");
                if("".equals(timearea[0])){
                    tabrawArray[i].setVisibility(View.GONE);

                }else {
                    tabrawArray[i].setVisibility(View.VISIBLE);
                    time_zone_title[i].setText(list.get(i).getTimeInterval());
                    // Each range becomes its own line in the band's table; when several ranges
                    // cover the current time, the last one checked sets the current price.
                    for (int j = 0; j < timearea.length; j++) {
                        tablayoutArray[i].addView(creatTextview(timearea[j]));

                        if (Activity_Control.isInTime(timearea[j], "")) {
                            setCurrentPrice(tv_currentprice, i);
                        }

                    }
                    float servicefrr=0f;
                    float price=0f;
                    // A fee or price that isFloatNum rejects stays at 0, so the row shows 0
                    // instead of failing on parse.
                    if(Activity_Control.isFloatNum(list.get(i).getServicefees())){
                        servicefrr=Float.parseFloat(list.get(i).getServicefees());
                    }
                    if(Activity_Control.isFloatNum(list.get(i).getPrice())){
                        price=Float.parseFloat(list.get(i).getPrice());
                    }
                    float sumfee=servicefrr+price;
                    AppLog.logInfoWithTag("cc",i+"");

                    textArray[i*3].setText(""+Activity_Control.getDecimalFormat(price));
                    textArray[i*3+1].setText(""+Activity_Control.getDecimalFormat(servicefrr));
                    //如果没有服务费，则不显示电价和服务费，只显示总价格
                    if(list.get(0).getServicefees().length() >0){
                        textArray[i*3].setVisibility(View.VISIBLE);
                        textArray[i*3+1].setVisibility(View.VISIBLE);
                        tv_service_title.setVisibility(View.VISIBLE);
                        tv_time_title11.setText("电费");
                    }else{
                        textArray[i*3].setVisibility(View.GONE);
                        textArray[i*3+1].setVisibility(View.GONE);
                        tv_service_title.setVisibility(View.GONE);
                        tv_time_title11.setText("时间段");
                    }
                    // The total column shows the bean's own sum fee string with the unit appended,
                    // not the parsed price plus service fee.
                    textArray[i*3+2].setText(list.get(i).getSumfee()+"元/度");
                }
            }
        }
    }

    /**
     * Builds one centered time-range label, 17dp high in gray, for a band table.
     */
    private TextView creatTextview(String str){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity=Gravity.CENTER;
        TextView tv=new TextView(context);
        tv.setHeight(ScreenUtils.dp2px(context,17));
        // A 4sp size is converted to pixels and the result passed to setTextSize, which reads its
        // argument as sp.
        tv.setTextSize(ScreenUtils.sp2px(context,4));
        tv.setTextColor(context.getResources().getColor(R.color.gray33));
        tv.setGravity(Gravity.CENTER);
        tv.setText(str);
        return tv;
    }

    /**
     * Makes columns 0 and 2 shrinkable and has the table span three columns of its parent row.
     */
    void setSpan(TableLayout tableLayout){
        tableLayout.setColumnShrinkable(0, true);
        tableLayout.setColumnShrinkable(2, true);

        ViewGroup.LayoutParams lp = tableLayout.getLayoutParams();
        TableRow.LayoutParams tlp;
        // The new TableRow params copy width and height from the table's current params, so
        // getLayoutParams must not return null here.
        tlp = new TableRow.LayoutParams(lp);
        tlp.span = 3;
        tableLayout.setLayoutParams(tlp);
    }

    /**
     * Fills the current-price label from the sum fee of bean i, for example "当前价格:1.2元/度" for a
     * sum fee of 1.2.
     */
    public void setCurrentPrice(TextView tv,int i){
        tv.setText("当前价格:" + list.get(i).getSumfee() + "元/度");
    }

    /**
     * Builds a 1dp gray divider line.
     */
    private TextView creatLine(){
        TextView tv=new TextView(context);
        tv.setHeight(ScreenUtils.dp2px(context,1));
        tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setBackgroundColor(0xffa0a0a0);
        return tv;
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the window is showing dismisses it.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0,  0);
        } else {
            this.dismiss();
        }
    }
}

/*
 * Lets the user pick orders to invoice. It asks ApiClient.queryInvoiceGroups for the account's
 * groups and turns each entry of the reply's "yysList" array into a group row with an empty child
 * list. These rows are shown in an ExpandableListView through
 * OrderInvoiceExpandableListViewAdapter, which shares the same groupData and childData lists. The
 * adapter calls back when checkboxes change, updating the selected total and order numbers, and
 * when child loading starts or ends, toggling the spinner. The invoice button hands the selection
 * to Activity_OrderInvoice_Submit, and a RESULT_OK from it closes this screen.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_OrderInvoice_Submit;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单发票申请
 */
public class Activity_AllOrder_Invoice extends BaseActivity implements View.OnClickListener, OrderInvoiceExpandableListViewAdapter.onGroupClickInterface {
    // 展开列表
    private ExpandableListView expandableList;
    // 列表适配器
    private OrderInvoiceExpandableListViewAdapter orderAdapter;

    // 组列表
    ArrayList<HashMap<String, Object>> groupData = null;
    // 子项列表
    ArrayList<ArrayList<HashMap<String, Object>>> childData = null;
    // 选中的订单号
    private List<String> selectedOrderNos;
    // 选中总和
    private float selectedTotal;
    //无数据布局
    private LinearLayout noDataLayout;
    // 底部布局
    private LinearLayout bottomLayout;
    // 位置步长
    private int locationStep = 0;
    // 服务类对象
    ApiClient orderService;
    // 返回
    private LinearLayout backLayout;
    //标题
    private TextView titleText;
    //总额
    private TextView totalText;
    //按钮
    private Button invoiceButton;
    // 加载框
    private ProgressDialog progressDialog;
    // 定义组指示器图像
    int[] arrowIcons = {R.drawable.icon_arrow_select, R.drawable.icon_arrow_select_up};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinvoice);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 加载框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner while child data loads.
        progressDialog.setCancelable(true);

        //选中的订单号
        selectedOrderNos = new ArrayList<>();
        // 订单列表
        expandableList = (ExpandableListView) findViewById(R.id.elv_order_list);
        // 初始化组列表
        groupData = new ArrayList<HashMap<String, Object>>();
        // 初始化子项列表
        childData = new ArrayList<ArrayList<HashMap<String, Object>>>();
        //无数据布局
        noDataLayout = (LinearLayout) findViewById(R.id.llayout_no_data);
        //底部布局
        bottomLayout = (LinearLayout) findViewById(R.id.llayout_bottom);
        // 返回布局
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        // 布局名称
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("开具发票申请");
        //按钮
        invoiceButton = (Button) findViewById(R.id.btn_invoic);
        invoiceButton.setOnClickListener(this);
        //总额
        totalText = (TextView) findViewById(R.id.tv_invoictotal);

        // 加载服务类对象
        orderService = new ApiClient();

        // Runs last so the list, empty-state and bottom views are all found before the reply can
        // toggle their visibility.
        loadInvoiceGroups();
    }

    /**
     * 加载申请发票组
     */
    private void loadInvoiceGroups() {
        // 初始化适配器
        orderAdapter = new OrderInvoiceExpandableListViewAdapter(Activity_AllOrder_Invoice.this, groupData, childData);
        // 绑定适配器
        expandableList.setAdapter(orderAdapter);
        //Hide GroupView Indicator
        expandableList.setGroupIndicator(null);
        // 刷新适配器
        orderAdapter.notifyDataSetChanged();

        // 调服务类的方法，参数为：账户
        orderService.queryInvoiceGroups(getAccount(), new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String data) {
                try {
                    // Only the "yysList" array is used; when getJsonValue gives null, nothing is
                    // added and the views keep their layout visibility.
                    String mData = AppUtils.getJsonValue(data, "yysList");
                    if (mData != null) {
                        JSONArray jsonArray = new JSONArray(mData);
                        // 填充数据
                        showInvoiceGroups(jsonArray);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 填充数据
     *
     * @param jsonArray
     */
    @SuppressLint("NewApi")
    private void showInvoiceGroups(JSONArray jsonArray) {
        // 填充组列表
        try {
            // An empty array switches to the no-data layout and hides both the list and the bottom
            // bar.
            if (jsonArray.length() > 0) {// 列表数据有显示
                expandableList.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // Walks the array from the end, so the last entry becomes group 0: for three
                // entries, indexes 2, 1, 0 become groups 0, 1, 2.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    // Each group starts with total 0, no selection, no children and selectall as
                    // the string "false". Its location is locationStep * i, and since locationStep
                    // is never changed from 0 in this class, every location is 0.
                    JSONObject jo = (JSONObject) jsonArray.get(i);
                    // 组元素
                    HashMap<String, Object> groupMap = new HashMap<String, Object>();
                    // 选中箭头
                    groupMap.put("groupimg", arrowIcons);
                    // 组名
                    groupMap.put("groupname", jo.getString("GROUP_DETAIL_NAME"));
                    // 组总和
                    groupMap.put("total", 0f);
                    // 组ID
                    groupMap.put("groupid", jo.getString("GROUP_DETAIL_ID"));
                    // 选中数量
                    groupMap.put("selectnum", 0);
                    // 子项数量
                    groupMap.put("childcount", 0);
                    // 全选状态
                    groupMap.put("selectall", "false");
                    // 位置标记
                    groupMap.put("location", locationStep * i);
                    // 组列表
                    groupData.add(groupMap);
                    // 子项列表
                    ArrayList<HashMap<String, Object>> childList = new ArrayList<HashMap<String, Object>>();
                    // Adding one empty child list per group keeps childData index-aligned with
                    // groupData.
                    childData.add(childList);
                }
                // 刷新适配器
                orderAdapter.updateGroupData(groupData);
                // Opens the first group with animation once the adapter holds the new rows.
                if (groupData.size() > 0) {
                    expandableList.expandGroup(0, true);
                }
            } else { // 数据没有显示
                expandableList.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.INSTANCE.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_invoic:
                // Nothing is sent until at least one order has been chosen through the adapter's
                // checkboxes.
                if (selectedOrderNos.size() == 0) {
                    toast("请选择要申请发票的订单!");
                } else {
                    try {
                        // The order list is passed through the application-wide map under
                        // "orderlist" rather than in the intent, while the total goes as a
                        // formatted string extra.
                        Intent invoiceIntent = new Intent();
                        invoiceIntent.setClass(this, Activity_OrderInvoice_Submit.class);
                        // 设置全局数据
                        MainApplication.instance.addMap("orderlist", selectedOrderNos);
                        invoiceIntent.putExtra("total", "" + AppUtils.formatAmount(selectedTotal));
                        // Uses request code 1, and onActivityResult closes this screen when the
                        // submit screen returns RESULT_OK.
                        startActivityForResult(invoiceIntent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.llayout_back:
                finish();
                break;
        }
    }

    @Override
    public void onGroupClick(int position) {
    }

    @Override
    public void onCheckBoxClick(float total, List<String> orderNos) {
        // Replaces both fields with what the adapter passes and shows the total with a yen sign,
        // so the button sends exactly the last reported selection.
        this.selectedTotal = total;
        this.selectedOrderNos = orderNos;
        totalText.setText("¥" + AppUtils.formatAmount(total));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any RESULT_OK ends this screen, and other results leave
        // it open.
        if (resultCode == RESULT_OK) finish();
    }

    // true 时关闭加载框，false 时显示加载框
    @Override
    public void onLoadChildData(boolean show) {
        if (show) {
            progressDialog.cancel();
        } else {
            progressDialog.show();
        }
    }
}

/*
 * Lists the user's cars and lets the user add, edit or delete one. When opened with a type other
 * than 0, it instead lets the user pick a car and returns its plate as "carNum". loadCars fetches
 * the list through ApiClient and forwards each UI change as a message to MyCarHandler, which
 * applies it on the main thread: what 1 sets the adapter data, 2 switches the status view and 3
 * shows a toast. Adds and edits go through AddCarActivity for a result. A successful result and a
 * successful delete both end by calling loadCars again.
 */
package com.welbeno.wckc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.MyCarBean;
import com.welbeno.wckc.po.TipBean;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.EventTracker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView carList;
    private CarListAdapter carAdapter;
    private MultipleStatusView statusView;
    private SmartRefreshLayout refreshLayout;
    private int sourceType = 0; // 0-正常查看，1-选择模式

    // 使用WeakReferenceHandler避免内存泄漏
    private MyCarHandler handler = new MyCarHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceType = bundle.getInt("type");
        }

        // Order matters. initViews assigns carList, statusView and refreshLayout, which
        // initRecyclerView and the loadCars callbacks use, and the adapter must exist before a
        // data message reaches the handler.
        initViews();
        initRecyclerView();
        loadCars();
    }

    private void loadCars() {
        Map<String, String> params = new HashMap<>();
        params.put("account", getAccount());
        ApiClient.getCarList(params, new ResponseCallback() {
            @Override
            public void onSuccess(String t) {
                refreshLayout.finishRefresh();
                MyCarBean bean = JsonParser.parse(t, MyCarBean.class);
                if (bean != null) {
                    if (bean.getReturn_code() == 0) {
                        // A zero code with a null or empty list shows the empty state and leaves
                        // the adapter data as it was.
                        if (bean.getReturn_data() != null && bean.getReturn_data().size() > 0) {
                            // 显示成功状态
                            handler.sendMessage(Message.obtain(handler, 2, Integer.valueOf(0)));
                            // 更新数据
                            handler.sendMessage(Message.obtain(handler, 1, bean.getReturn_data()));
                        } else {
                            // 显示空状态
                            handler.sendMessage(Message.obtain(handler, 2, Integer.valueOf(2)));
                        }
                    } else {
                        // A non-zero code shows the error state and then the server's message; the
                        // handler processes messages in the order they are sent.
                        handler.sendMessage(Message.obtain(handler, 2, Integer.valueOf(3)));
                        handler.sendMessage(Message.obtain(handler, 3, bean.getReturn_msg()));
                    }
                } else {
                    // An unparsable body only shows a toast, so the status view keeps whatever
                    // state it had, including the initial loading state.
                    handler.sendMessage(Message.obtain(handler, 3, "服务器异常"));
                }
            }

            @Override
            public void onFailure(String t) {
                refreshLayout.finishRefresh();
                handler.sendMessage(Message.obtain(handler, 2, Integer.valueOf(3)));
                handler.sendMessage(Message.obtain(handler, 3, "网络异常"));
            }
        });
    }

    /**
     * 初始化车辆列表
     */
    private void initRecyclerView() {
        carList.setLayoutManager(new LinearLayoutManager(this));
        carAdapter = new CarListAdapter(this, new CarListAdapter.CarItemListener() {
            @Override
            public void onItemClick(int pos) {
                // In view mode a tap opens the edit screen with that item; in pick mode it returns
                // the item's plate and closes this screen.
                if (sourceType == 0) {
                    Intent intent = new Intent(MyCarActivity.this, AddCarActivity.class);
                    intent.putExtra("type", 1);
                    // Request code 257 marks an edit, so onActivityResult shows the edit toast.
                    // The item is passed as a Serializable, which AddCarActivity reads from its
                    // "data" extra.
                    intent.putExtra("data", (Serializable) carAdapter.getData().get(pos));
                    startActivityForResult(intent, 257);
                    EventTracker.track("我的", "我的车辆", "打开编辑车辆页面");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("carNum", carAdapter.getData().get(pos).getLicensePlate());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onDeleteClick(String id) {
                confirmDelete(id);
            }
        });
        carList.setAdapter(carAdapter);
    }

    /**
     * The delete request is sent only after the user confirms; cancelling just closes the dialog.
     */
    private void confirmDelete(String id) {
        new AlertDialog.Builder(this)
                .setMessage("您是否要删除该车辆？")
                .setTitle("温馨提示")
                .setPositiveButton("确定", (dialog, which) -> onConfirmDelete(id, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> onCancelDelete(dialog, which))
                .create()
                .show();
    }

    private void onConfirmDelete(String id, DialogInterface dialog, int which) {
        deleteCar(id);
    }

    private static void onCancelDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 删除车辆，然后更新车辆列表
     */
    private void deleteCar(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("account", getAccount());
        params.put("id", id);
        ApiClient.deleteCar(params, new ResponseCallback() {
            @Override
            public void onSuccess(String t) {
                TipBean bean = JsonParser.parse(t, TipBean.class);
                if (bean != null) {
                    // The list is reloaded only when the return code is zero, but the server's
                    // message is toasted in either case.
                    if (bean.getReturn_code() == 0) {
                        loadCars();
                    }
                    handler.sendMessage(Message.obtain(handler, 3, bean.getReturn_msg()));
                } else {
                    handler.sendMessage(Message.obtain(handler, 3, "服务器异常"));
                }
            }

            @Override
            public void onFailure(String t) {
                handler.sendMessage(Message.obtain(handler, 3, "网络异常"));
            }
        });
    }

    private void initViews() {
        fullScreen(this);
        ((TextView) findViewById(R.id.tv_toolbartitle)).setText("我的车辆");
        ((TextView) findViewById(R.id.tv_right)).setText("新增");
        carList = (RecyclerView) findViewById(R.id.rv_car);
        statusView = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        // The loading state stays until a loadCars result switches it to content, empty or error.
        statusView.showLoading();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Each pull reruns loadCars, whose callbacks call finishRefresh to end the refresh
        // gesture.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                layout.resetNoMoreData();
                loadCars();
            }
        });

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Request code 256 marks an add, which onActivityResult matches to show the add
                // toast and reload.
                startActivityForResult(new Intent(this, AddCarActivity.class), 256);
                EventTracker.track("我的", "我的车辆", "打开新增车辆页面");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops queued updates from touching views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from AddCarActivity triggers a toast and a reload; backing out of that
        // screen changes nothing here.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            showToast("添加车辆成功");
            loadCars();
        } else if (requestCode == 257 && resultCode == RESULT_OK) {
            showToast("车辆修改成功");
            loadCars();
        }
    }

    /**
     * 使用弱引用静态Handler避免内存泄漏
     */
    private static class MyCarHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a destroyed screen reachable.
         */
        private WeakReference<MyCarActivity> activityRef;

        MyCarHandler(MyCarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyCarActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected, or once it is finishing,
            // are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1: // 更新数据
                    // The raw List comes from the success branch of loadCars, where it is the
                    // bean's return_data.
                    List items = (List) msg.obj;
                    activity.carAdapter.setData(items);
                    break;
                case 2: // 更新状态视图
                    handleStatus(msg, activity);
                    break;
                case 3: // Toast信息
                    activity.toast((String) msg.obj);
                    break;
            }
        }

        private void handleStatus(Message msg, MyCarActivity activity) {
             // Unboxing requires obj to be an Integer. loadCars sends 0 for a non-empty list, 2
             // for an empty one and 3 on failure.
             int status = (int) msg.obj;
             switch (status) {
                 case 0:
                     activity.statusView.showContent();
                     break;
                 case 2:
                     activity.statusView.showEmpty();
                     break;
                 case 3:
                     activity.statusView.showError();
                     break;
             }
         }
    }
}

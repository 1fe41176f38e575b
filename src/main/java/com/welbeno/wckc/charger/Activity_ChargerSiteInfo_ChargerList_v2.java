/*
 * Shows the chargers of one site in a RecyclerView and refreshes them on a timer. onCreateView
 * reads the site and two counts from the fragment arguments. getChargerList then asks the web
 * service for that site's chargers, and initChargerList pushes the parsed list into
 * SimpleBindAdapter. Each refresh reinstalls an item presenter with two actions: the first opens
 * the QR-scan flow for the charger's code, and the second asks to unlock its ground lock. Polling
 * starts 30 seconds after onResume, repeats every 120 seconds, and stops in onPause and onDestroy.
 */
package com.welbeno.wckc.charger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databinding.ActivityChargingsitedetailsItem3Binding;
import com.welbeno.wckc.databinding_adapter.BaseBindingAdapter;
import com.welbeno.wckc.databinding_adapter.BaseViewHolder;
import com.welbeno.wckc.fragment.BaseFragment;
import com.welbeno.wckc.interfaceI.ChargingPileClickListener;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.Activity_ScanQRCode;
import app.util.AppLog;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.List;

public class Activity_ChargerSiteInfo_ChargerList_v2 extends BaseFragment {

    private View view;
    private Activity ac;
    private int chargercount = 0;
    private int chargerfreecount = 0;
    private RecyclerView mRecyclerView = null;
    /**
     * Charger whose lock action was tapped last; the asynchronous unlock callback marks this
     * object as unlocked on success.
     */
    private Ws_ChargerInfo_new clickitem;

    /**
     * The site and counts also go into the arguments, which a fragment the system recreates through
     * the no-arg constructor gets back; initData and the refresh runnable read the site's id.
     */
    @SuppressLint("ValidFragment")
    public Activity_ChargerSiteInfo_ChargerList_v2(ChargingSite csite, int chargercount, int chargerfreecount) {
        Bundle args = new Bundle();
        args.putSerializable("csite", csite);
        args.putInt("chargercount", chargercount);
        args.putInt("chargerfreecount", chargerfreecount);
        setArguments(args);
    }

    /**
     * Android uses the no-arg constructor to recreate the fragment, and all state then comes back
     * from the arguments bundle.
     */
    public Activity_ChargerSiteInfo_ChargerList_v2() {
    }

    /**
     * Set in onCreateView from the arguments; initData and the refresh runnable both read its site
     * id, and the runnable is first posted in onResume, after the view exists.
     */
    private ChargingSite csite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chargersiteinfo_chargerlist_new, container, false);
        csite = (ChargingSite) getArguments().getSerializable("csite");
        chargercount = getArguments().getInt("chargercount");
        chargerfreecount = getArguments().getInt("chargerfreecount");
        initView();
        // The adapter starts without data and must exist before initRecycleview attaches it; the
        // web-service reply later fills it through setmDatas.
        mAdapter = new SimpleBindAdapter(null, R.layout.activity_chargingsitedetails_item3);
        initRecycleview();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the layout manager, the dialogs and the QR-scan helper; onAttach runs before
        // onCreateView, so ac is set when initRecycleview uses it.
        this.ac = activity;
    }

    private void initView() {

    }

    List<Ws_ChargerInfo_new> wscilist;

    private void initData() {
        getChargerList(csite.getSiteid());
    }

    SimpleBindAdapter mAdapter;

    class MyOnClickListener implements View.OnClickListener {
        Ws_ChargerInfo_new wsci;

        public MyOnClickListener(Ws_ChargerInfo_new chargerinfo) {
            wsci = chargerinfo;
        }

        @Override
        public void onClick(View v) {
            if (!ClickGuard.INSTANCE.isFastClick()) {
                switch (v.getId()) {

                }
            }
        }
    }

    /**
     * Binds Ws_ChargerInfo_new items to the item3 layout through the base adapter; setLIstener
     * hands it the presenter for the two row actions.
     */
    public class SimpleBindAdapter extends BaseBindingAdapter<Ws_ChargerInfo_new, ActivityChargingsitedetailsItem3Binding> {
        List<Ws_ChargerInfo_new> mdata;
        public SimpleBindAdapter(List<Ws_ChargerInfo_new> mData, int layoutId) {
            super(mData, layoutId);
        }
        @Override
        public void onCreateViewHolder(BaseViewHolder<ActivityChargingsitedetailsItem3Binding> holder) {
        }
    }

    private void initRecycleview() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv_chargerlists);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ac));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Time the page became visible, sent with the browse event when it is hidden; it stays 0 if
     * the page is hidden before it was ever shown.
     */
    Long pageShowTime = 0L;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageShowTime = System.currentTimeMillis();
        } else {
            User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "浏览站点详情枪列表", "", pageShowTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Counts entries whose lower-cased status contains "ready": statuses Ready, Charging and
     * READY_LOCK give a count of 2.
     */
    private void initChargerList(List<Ws_ChargerInfo_new> wscilist) {
        int freecount = 0;
        for (int i = 0; i < wscilist.size(); i++) {
            Ws_ChargerInfo_new wsci = wscilist.get(i);
            if (wsci.getChargestatus().toLowerCase().toString().contains("ready")) {
                freecount++;
            }
        }
        // The presenter is installed again on every refresh, before the new list reaches the
        // adapter.
        setLIstener();
        mAdapter.setmDatas(wscilist);
    }

    /*
* 获取充电桩列表
* */
    private void getChargerList(String siteid) {
        WebServiceUtils wsu = new WebServiceUtils();
        // Each call uses a new WebServiceUtils; the reply is parsed from its chargerinfo entry
        // into Ws_ChargerInfo_new objects.
        wsu.getChargerInfoBySiteId(Activity_Control.getAccount(), siteid, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                Activity_ChargerSiteInfo_ChargerList_v2.this.wscilist = Activity_Control.analysisJSONList(result, "chargerinfo", Ws_ChargerInfo_new.class);
                // A null parse stores null in the field but skips the update, so the adapter keeps
                // showing the rows it already had.
                if (wscilist != null) {
                    initChargerList(wscilist);
                }
            }
        });
    }

    /**
     * Created with the looper of the thread that builds the fragment, so the polling runnable runs
     * on that thread.
     */
    Handler getChargerStatusHandler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending post, so no refresh runs against a destroyed fragment.
        getChargerStatusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused and closes a loading dialog left open by a QR-scan tap.
        getChargerStatusHandler.removeCallbacks(runnable);
        DisMissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first refresh comes 30 seconds after resume, and the runnable then re-posts itself:
        // resuming at 0 s gives fetches at 30 s, 150 s, 270 s and so on.
        getChargerStatusHandler.postDelayed(runnable, 1000 * 30);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AppLog.logInfoWithTag("charger", "定时获取充电桩状态");
            // handler自带方法实现定时器
            //查询充电桩的充电状态
            getChargerList(csite.getSiteid());
            // Re-posting after each fetch request keeps the 120-second cycle going until onPause
            // or onDestroy removes it.
            getChargerStatusHandler.postDelayed(this, 1000 * 120);
        }
    };

    private void setLIstener() {
        mAdapter.setItemPresenter(new ChargingPileClickListener() {
            @Override
            public void onClick1(View v, Object o) {
                if (!ClickGuard.INSTANCE.isFastClick()) {

                    if (isLogin()) {
                        ShowLoadingDialog("请稍候");
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情枪列表", "点击站点详情枪列表某一项", "", 0L);
                        Activity_ScanQRCode asqrc = new Activity_ScanQRCode(ac, ((Ws_ChargerInfo_new) o).getChargepointqrcode(), null, "pilelist");
                        asqrc.scanqrcode(() -> DisMissLoadingDialog());
                    } else {
                        toast("请登录后再试");
                    }
                }
            }

            @Override
            public void onClick2(View v, Object o) {
                if (!ClickGuard.INSTANCE.isFastClick()) {
                    User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情枪列表", "点击站点详情枪列表地锁", "", 0L);
                    // Stored before the request so the unlock callback can update the same object.
                    clickitem = (Ws_ChargerInfo_new) o;
                    openGroundLock((Ws_ChargerInfo_new) o);
                }

            }
        });
    }

    /*
    地锁
    * */
    private void openGroundLock(Ws_ChargerInfo_new wsci) {
        if (Activity_Control.isLogin()) {
            // Only lock status "0" offers an unlock; any other value, null included, goes to the
            // snackbar saying the lock can't be used now.
            if ("0".equals(wsci.getLock_status())) {
                showHintDialog(ac, "提示", "是否打开地锁？", "点错了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DissMissHintDialog();
                    }
                }, "是的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DissMissHintDialog();
                        ToastUtils.toast("正在执行命令，请稍候",1000);
                        String serialnumber = wsci.getChargepointqrcode();
                        // Sends command "1" with the charger's QR code as the serial number and an
                        // empty port.
                        ControlGround_lock("1", serialnumber, "", new WebServiceUtils.WebServiceCallBack() {
                            @Override
                            public void ResultCallBack(String result) {
                                if (Activity_Control.analysisJSON(result)) {
                                    showSnackbar(v, "解锁成功，请稍候", "", -1, null, null);
                                    if (clickitem != null) {
                                        // Marks the local item as "1", so a second tap on the same
                                        // row shows the snackbar instead of the dialog: "0", then
                                        // unlock succeeds, then "1".
                                        clickitem.setLock_status("1");
                                    }
                                } else {
                                    showSnackbar(v, "解锁失败，请重试", "", -1, null, null);
                                }
                            }
                        });
                    }
                });
            } else {
                showSnackbar(mRecyclerView, "地锁暂不可操作", "", -1, null, null);
            }
        } else {
            showHintDialog(ac, "提示", "该操作需要登录才能进行", "", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DissMissHintDialog();
                }
            });
        }
    }

    /*
    *   控制地锁
    * */
    private void ControlGround_lock(String command, String chargepointserialnumber, String chargePort, WebServiceUtils.WebServiceCallBack webServiceCallBack) {
        // Passes the current account and the callback straight to the web service.
        WebServiceUtils webServiceUtils = new WebServiceUtils();
        webServiceUtils.openGroundLock(Activity_Control.getAccount(), command, chargepointserialnumber, chargePort, webServiceCallBack);
    }

    public interface ChargerListItemClickListener {
        void onChargerListItemClick(Ws_ChargerInfo_new chargerInfo);
    }
}

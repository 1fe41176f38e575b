/*
 * Lists the chargers of one charging site, with counts of all chargers and of free ones, and lets
 * the user start a charge or open a parking ground lock from a row. Site and initial counts come
 * in through the fragment arguments and are shown at once; a site query then replaces them and
 * fills the adapter. While the fragment is resumed, the query repeats every 30 seconds, and
 * onPause and onDestroy cancel it. Row buttons run through a fast-click guard and a login check,
 * starting either the QR scan flow or a ground-lock command whose result is shown in a toast.
 */
package com.welbeno.wckc.charger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.fragment.BaseFragment;
import com.welbeno.wckc.interfaceI.ChargingPileClickListener;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.Activity_ScanQRCode;
import app.util.AppLog;
import app.util.ClickGuard;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.List;

public class Activity_ChargerSiteInfo_ChargerList extends BaseFragment {

    private View view;
    /**
     * Starts empty and receives each freshly loaded charger list; the ready-only check box filters
     * it.
     */
    private Activity_chargerSiteInfo_ListAdapter acsiListAdapter;

    private TextView tv_devusecount;
    private TextView tv_devfreecount;
    /**
     * Read from the arguments in onCreateView; its site id drives every charger query.
     */
    private ChargingSite csite;
    private ListView lv_chargerlists;
    private CheckBox cb_chargerready;
    /**
     * Host activity saved in onAttach and used for dialogs and for the QR scan flow.
     */
    private Activity ac;
    /**
     * Counts passed in by the caller, shown until the first query result replaces them.
     */
    private int chargercount=0;
    private int chargerfreecount=0;

    public Activity_ChargerSiteInfo_ChargerList() {

    }

    /**
     * The site and counts also go into the arguments, which a fragment the system recreates through
     * the no-arg constructor gets back.
     */
    @SuppressLint("ValidFragment")
    public Activity_ChargerSiteInfo_ChargerList(ChargingSite csite,int chargercount,int chargerfreecount) {
        Bundle args=new Bundle();
        args.putSerializable("csite",csite);
        args.putInt("chargercount",chargercount);
        args.putInt("chargerfreecount",chargerfreecount);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chargersiteinfo_chargerlist_new, container, false);
        // The arguments were set by the three-argument constructor, so a fragment built without
        // them would fail here.
        csite=(ChargingSite) getArguments().getSerializable("csite");
        chargercount=getArguments().getInt("chargercount");
        chargerfreecount=getArguments().getInt("chargerfreecount");
        initView();
        initData();

        return view;
    }

    /**
     * onAttach runs before onCreateView, so the activity is available to every listener set up
     * later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ac=activity;
    }

    private void initView(){
        lv_chargerlists=(ListView)view.findViewById(R.id.lv_chargerlists);
        acsiListAdapter=new Activity_chargerSiteInfo_ListAdapter(getActivity(),null);
        lv_chargerlists.setAdapter(acsiListAdapter);

        tv_devusecount=(TextView)view.findViewById(R.id.tv_devusecount);
        tv_devfreecount=(TextView)view.findViewById(R.id.tv_devfreecount);
        cb_chargerready=(CheckBox)view.findViewById(R.id.cb_chargerready);

        cb_chargerready.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                acsiListAdapter.showReadyOnly(isChecked);
            }
        });

        // A row tap wraps the charger at that position from the last loaded list and passes it
        // through the fast-click guard.
        lv_chargerlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                new MyOnClickListener(wscilist.get(arg2)).onClick(arg1);
            }
        });
    }

    /**
     * Shows the passed-in counts first so the header is not blank while the site query is in
     * flight.
     */
    private void initData(){
        tv_devusecount.setText(chargercount+"");
        tv_devfreecount.setText(chargerfreecount+"");
        getChargerList(csite.getSiteid());
    }

    /**
     * Last list returned by the site query, replaced on each refresh; row taps index into it by
     * position.
     */
    List<Ws_ChargerInfo_new> wscilist;
    private void initChargerList(List<Ws_ChargerInfo_new> wscilist){
        int freecount=0;

        for (int i=0;i<wscilist.size();i++){
            Ws_ChargerInfo_new wsci=wscilist.get(i);
            // A charger counts as free when its status, lowercased, contains "ready": statuses
            // "Ready", "Charging" and "READY" give 2 free of 3.
            if(wsci.getChargestatus().toLowerCase().toString().contains("ready")){
                freecount++;
            }
        }
        tv_devusecount.setText(wscilist.size()+"");
        tv_devfreecount.setText(freecount+"");
        acsiListAdapter.updateListData(wscilist,csite);
        // The adapter listener is set again after every refresh.
        setLIstener();
    }

    /*得到充电桩列表*/
    private void getChargerList(String siteid){
        WebServiceUtils wsu=new WebServiceUtils();
        wsu.getChargerInfoBySiteId(Activity_Control.getAccount(),siteid,new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                // A null parse result leaves the previous list and counts on screen.
                wscilist=Activity_Control.analysisJSONList(result,"chargerinfo",Ws_ChargerInfo_new.class);
                if(wscilist!=null){
                    initChargerList(wscilist);
                }
            }
        });
    }

    Handler getChargerStatusHandler =new Handler();
    /**
     * Fetches the list, then posts itself again after 30 seconds; once started it keeps repeating
     * until removed from the handler.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            AppLog.logInfoWithTag("charger","定时获取充电桩状态");
            getChargerList(csite.getSiteid());
            getChargerStatusHandler.postDelayed(this, 30*1000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending callback on the handler so no query runs after the fragment is
        // gone.
        getChargerStatusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling and closes any loading dialog left open by a scan started from a row.
        getChargerStatusHandler.removeCallbacks(runnable);
        DisMissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll runs 30 seconds after resume; the load at create time covers the start.
        getChargerStatusHandler.postDelayed(runnable, 30*1000);
    }

    private void setLIstener() {
        acsiListAdapter.setListener(new ChargingPileClickListener() {
            @Override
            public void onClick1(View v, Object o) {
                // Start-charge button: a guarded tap by a logged-in user shows a loading dialog
                // and starts the scan flow; otherwise it asks the user to log in.
                if (!ClickGuard.INSTANCE.isFastClick()) {
                    if(isLogin()){
                        ShowLoadingDialog("请稍候");
                        // o is the row's Ws_ChargerInfo_new, which the adapter passes in. Its QR
                        // code starts the same flow as a scan.
                        Activity_ScanQRCode asqrc=new Activity_ScanQRCode(ac,((Ws_ChargerInfo_new) o).getChargepointqrcode(),null,"pilelist");
                        asqrc.scanqrcode();
                    }else{
                        toast("请登录后再试");
                    }
                }
            }

            @Override
            public void onClick2(View v, Object o) {
                if (!ClickGuard.INSTANCE.isFastClick()) {
                    // Ground-lock button, behind the same fast-click guard.
                    openGroundLock((Ws_ChargerInfo_new)o);}
            }
        });
    }

    public interface ChargerListItemClickListener {
        public void onChargerListItemClick(Ws_ChargerInfo_new chargerInfo);
    }

    /**
     * Holds the tapped row's charger; every tap first passes the fast-click guard.
     */
    class MyOnClickListener implements View.OnClickListener {
        Ws_ChargerInfo_new wsci;
        public MyOnClickListener(Ws_ChargerInfo_new chargerinfo) {
            wsci =chargerinfo;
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
     * Three outcomes: not logged in shows a login notice; lock status "0" asks to open the lock;
     * any other status, null included, reports the space as occupied.
     */
    private void openGroundLock(Ws_ChargerInfo_new wsci){
        if(Activity_Control.isLogin()){
            if("0".equals(wsci.getLock_status())){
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
                        // The charger's QR code doubles as the serial number sent with the lock
                        // command.
                        String serialnumber=wsci.getChargepointqrcode();

                        // Command "1" with an empty port opens the lock; the callback only shows a
                        // toast and does not refresh the list.
                        ControlGround_lock("1", serialnumber, "", new WebServiceUtils.WebServiceCallBack() {
                            @Override
                            public void ResultCallBack(String result) {
                                // analysisJSON decides success from the raw reply; a false result
                                // covers both a refused command and an unreadable reply.
                                if (Activity_Control.analysisJSON(result)) {
                                    ToastUtils.toast("解锁成功，请稍候");
                                } else {
                                    ToastUtils.toast("解锁失败，请重试");
                                }
                            }
                        });
                    }
                });
            }else{
                showHintDialog(ac, "提示", "车位占用中", "", null, "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DissMissHintDialog();
                    }
                });
            }
        }else{
            showHintDialog(ac, "提示", "该操作需要登录才能进行", "", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DissMissHintDialog();
                }
            });
        }
    }

    /**
     * Sends the lock command with the current account, using a fresh WebServiceUtils per call.
     */
    private void ControlGround_lock(String command, String chargepointserialnumber, String chargePort, WebServiceUtils.WebServiceCallBack webServiceCallBack) {
        WebServiceUtils webServiceUtils = new WebServiceUtils();
        webServiceUtils.openGroundLock(Activity_Control.getAccount(),command,chargepointserialnumber,chargePort,webServiceCallBack);
    }
}

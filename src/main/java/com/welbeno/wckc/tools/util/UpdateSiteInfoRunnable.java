/*
 * Runs one background fetch on its own worker thread, picked by the type each constructor sets: 0
 * syncs the charging-site list into the local database, 1 fetches free-site status by position or
 * city, 2 fetches charging statistics, and 3 fetches them for one province and city. Results reach
 * the caller's Handler as message codes: 9 after the site sync, 8 after the free-status database
 * write, 8192 on a free-status HTTP error, and 10 or 11 carrying the raw statistics reply. Every
 * send checks the handler for null, so a run without one only updates the database. The type 0
 * sync time is kept between runs through Activity_Control.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbeno.wckc.db_sqlcipher.DBCipherManager;
import com.welbeno.wckc.db_sqlcipher.DataBaseOperationCallBack;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.ChargingSiteFree;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateSiteInfoRunnable implements Runnable {
    private Handler handler;
    private boolean isSiteInfo=true;
    private int type=0;//0-updateSiteInfo,1-Freesite,2-statistics,3-statistics by province/city
    private String privince="";
    private String city="";
    /**
     * Only type 1 reads this: "1" queries by the current position within range "20", and any other
     * value queries by the current city.
     */
    private String flag="0";
    private Context context;

    /**
     * No Handler is set here, so a type 1 run from this constructor writes free-status rows but
     * notifies no one.
     */
    public UpdateSiteInfoRunnable(Context context){
        this.context=context;
        this.isSiteInfo=false;
        this.type=1;

    }
    public UpdateSiteInfoRunnable(Context context,Handler handler){
        this.context=context;
        this.handler=handler;
        this.type=0;

    }
    /**
     * Any int is accepted; flag matters only when type is 1, and a type outside 0 to 3 starts no
     * request.
     */
    public UpdateSiteInfoRunnable(Context context, Handler handler, int type, String flag) {
        this.context = context;
        this.handler=handler;
        this.type = type;
        this.flag=flag;
    }

    public UpdateSiteInfoRunnable(Context context,Handler handler, String privince, String city) {
        this.context=context;
        this.handler=handler;
        this.type = 3;
        this.privince=privince;
        this.city = city;
    }

    @Override
    public void run() {
        // The looper delivers the one WebService reply of types 0, 2 and 3, whose callback quits
        // it so that the thread ends. Type 1's reply comes on the main thread.
        Looper.prepare();
        switch (type){
            case 0:
                AppLog.logInfoWithTag("cc","开始请求站点列表时间："+System.currentTimeMillis());
                updateSiteInfo();
                break;
            case 1:
                updateSiteFreeInfo(flag);
                // Type 1 quits before looping, so the loop() below returns at once and the thread
                // ends without waiting for the HTTP reply.
                Looper.myLooper().quit();
                break;
            case 2:
                updateChargerStatisticsInfo();
                break;
            case 3:
                updateChargerStatisticsInfo_v2();
                break;
        }
        // Blocks until a callback quits the looper; with a type outside 0 to 3 nothing does, so
        // the thread stays here.
        Looper.loop();
    }

    //更新充电站站点信息
    public void updateSiteInfo(){
        String updatelasttime="";//获取站点信息上次更新时间
        updatelasttime= Activity_Control.getSiteUpdateTime();
        AppLog.logInfoWithTag("bb","请求数据时间"+updatelasttime);
        // An empty stored time, as on a first run, becomes 2000-01-01, so the server is asked for
        // every site changed since then.
        if("".equals(updatelasttime)){
            updatelasttime="2000-01-01";
        }
        WebServiceUtils wsu=new WebServiceUtils();
        wsu.getChargerSiteInfo("",updatelasttime,new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                // Quitting only marks the looper; the rest of this callback still runs, after
                // which loop() returns and the thread ends.
                Looper.myLooper().quit();
                try {
                    AppLog.logInfoWithTag("bb","数据包："+new String(result.getBytes("utf-8"),"utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<ChargingSite> cslist= Activity_Control.analysisJSONList(result,"sitelist",ChargingSite.class);
                AppLog.logInfoWithTag("bb","获取到数据");
                // A null or empty list skips the database but still sends 9, so the screen
                // refreshes either way and the stored time stays as it was.
                if(cslist!=null&&cslist.size()!=0) {
                    DBCipherManager.updateSiteInfo(cslist, new DataBaseOperationCallBack() {
                        @Override
                        public void DBOperationSuccesss() {

                            if(handler!=null){
                                handler.sendEmptyMessage(9);//更新UI
                                AppLog.logInfoWithTag("bb", "发送更新sitelist通知--89");
                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String date = sdf.format(new Date());//获取当前时间

                                // The new sync time is saved only after a successful write and
                                // only when a handler exists; after a failed write the old time
                                // stays, so the next run asks for the same range again.
                                Activity_Control.setSiteUpdateTime(date);
                            }

                        }

                        @Override
                        public void DBOperationErroe() {
                            if(handler!=null){
                                handler.sendEmptyMessage(9);//更新UI
                            }
                        }
                    });
                }else{
                    AppLog.logInfoWithTag("bb", "后台无更新site--9");
                    if(handler!=null){
                        handler.sendEmptyMessage(9);//更新UI
                    }
                }
            }
        });
    }
    //更新充电站空闲状态信息
    public void updateSiteFreeInfo(String flag){
        String updatelasttime="";
        if("".equals(updatelasttime)){
        }
        Map<String, String> bodymap = new HashMap<>();
        bodymap.clear();
        if("1".equals(flag)) {
            bodymap.put("lng", "" + MainApplication.instance.getPositionLon());
            bodymap.put("lat", "" + MainApplication.instance.getPositionLat());
            bodymap.put("range", "20");
        }else{
            bodymap.put("city",MainApplication.instance.getmCurrentCity());
        }
        ApiClient.post("chargingSiteData",bodymap, new HttpCallback() {
            @Override
            public void HttpCallbackSuccess(String objects) {
                List<ChargingSiteFree> cslist= JsonTool.getJSONString2List(objects,ChargingSiteFree.class);
                // A null list sends nothing, so the caller gets neither 8 nor 8192; an empty list
                // is still passed to the database.
                if(cslist!=null){
                    DBCipherManager.updateSiteFreeInfo(cslist, new DataBaseOperationCallBack() {
                        @Override
                        public void DBOperationSuccesss() {
                            if(handler!=null){
                                handler.sendEmptyMessage(8);
                            }
                        }

                        @Override
                        public void DBOperationErroe() {
                            if(handler!=null){
                                handler.sendEmptyMessage(8);
                            }
                        }
                    });

                }

            }

            @Override
            public void HttpCallbackError(String objects) {
                if(handler!=null){
                    // 8192 marks an HTTP failure, unlike 8, which follows both success and failure
                    // of the database write.
                    handler.sendEmptyMessage(8192);
                }
            }
        });
    }
    //获取充电统计信息
    public void updateChargerStatisticsInfo(){
        String updatelasttime="";
        // The time is always empty at this point, so this request always uses 2000-01-01.
        if("".equals(updatelasttime)){
            updatelasttime="2000-01-01";
        }
        WebServiceUtils wsu=new WebServiceUtils();
        wsu.getChargerStatisticsInfo("",updatelasttime,new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                Looper.myLooper().quit();
                if(handler!=null) {
                    // The reply string goes unparsed in obj under code 10, so the receiver must
                    // parse it.
                    Message msg=new Message();
                    msg.what=10;
                    msg.obj=result;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    //按省/市获取充电统计信息
    public void updateChargerStatisticsInfo_v2(){
        String updatelasttime="";
        if("".equals(updatelasttime)){
            updatelasttime="2000-01-01";
        }
        WebServiceUtils wsu=new WebServiceUtils();
        // Same request as type 2 but narrowed by the privince and city from the four-argument
        // constructor; the reply comes back under code 11.
        wsu.getChargerStatisticsInfo_v2("",updatelasttime, privince, city, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                Looper.myLooper().quit();
                if(handler!=null) {
                    Message msg=new Message();
                    msg.what=11;
                    msg.obj=result;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}

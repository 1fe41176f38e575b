package com.welbeno.wckc.tools.util;

import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.net.ApiClient;

import java.util.HashMap;
import java.util.Map;

/*
 *   ClassName: User_Behavior_Analysis.class
 *   Description: 用户行为分析工具。调用服务器进行用户行为分析
 */
public class User_Behavior_Analysis {
    private static Map<String,String> userLogMap = new HashMap<>();//用户行为

    public static Map<String, String> getUserLogMap() {
        return userLogMap;
    }



    /**
     * Description: 初始化用户默认信息
     */
    private static void initUserLogMap(){//用户习惯及动作
        userLogMap.put("account", Activity_Control.getAccount());//用户
        userLogMap.put("mobileType", Activity_Control.getSystemModel()+","+Activity_Control.getSystemVersion());//手机型号
        userLogMap.put("vNum", MainApplication.instance.versionCode + "");//版本号
        userLogMap.put("ipaddr", Activity_Control.getIPAddress(MainApplication.getContext()));
        userLogMap.put("lng", String.valueOf(MainApplication.instance.getPositionLon()));//经度
        userLogMap.put("lat", String.valueOf(MainApplication.instance.getPositionLat()));//纬度
        userLogMap.put("province", MainApplication.instance.getmCurrentProvince());//查询地区
        userLogMap.put("city", MainApplication.instance.getmCurrentCity());//查询地区
        userLogMap.put("area", MainApplication.instance.getAddress());//查询地区
    }

    /**
     * 设置用户行为分析信息
     *
     * @param module       功能模块
     * @param subModule    二级模块
     * @param opEvent      操作事件
     * @param queryUrl     用户请求
     * @param browsingTime 页面显示时的毫秒数，为0时按到达分析，否则按点击分析
     */
    public static void setOtherInfo(String module, String subModule, String opEvent, String queryUrl, Long browsingTime) {
        userLogMap.put("module", module);//模块
        userLogMap.put("subModule", subModule);//二级模块
        userLogMap.put("opEvent", opEvent);//操作
        userLogMap.put("queryUrl", queryUrl);//请求地址
        if (browsingTime == 0) {//到达分析
            userLogMap.put("browsingTime", String.valueOf(0));
        } else {//点击分析
            userLogMap.put("browsingTime", String.valueOf(System.currentTimeMillis() - browsingTime));//浏览时间
        }
    }

    /**
     * 发送用户行为分析
     *
     * @param module       功能模块
     * @param subModule    二级模块
     * @param opEvent      操作事件
     * @param queryUrl     用户请求
     * @param pageShowTime 页面显示时的毫秒数，为0时按到达分析，否则按点击分析
     */

    public static void UploadUser_Behavior(String module, String subModule, String opEvent,
                                           String queryUrl, long pageShowTime) {
        initUserLogMap();//初始化
        setOtherInfo(module, subModule, opEvent, queryUrl, pageShowTime);
        ApiClient.post("", getUserLogMap(), (ResponseCallback) null);
    }

}

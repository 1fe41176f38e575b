/*
 * Starts continuous AMap location updates and logs each result. init() creates the client and its
 * options, registers this object as the listener, asks for high-accuracy fixes every 2000 ms and
 * starts locating. onLocationChanged then logs the source, coordinates, accuracy, city and
 * province, or else the error code and text.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationUtil implements AMapLocationListener {

    /**
     * Created by init() and null until then.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    public Context context;

    public LocationUtil(Context context){
        this.context = context;
    }
    /**
     * Must run before setLocationListener or removeLocationListener, because both use
     * mlocationClient and would otherwise hit a null client.
     */
    public void init(){
        //初始化client
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();

        //定位监听
        setLocationListener();

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔为2000ms
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //启动定位
        mlocationClient.startLocation();
    }

    public void setLocationListener(){
        mlocationClient.setLocationListener(this);
    }

    /**
     * Only unregisters this listener; the client is not stopped here.
     */
    public void removeLocationListener(){
        mlocationClient.unRegisterLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a successful fix. Any other code is logged with the
            // client's error text.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                String source  = "来源"+amapLocation.getLocationType();
                String latitude  = "获取纬度"+amapLocation.getLatitude();
                String longitude = "获取经度"+amapLocation.getLongitude();
                String accuracy  = "精度信息"+amapLocation.getAccuracy();
                String city = "市"+amapLocation.getCity();
                String province = "省"+amapLocation.getProvince();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                AppLog.logInfoWithTag("aa", source+latitude+longitude+accuracy+city+province);
            } else {
                //输出错误码和错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}

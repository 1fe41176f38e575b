/*
 * Opens a Sobot customer-service chat when a broadcast with the action sobot_notification_click
 * arrives, filling an Information object with the current user id (also used as the phone field),
 * the app key from resources, and the app's stored address and coordinates as custom fields.
 */
package com.welbeno.wckc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.AppUtils;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理用户点击通知栏事件
 */
public class SoBot_Notification_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or with no action, leave the receiver doing nothing.
        if (intent.getAction() != null && "sobot_notification_click".equals(intent.getAction())) {
            Information information = new Information();
            information.setUid(AppUtils.getUserId());
            information.setAppkey(context.getResources().getString(R.string.sobot_key));
            information.setArtificialIntelligence(false);
            information.setArtificialIntelligenceNum(3);
            information.setUseVoice(true);
            information.setInitModeType(-1);
            information.setTel(AppUtils.getUserId());
            // 设置标题栏图标
            information.setTitleImgId(R.color.public_color);

            //设置用户自定义字段
            Map<String, String> customerFields = new HashMap<String, String>();
            customerFields.put("customField7", MainApplication.instance.getAddress());
            // Longitude comes first, so a longitude of 113.2 and a latitude of 23.1 give
            // "113.2,23.1".
            customerFields.put("customField8", MainApplication.instance.getPositionLon() + "," + MainApplication.instance.getPositionLat());
            AppLog.logInfoWithTag("aa", customerFields.toString());
            information.setCustomerFields(customerFields);


            SobotApi.startSobotChat(context, information);
        }
    }

}

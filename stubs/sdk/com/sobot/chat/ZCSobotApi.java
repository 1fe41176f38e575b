// Stand-in for the Sobot customer-service chat SDK (chat service): no chat service is reachable, so opening a chat only says so in a toast.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotLocationModel;

public class ZCSobotApi {
    public static void initSobotSDK(Context context, String appkey, String partnerid) { }
    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) { }
    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content, boolean isShowTitle) { }
    public static void setSwitchMarkStatus(int mark, boolean on) { }
    public static boolean checkIMConnected(Context context, String partnerid) { return false; }
    public static void sendLocation(Context context, SobotLocationModel location) { }

    public static void openZCChat(Context context, Information info) {
        SobotApi.startSobotChat(context, info);
    }
}

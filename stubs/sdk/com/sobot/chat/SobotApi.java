// Stand-in for the Sobot customer-service chat SDK (chat service): no chat service is reachable, so opening a chat only says so in a toast.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void initSobotSDK(Context context, String appkey, String partnerid) { }
    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) { }
    public static void setChatAvatarDisplayMode(Context context, SobotChatAvatarDisplayMode mode, String content, boolean isShowAvatar) { }
    public static void exitSobotChat(Context context, String partnerid) { }

    public static void startSobotChat(Context context, Information info) {
        Toast.makeText(context.getApplicationContext(), "Customer service chat is not available", Toast.LENGTH_SHORT).show();
    }
}

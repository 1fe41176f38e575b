// Stand-in for JPush's JPushMessageReceiver (push service): turns the JPushInterface broadcasts into
// the onRegister / onMessage / onNotifyMessageArrived / onNotifyMessageOpened callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Maps only these four broadcast actions to callbacks and ignores any other intent, while JPush's
 * own receiver also reports tag, alias, connection and other results through callbacks this stub
 * lacks.
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = String.valueOf(intent.getAction());
        if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {
            onRegister(context, b.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            CustomMessage m = new CustomMessage();
            m.messageId = b.getString(JPushInterface.EXTRA_MSG_ID);
            m.title = b.getString(JPushInterface.EXTRA_TITLE);
            m.message = b.getString(JPushInterface.EXTRA_MESSAGE);
            m.extra = b.getString(JPushInterface.EXTRA_EXTRA);
            onMessage(context, m);
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED) || action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            NotificationMessage n = new NotificationMessage();
            n.notificationId = b.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            n.msgId = b.getString(JPushInterface.EXTRA_MSG_ID);
            n.notificationTitle = b.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            n.notificationContent = b.getString(JPushInterface.EXTRA_ALERT);
            n.notificationExtras = b.getString(JPushInterface.EXTRA_EXTRA);
            if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) onNotifyMessageOpened(context, n);
            else onNotifyMessageArrived(context, n);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}

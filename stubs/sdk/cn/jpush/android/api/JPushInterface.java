// Stand-in for JPush's JPushInterface (push service). No push server is reached: deliverMessage and
// openNotification (for runs and tests) send the broadcasts the real service sends, to the app's own
// receivers; local notifications are posted on the platform NotificationManager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static String alias;

    /**
     * An empty body: the SDK setup and device registration that JPush's init performs do not
     * happen here.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * This only stores the alias in a static field, read back by getAlias; JPush hands it to its
     * service and reports the result to the app later.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        // The callback runs at once on the caller's thread with code 0, while JPush calls it after
        // its service answers.
        if (callback != null) callback.gotResult(0, newAlias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static String getAlias() {
        return alias;
    }

    /** Delivers a custom message to the app, as the push service does. */
    public static void deliverMessage(Context context, String message, String extras) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
    }

    /** Tells the app that the user opened a notification, as the push service does. */
    public static void openNotification(Context context, int id, String title, String alert, String extras) {
        context.sendBroadcast(notice(context, ACTION_NOTIFICATION_OPENED, id, title, alert, extras));
    }

    private static Intent notice(Context context, String action, int id, String title, String alert, String extras) {
        return new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification n) {
        int id = (int) n.getNotificationId();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("jpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "jpush");
        } else {
            b = new Notification.Builder(context);
        }
        Intent open = notice(context, ACTION_NOTIFICATION_OPENED, id, n.getTitle(), n.getContent(), n.getExtras());
        b.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(n.getTitle()).setContentText(n.getContent())
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, b.build());
        context.sendBroadcast(notice(context, ACTION_NOTIFICATION_RECEIVED, id, n.getTitle(), n.getContent(), n.getExtras()));
    }

    public static void removeLocalNotification(Context context, long id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}

// Stand-in for JPush's NotificationMessage (push service): a notification that arrived or was opened.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String msgId, notificationTitle, notificationContent, notificationExtras;
}

// Stand-in for JPush's JPushLocalNotification (push service): a notification the app posts itself.
package cn.jpush.android.data;

public class JPushLocalNotification {
    long notificationId, broadcastTime;
    int builderId;
    String title, content, extras;

    public void setNotificationId(long id) { notificationId = id; }
    public void setBroadcastTime(long time) { broadcastTime = time; }
    public void setBuilderId(long id) { builderId = (int) id; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setExtras(String extras) { this.extras = extras; }
    public long getNotificationId() { return notificationId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getExtras() { return extras; }
}

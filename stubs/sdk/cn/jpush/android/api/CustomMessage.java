// Stand-in for JPush's CustomMessage (push service): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId, title, message, extra, contentType;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}

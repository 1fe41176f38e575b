package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A reminder message: title, type, time and the page it opens.
 */
public class Remind_Message_Bean implements Serializable {
    private String title;
    private String type_title;
    private String createTime;
    private String url;
    private String content;
    private String icon;
    /** The message type (its code). */
    public String type;

    public String getTitle() {
        return title;
    }

    public String getType_title() {
        return type_title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}

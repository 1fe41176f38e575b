// Stand-in for JShare's ShareParams (sharing service): what to share.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * These values are only held here: the stub JShareInterface.share ignores its params argument,
 * while JShare builds the share from them.
 */
public class ShareParams {
    private int shareType, miniProgramType;
    private String title, text, url, imagePath, miniProgramPath, miniProgramUserName, miniProgramImagePath;
    private Bitmap imageData;
    private boolean miniProgramWithShareTicket;

    public int getShareType() { return shareType; }
    public void setShareType(int shareType) { this.shareType = shareType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public Bitmap getImageData() { return imageData; }
    public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    public int getMiniProgramType() { return miniProgramType; }
    public void setMiniProgramType(int type) { miniProgramType = type; }
    public String getMiniProgramPath() { return miniProgramPath; }
    public void setMiniProgramPath(String path) { miniProgramPath = path; }
    public String getMiniProgramUserName() { return miniProgramUserName; }
    public void setMiniProgramUserName(String name) { miniProgramUserName = name; }
    public String getMiniProgramImagePath() { return miniProgramImagePath; }
    public void setMiniProgramImagePath(String path) { miniProgramImagePath = path; }
    public void setMiniProgramWithShareTicket(boolean withTicket) { miniProgramWithShareTicket = withTicket; }
}

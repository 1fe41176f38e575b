package com.welbeno.wckc.share.uitool;

/**
 * One platform on the share board: the word shown, the platform name it shares to, its icons
 * and its place.
 */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
}

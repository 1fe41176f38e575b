/*
 * Single-method callback that receives the chosen SnsPlatform and an accompanying string.
 */
package com.welbeno.wckc.share.uitool;

/**
 * 自定义分享面板平台点击监听器
 */

public interface ShareBoardlistener {
    public void onclick(SnsPlatform snsPlatform, String s);
}

/*
 * Package-private sink for the four notification strings that NotificationThread parses from the
 * server response.
 */
package com.welbeno.wckc.mainpage;

interface NotificationCallBack{
    void showNotification(String title, String siteStr, String updateTime, String pageStr);
}

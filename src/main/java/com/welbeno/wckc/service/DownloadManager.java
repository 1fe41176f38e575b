/*
 * Wraps the app's DownloadUtils to start a download through the system download manager. It gives
 * callers a small callback of its own: of the two DownloadUtils listener methods, only
 * onDownloadComplete is passed on, with the directory and file name.
 */
package com.welbeno.wckc.service;

import android.content.Context;

import com.welbeno.base.utils.DownloadUtils;

/**
 * Downloads a file with the system download manager, through the app's DownloadUtils, and tells
 * the callback where it landed.
 */
public class DownloadManager {
    private final DownloadUtils downloadUtils;

    public DownloadManager(Context context) {
        downloadUtils = new DownloadUtils(context);
    }

    public void download(String url, String dir, String name, String description) {
        // Starts a download that nobody is told about when it finishes.
        download(url, dir, name, description, null);
    }

    public void download(String url, String dir, String name, String description, final DownloadCallback callback) {
        // With a null callback no listener at all is given to DownloadUtils, so the anonymous
        // class never has to check for null.
        downloadUtils.startPlainDownload(url, dir, name, description, callback == null ? null : new DownloadUtils.DownloadListener() {
            @Override
            public void onDownloadComplete(String downloadDir, String fileName) {
                callback.onDownloadComplete(downloadDir, fileName);
            }

            @Override
            public void onComplete(String directory, String fileName) {
            }
        });
    }

    public interface DownloadCallback {
        void onDownloadComplete(String destinationDir, String name);
    }
}

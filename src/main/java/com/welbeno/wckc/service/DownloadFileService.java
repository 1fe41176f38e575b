/*
 * Downloads a new app version in a Service that is started by binding. onBind reads the url and
 * the target file from the intent, starts a worker thread and returns a binder. Through the
 * binder, the client sets an UpdateProgress listener. The thread streams the response into the
 * file and posts progress to the main thread. A broadcast with ACTION_CANCELED sets a flag that
 * the read loop checks before each read. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.welbeno.wckc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.AppLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app version while bound: the intent names the url and the file (path, name).
 * Progress goes to the bound UpdateProgress: update(false, percent) while loading, update(true, 100)
 * when the file is complete, update(true, 0) when it failed or the "downloadapp.canceled"
 * broadcast cancelled it.
 */
public class DownloadFileService extends Service {
    /**
     * Sending a broadcast with this action stops the running download at its next read and reports
     * (true, 0).
     */
    public static final String ACTION_CANCELED = "com.welbeno.wckc.downloadapp.canceled";

    public interface UpdateProgress {
        void update(boolean iscomplete, int progress);
    }

    public class MyBinder extends Binder {
        /**
         * The listener can be set at any time. Reports posted while it is still null are dropped,
         * including those made before the client gets the binder.
         */
        public void setDate(UpdateProgress listener) {
            progress = listener;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written from the binder call and read in runnables posted to the main
     * thread.
     */
    private volatile UpdateProgress progress;
    /**
     * Set by the receiver on the main thread and read by the worker thread; volatile makes the
     * write visible to the read loop without locking.
     */
    private volatile boolean cancelled;

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelled = true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(cancelReceiver, new IntentFilter(ACTION_CANCELED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("url");
        final File file = new File(intent.getStringExtra("path"), intent.getStringExtra("name"));
        // The download starts at bind time, before any listener exists, so the first progress
        // reports may go unheard.
        new Thread(() -> download(url, file)).start();
        return new MyBinder();
    }

    private void download(String url, File file) {
        int percent = 0;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            // contentLength is -1 when the server sends no length; then no progress is reported
            // until the final call.
            long total = response.body().contentLength(), done = 0;
            byte[] buffer = new byte[8192];
            // Stops on cancel or at end of stream, where read returns -1.
            for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // A report is made only when the whole percent grows. With total 200000, the first
                // 8192 bytes give 4, so 4 is reported; this caps the reports at about 100.
                if (total > 0 && done * 100 / total > percent) {
                    percent = (int) (done * 100 / total);
                    report(false, percent);
                }
            }
            // A cancelled download or a non-2xx response ends with 0 even though bytes may have
            // been written; only a full successful read gives 100.
            percent = cancelled || !response.isSuccessful() ? 0 : 100;
        } catch (Exception e) {
            // Any failure, including a missing body or a bad url, is logged and reported as 0.
            AppLog.logThrowable(e);
            percent = 0;
        }
        // Runs exactly once per download, after the streams are closed, so a report of (true, 100)
        // means the file is fully written.
        report(true, percent);
    }

    private void report(final boolean complete, final int percent) {
        // Posted to the main looper so the listener always runs on the UI thread and may touch
        // views.
        main.post(() -> {
            if (progress != null) progress.update(complete, percent);
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would leak with the
        // service.
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }
}

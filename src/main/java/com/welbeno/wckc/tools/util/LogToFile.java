/*
 * Appends timestamped log lines to a file on external storage. init() picks a directory named
 * after the moment it runs, under Logs in the external storage root, so each call starts a fresh
 * directory. v, d, i, w and e pass a one-letter level to writeToFile, which appends one line per
 * call to log_.log in that directory. Until init() has run, every write is dropped and an error
 * goes to Logcat instead.
 */
package com.welbeno.wckc.tools.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {

    private static final char VERBOSE = 'v';

    private static final char DEBUG = 'd';

    private static final char INFO = 'i';

    private static final char WARN = 'w';

    private static final char ERROR = 'e';

    private static String TAG = "LogToFile";

    private static String logPath = null;

    /**
     * Shared by init and writeToFile. Both are static synchronized and so hold the same class
     * lock, which keeps this SimpleDateFormat from being used by two threads at once. The pattern
     * has no spaces or colons, so its output can serve as a directory name.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US);

    public static synchronized void init(Context context) {
        logPath = getFilePath(context)+"/Logs" + File.separator
                + dateFormat.format(new Date());
    }

    /**
     * Writes several storage paths to Logcat and returns the external storage root. Both branches
     * below return that same path.
     */
    private static String getFilePath(Context context) {

        // 应用程序的内部存储路径
        Log.i("codecraeer", "getFilesDir = " + context.getFilesDir());

        // 应用程序的外部存储路径
        Log.i("codecraeer", "getExternalFilesDir = " + context.getExternalFilesDir("exter_test"));

        // 下载缓存目录
        Log.i("codecraeer", "getDownloadCacheDirectory = " + Environment.getDownloadCacheDirectory().getAbsolutePath());

        // Android 数据目录
        Log.i("codecraeer", "getDataDirectory = " + Environment.getDataDirectory().getAbsolutePath());

        // 外部存储器目录
        Log.i("codecraeer", "getExternalStorageDirectory = " + Environment.getExternalStorageDirectory().getAbsolutePath());

        // 共享的外部存储目录
        Log.i("codecraeer", "getExternalStoragePublicDirectory = " + Environment.getExternalStoragePublicDirectory("pub_test"));


        String status = "mounted";
        // 判断外存是否可用
        if (!status.equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            Log.i("codecraeer", "getExternalStorageDirectory = " + Environment.getExternalStorageDirectory().getAbsolutePath() + "--" + Environment.getExternalStoragePublicDirectory("pub_test"));
            return Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            Log.i("codecraeer", "getExternalFilesDir = " + Environment.getExternalStorageDirectory().getAbsolutePath());
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    private static synchronized void writeToFile(char type, String tag, String msg) {
        if (logPath == null) {
            Log.e(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }
        // The file name is fixed, so every line written after one init() lands in the same file.
        String fileName = logPath + "/" + "log_" + ".log";
        // Each call writes one line: the time, the level letter, the tag and the message,
        // separated by spaces.
        String log = dateFormat.format(new Date()) + " " + type + " " + tag + " "
                + msg + "\n";
        File file = new File(logPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            // true opens the file in append mode, so earlier lines are kept.
            FileOutputStream fos = new FileOutputStream(fileName, true);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(log);

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                }
            }
        }
    }
}

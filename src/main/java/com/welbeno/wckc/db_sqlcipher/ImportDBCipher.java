/*
 * Copies the bundled SQLCipher database from the app assets into the app's databases directory,
 * optionally replacing an existing copy, and records the import in user settings. It can also copy
 * that file out to the external storage root and write text to a file there. Import needs a
 * Context to reach the assets, while export and text writing are static and use fixed paths. Every
 * stream is closed both directly and again through closeQuietly in finally, so a failure midway
 * still releases the handles.
 */
package com.welbeno.wckc.db_sqlcipher;

import android.content.Context;
import android.os.Environment;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类描述：数据库导入
 */
public class ImportDBCipher {
    public static final String PACKAGE_NAME = MainApplication.instance.getApplication().getResources().getString(R.string.wckc_package);
    /**
     * When Environment.getDataDirectory() returns /data, this becomes
     * /data/data/<package>/databases. The package name is read from a string resource when the
     * class loads, so MainApplication.instance must already be set by then.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME
            + "/databases";
    private final int BUFFER_SIZE = 400000;
    private Context context;

    public ImportDBCipher(Context context) {
        super();
        this.context = context;
    }


    /**
     * When flag is true, any existing copy is deleted and the asset is copied again. When false,
     * an existing file is kept and true is returned at once. If a forced delete fails, the file
     * still exists, nothing is copied and false is returned.
     */
    public boolean importDBFile(boolean flag) {
        String databaseFilename = DB_PATH + File.separator + "wcwc_sqlcipher.db";
        File dir = new File(DB_PATH);
        File file = new File(databaseFilename);
        if (flag) {
            if (file.exists()) {
                file.delete();
            }
        } else {
            if (file.exists()) {
                return true;
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        boolean bReturn = false;
        if (!(file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = this.context.getResources().getAssets().open("wcwc_sqlcipher.db");

                fos = new FileOutputStream(file);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy deletes the partial file and returns false before the upgrade
                // flags below are set.
                file.delete();
                return false;
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
            }
            // These settings are written only after a complete copy.
            Activity_Control.setUserSetting("dbversion", "");
            Activity_Control.setUserSetting("dbupgraded", true);
            AppLog.logInfoWithTag("bb", "DBSqlCipher数据库升级成功");
            bReturn = file.exists();
        }
        return bReturn;
    }


    /**
     * Copies the database to wcwc_sqlcipher.db in the external storage root and returns that path.
     * The target is created first, so a missing source leaves an empty file and still returns the
     * path. Any exception returns a string starting with "error:" instead.
     */
    public static String ExportDB() {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            String databaseFilename = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME + "/databases" + File.separator + "wcwc_sqlcipher" + ".db";
            String newPath = Environment.getExternalStorageDirectory() + File.separator + "wcwc_sqlcipher" + ".db";
            File file = new File(databaseFilename);
            File newfile = new File(newPath);
            if (!newfile.exists()) {
                newfile.createNewFile();
            }
            if (file.exists()) {
                inStream = new FileInputStream(databaseFilename);
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024 + 420];
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.close();
                inStream.close();
                return newPath;
            } else
                return newPath;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return "error:" + e.getMessage();

        } finally {
            closeQuietly(fs);
            closeQuietly(inStream);
        }
    }


    /**
     * Overwrites test.txt in the external storage root, because append is false. Returns true only
     * after write, flush and close succeed.
     */
    public static boolean writetofile(StringBuilder sb) {
        boolean success = false;
        BufferedWriter osw = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "test.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            osw = new BufferedWriter(new FileWriter(file, false));
            osw.write(sb.toString());
            osw.flush();
            osw.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(osw);
        }
        return success;
    }

    /**
     * Skips null so it works in finally when a stream was never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

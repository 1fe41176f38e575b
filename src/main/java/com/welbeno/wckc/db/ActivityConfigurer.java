package com.welbeno.wckc.db;

import android.content.Context;
import android.os.Environment;

import com.welbeno.wckc.tools.util.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled site database (MainApplication.DATABASE_NAME, the file DBHelper opens) from
 * assets into the app's databases, and exports it to external storage.
 */
public class ActivityConfigurer {
    private final Context context;

    public ActivityConfigurer(Context context) {
        this.context = context;
    }

    /** With flag true an existing copy is replaced; with false it is kept. */
    public boolean importDBFile(boolean flag) {
        File file = context.getDatabasePath(MainApplication.DATABASE_NAME);
        if (file.exists() && !flag) {
            return true;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(MainApplication.DATABASE_NAME)) {
            try {
                copy(in, new FileOutputStream(file));
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return file.exists();
    }

    /** Returns the exported file's path, or an "error:" message. */
    public static String exportDatabase() {
        File target = new File(Environment.getExternalStorageDirectory(), MainApplication.DATABASE_NAME);
        try (InputStream in = new FileInputStream(MainApplication.getContext().getDatabasePath(MainApplication.DATABASE_NAME))) {
            copy(in, new FileOutputStream(target));
            return target.getAbsolutePath();
        } catch (IOException e) {
            return "error:" + e.getMessage();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }
}

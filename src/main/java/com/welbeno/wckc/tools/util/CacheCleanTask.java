package com.welbeno.wckc.tools.util;

import java.io.File;

/**
 * Deletes the files under the app's cache folder, or under the sub-folder it names, on the thread
 * that runs it.
 */
public class CacheCleanTask implements Runnable {
    private final String subPath;

    public CacheCleanTask(String subPath) {
        this.subPath = subPath;
    }

    @Override
    public void run() {
        delete(new File(MainApplication.getContext().getCacheDir(), subPath), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }
}

// Stand-in for PictureSelector's PictureFileUtils (library not served): the picked copies live in
// the cache folder "picture".
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return dir;
    }

    public static void deleteAllCacheDirFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}

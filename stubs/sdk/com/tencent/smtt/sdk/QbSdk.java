// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time): there is no X5 file reader, so opening a file answers "default browser" after handing the
// file to whatever app views its type.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;

public class QbSdk {
    public static int openFileReader(Context context, String filePath, HashMap<String, String> params, ValueCallback<String> callback) {
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) callback.onReceiveValue("filepath error");
            return -1;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            if (callback != null) callback.onReceiveValue("filepath error");
            return -1;
        }
        if (callback != null) callback.onReceiveValue("default browser");
        return 3;
    }
}

package com.welbeno.wckc.httputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Old HTTP helper: only the image download its callers use. */
public class HttpConnecUtils {
    public static Bitmap getbitmap(Context context, String path) {
        try (InputStream in = new URL(path).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}

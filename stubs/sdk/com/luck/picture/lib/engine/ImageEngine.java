// Stand-in for PictureSelector's ImageEngine (library not served): how the app's engine loads an image.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}

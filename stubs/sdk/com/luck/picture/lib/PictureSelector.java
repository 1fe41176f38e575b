// Stand-in for PictureSelector (com.luck.picture.lib, not served): entry point of the picker.
package com.luck.picture.lib;

import android.app.Activity;

public class PictureSelector {
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored here; PictureSelector filters the gallery by it.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public PictureSelectionModel themeStyle(int style) {
        return new PictureSelectionModel(activity);
    }
}

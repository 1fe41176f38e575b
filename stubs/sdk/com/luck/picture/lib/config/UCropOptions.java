// Stand-in for PictureSelector's UCropOptions (library not served): crop settings; nothing is cropped.
package com.luck.picture.lib.config;

public class UCropOptions {
    public void setMaxScaleMultiplier(float multiplier) { }
    public void setToolbarTitle(String title) { }
    public void setToolbarColor(int color) { }
}

// Stand-in for PictureSelector's PictureWindowAnimationStyle (library not served).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public int enterAnimation, exitAnimation;

    public void ofAllAnimation(int enter, int exit) {
        enterAnimation = enter;
        exitAnimation = exit;
    }
}

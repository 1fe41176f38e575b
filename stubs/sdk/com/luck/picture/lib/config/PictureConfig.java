// Stand-in for PictureSelector's PictureConfig (library not served).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1, MULTIPLE = 2;
}

// Stand-in for Huawei ScanKit (Huawei repository only, needs the camera service): options for drawing a code.
package com.huawei.hms.ml.scan;

public class HmsBuildBitmapOption {
    public final int margin;

    HmsBuildBitmapOption(int margin) { this.margin = margin; }

    public static class Creator {
        private int margin = 1;

        public Creator setBitmapMargin(int margin) { this.margin = margin; return this; }
        public HmsBuildBitmapOption create() { return new HmsBuildBitmapOption(margin); }
    }
}

// Stand-in for Huawei ScanKit (Huawei repository only, needs the camera service): code formats.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int ALL_SCAN_TYPE = 0, QRCODE_SCAN_TYPE = 1;
}

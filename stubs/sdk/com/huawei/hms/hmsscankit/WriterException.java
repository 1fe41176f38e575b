// Stand-in for Huawei ScanKit (Huawei repository only, needs the camera service): a code could not be drawn.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) { super(message); }
}

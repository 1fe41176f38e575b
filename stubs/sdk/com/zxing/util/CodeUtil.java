// Stand-in for the embedded ZXing QR helper com.zxing.util (not served): draws a QR code with ZXing core.
package com.zxing.util;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.zxing.encode.QrCodeEncoder;

public class CodeUtil {
    public static Bitmap createQrImage(String content) throws WriterException {
        return QrCodeEncoder.createQrCode(content, 500);
    }
}

/*
 * Renders text as a QR code bitmap through HMS Scan Kit.
 */
package app.permission.util

import android.graphics.Bitmap
import app.util.AppLog
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.hmsscankit.WriterException
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanBase

object QrCodeGenerator {
    fun createBitmap(content: String?): Bitmap? {
        val scanType = HmsScanBase.QRCODE_SCAN_TYPE
        val options: HmsBuildBitmapOption = HmsBuildBitmapOption.Creator()
            .setBitmapMargin(3)
            .create()
        return try {
            // The bitmap is always 400 by 400 pixels with a margin of 3; a WriterException is
            // logged and returned as null, so callers must handle null.
            ScanUtil.buildBitmap(content, scanType, 400, 400, options)
        } catch (e: WriterException) {
            AppLog.logErrorWithTag("buildBitmap", e.message)
            null
        }
    }
}

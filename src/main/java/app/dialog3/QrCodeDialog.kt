/*
 * Shows a QR code bitmap built from a string in a centered, full-width dialog, and raises the host
 * activity's screen brightness to maximum while it is open. onCreate calls showQrCode, which
 * raises the brightness and builds the image. The dismiss override restores the brightness
 * afterwards, so the raise and the restore are paired on the activity's window rather than the
 * dialog's.
 */
package app.dialog3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import app.permission.util.QrCodeGenerator
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

class QrCodeDialog(
    val activity: Activity,
    val qrCodeStr: String?
) : Dialog(activity, com.stx.xhb.xbanner.R.style.ScaleDialog) {


    /**                         以下代码为处理二维码弹窗时屏幕亮度为最大                               */
    private fun setBrightness(brightness: Int) {
        val window = activity.window
        val lp = window?.attributes
        // Only -1 is treated specially. Any other value, such as the 255 passed by showQrCode,
        // sets full brightness 1f rather than a scaled level. BRIGHTNESS_OVERRIDE_NONE returns
        // control of brightness to the system setting.
        if (brightness == -1) {
            lp?.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        } else {
            lp?.screenBrightness = 1f
        }
        // The changed brightness takes effect only once the attributes are assigned back to the
        // window.
        activity.window?.attributes = lp
    }

    /**                         以上                                                            */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan)
        setCanceledOnTouchOutside(false)
        showQrCode()
    }

    override fun dismiss() {
        super.dismiss()
        // Brightness is restored after super.dismiss() on every dismiss path, including the cancel
        // icon.
        setBrightness(-1)
    }

    /**
     * 显示二维码页面
     */
    private fun showQrCode() {
        setBrightness(255)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        // display.width is the whole display width in pixels, so the dialog spans the screen edge
        // to edge.
        lp?.width = display.width
        window?.attributes = lp
        val cancelIv = findViewById<ImageView>(R.id.iv_cancel)
        cancelIv.singleClick {
            dismiss()
        }
        val codeIv = findViewById<ImageView>(R.id.iv_qrcode)
        codeIv.setImageBitmap(QrCodeGenerator.createBitmap(qrCodeStr))
    }

}

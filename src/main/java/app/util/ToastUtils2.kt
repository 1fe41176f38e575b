/*
 * Shows a custom toast from the layout_toast layout. Every public function forwards to
 * showTypedToast, which inflates the view with the application instance, sets the text, chooses
 * the icon by type and centres the toast.
 */
package app.util

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.welbeno.base.BaseApplication
import com.welbeno.base.R
import com.welbeno.base.extension.gone
import kotlin.jvm.JvmStatic

/**
 * 自定义Toast提示工具类
 */
object ToastUtils2 {

    /**
     * 显示警告样式的吐司消息，持续时间为短时。
     *
     * @param content 要显示的消息内容，不能为空且不能全是空格，
     */
    @JvmStatic
    fun showToast(content: String?) {
        // Type 1 falls into the warning icon branch.
        showTypedToast(content, Toast.LENGTH_SHORT, 1)
    }


    /**
     * 显示指定类型的吐司消息，持续时间为短时。
     *
     * @param content 要显示的消息内容
     * @param type 吐司类型，同 showTypedToast
     */
    @JvmStatic
    fun showToastForDuration(content: String?, type: Int) {
        showTypedToast(content, Toast.LENGTH_SHORT, type)
    }

    /**
     * 显示自定义类型的吐司消息
     *
     * @param content 要显示的消息内容，不能为空且不能全是空格，
     * @param duration 持续时间，可以是 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG，
     * @param type 吐司类型（0=成功，3=无图片，其它=警告）
     */
    @JvmStatic
    fun showTypedToast(content: String?, duration: Int, type: Int) {
        // Null, empty or whitespace-only text shows nothing.
        if (content.isNullOrBlank()) return

        val application = BaseApplication.instance
        // Inflating with a null parent means the root's own layout parameters are not applied.
        val toastRoot = LayoutInflater.from(application).inflate(R.layout.layout_toast, null)

        // Both lookups are typed nullable, so if the layout lacks either view, the text and icon
        // steps below are skipped rather than failing.
        val iconView = toastRoot.findViewById<ImageView?>(R.id.iv_toast)
        val textView = toastRoot.findViewById<TextView?>(R.id.tv_toast_text)
        val toast = Toast(application)

        toast.setView(toastRoot)
        textView?.text = content

        when (type) {
            0 -> iconView?.setImageResource(R.drawable.icon_toast_success)
            3 -> iconView?.gone()
            else -> iconView?.setImageResource(R.drawable.icon_toast_warn)
        }

        toast.duration = duration

        // The toast is centred, then offset 100 px downward from the middle.
        toast.setGravity(Gravity.CENTER, 0, 100)
        toast.show()
    }
}

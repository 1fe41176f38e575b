/*
 * Shows a fixed notice in a dialog sized to 90% of the screen width, which the user cannot close
 * by tapping outside it. onCreate inflates the layout and sizes the window before calling
 * initViews. initViews binds the confirm button to dismiss and sets the partly colored message
 * text.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

class ExceptionDialog(private val mActivity: Context) : Dialog(mActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(mActivity).inflate(R.layout.dialog_exception, null, false))
        val window = window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = window!!.attributes
        // The width is truncated to whole pixels: on a 1080-pixel-wide screen, 1080 * 0.9 = 972.0
        // becomes 972.
        layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        window.attributes = layoutParams
        setCanceledOnTouchOutside(false)
        initViews()
    }

    /**
     * 初始化dialog
     */
    private fun initViews() {

        //点击我知道了
        findViewById<TextView>(R.id.tv_exception_confirm).singleClick {
            dismiss()
        }

        val spannableString =
            SpannableString("由于充电订单异常结束，若60分钟内在同一站点重新使用放心充服务充电，将不再收取放心充服务费用。（若结束订单的电量为0，且60分钟内无产生其他充电费、服务费，系统将在3小时内自动退还放心充费用，不享有放心充服务保障）")
        // The span colors characters 0 through 46, since the end index 47 is exclusive; the rest
        // keeps the TextView's own color. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either
        // edge does not take on the color.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            0,
            47,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_exception_content).text = spannableString
    }

}

/*
 * Loading dialog whose message and cancelability are collected on a Builder and applied in
 * onCreate. The message view is found only in onCreate, so setMessage changes the text only after
 * the dialog has been created; earlier calls do nothing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.welbeno.base.R

class LoadingDialog(builder: Builder) : Dialog(builder.context, R.style.ProgressDialog) {
    private var messageView: TextView? = null
    private var message: String? = builder.getMessage()
    private var cancelable: Boolean? = builder.getCancelable()

    class Builder(val context: Context) {

        private var message: String? = null
        private var cancelable: Boolean? = null

        fun setMessage(b: String?): Builder {
            message = b
            return this
        }

        fun setCancelable(b: Boolean): Builder {
            cancelable = b
            return this
        }

        fun build(): LoadingDialog {
            return LoadingDialog(this)
        }

        fun getCancelable(): Boolean? {
            return cancelable
        }

        fun getMessage(): String? {
            return message
        }
    }

    fun setMessage(s: String?) {
        messageView?.text = s
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_float)
        messageView = findViewById(R.id.message)
        // A null or blank message leaves the layout's own text in place.
        if (!message.isNullOrBlank())
            messageView?.text = message
        setCanceledOnTouchOutside(false)
        // Unset cancelability defaults to true, so the back key can close the dialog, while
        // outside touches never do.
        setCancelable(cancelable ?: true)
    }
}

/*
 * Shows a bottom-anchored, full-screen dialog with one text body and a close icon.
 * ContentDialogBuilder collects the context and text, then create() or build() passes the builder
 * to the constructor, which copies both values for onCreate to render.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.util.ScreenUtils
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

class ContentDialog : Dialog {
    private var context: Context
    private var content: String

    /**
     * Reads builder.content, so withContent must be called before create; reading an unset
     * lateinit property throws.
     */
    constructor(builder: ContentDialogBuilder) : super(builder.context, R.style.ActionSheetTheme) {
        this.context = builder.context
        this.content = builder.content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_content)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        // Sizes the window to the full screen reported by ScreenUtils, with a transparent
        // background so only the layout draws.
        lp?.width = ScreenUtils.screenWidth(context)
        lp?.height = ScreenUtils.screenHeight(context)
        window?.attributes = lp
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<ImageView>(R.id.iv_close).singleClick{ dismiss() }
    }

    class ContentDialogBuilder(val context: Context) {
        lateinit var  content: String

        fun withContent(content: String): ContentDialogBuilder {
            this.content = content
            return this
        }

        fun create(): ContentDialog {
            return  ContentDialog(this)
        }

        fun build() = create()
    }
}

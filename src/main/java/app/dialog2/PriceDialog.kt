/*
 * Shows a bottom-anchored, screen-wide price dialog with free time, charged time and price texts
 * and a close icon. Callers set the nullable fields on PriceDialogBuilder, then create() hands the
 * builder to the constructor, which copies the fields for onCreate to show.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.util.ScreenUtils
import com.welbeno.wckc.R

class PriceDialog : Dialog {


    private var activity: Activity
    private var freeTime: String?
    private var costTime: String?
    private var price: String?

    constructor(builder: PriceDialogBuilder) : super(builder.activity, R.style.ActionSheetTheme) {
        this.activity = builder.activity
        this.freeTime = builder.freeTime
        this.costTime = builder.costTime
        this.price = builder.price

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_price)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        // Only the width is set, so the height keeps whatever the window attributes already hold.
        lp?.width = ScreenUtils.screenWidth(activity)
        window?.attributes = lp
        // Null or empty values leave the layout's own text in place; for example, a null price
        // keeps tv_tv_price unchanged.
        if (!TextUtils.isEmpty(freeTime)) {
            findViewById<TextView>(R.id.tv_free_time).text = freeTime
        }
        if (!TextUtils.isEmpty(costTime)) {
            findViewById<TextView>(R.id.tv_cost_time).text = costTime
        }
        if (!TextUtils.isEmpty(price)) {
            findViewById<TextView>(R.id.tv_tv_price).text = price
        }
        // Uses a plain click listener, unlike the singleClick in ContentDialog.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }


    class PriceDialogBuilder(val activity: Activity) {
        var freeTime: String? = null
        var costTime: String? = null
        var price: String? = null

        fun create(): PriceDialog {
            return PriceDialog(this)
        }
    }
}

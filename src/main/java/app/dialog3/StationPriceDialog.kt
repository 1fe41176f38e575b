/*
 * Shows a centered, screen-wide dialog with a station's current electricity price, an optional
 * struck-through base price, a live clock and a table of time-slot prices. onCreate sets the
 * layout and calls initViews. initViews starts a Timer whose task sends message 101 every second
 * to a Handler, and the Handler writes the current time into tv_current_time. The table container
 * ll_table receives one header row and one row per PriceDetail, each with four equal-width cells.
 * dismiss cancels the timer and clears the handler's queue, which stops the clock.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.util.DateUtils2
import app.util.ScreenUtils

import com.welbeno.base.extension.format
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.StationPrice

import java.util.Timer
import java.util.TimerTask

class StationPriceDialog(context: Activity, priceBean: StationPrice) : Dialog(context, R.style.ScaleDialog) {
    private var stationPrice: StationPrice = priceBean
    private var activity = context
    private var timer: Timer? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog.
     * Messages therefore run there rather than on the Timer thread, which is why the timer posts
     * messages instead of touching views.
     */
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 101) {
                val d = System.currentTimeMillis();
                // The time is read when the message is handled, not when the Timer fired.
                this@StationPriceDialog.findViewById<TextView>(R.id.tv_current_time).text = "(" + DateUtils2.formatTimestamp(d, "yyyy-MM-dd HH:mm:ss") + ")"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_station_price)
        // Taps outside do not close the dialog; only iv_close or the back key do.
        setCanceledOnTouchOutside(false)
        initViews()
    }

    private fun initViews() {
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val defaultDisplay = activity.windowManager.defaultDisplay
        val p: WindowManager.LayoutParams? = window?.attributes
        // Sets the dialog width to the display width in pixels.
        p?.width = defaultDisplay.width
        window?.setAttributes(p)
        findViewById<ImageView>(R.id.iv_close).singleClick {
            dismiss()
        }

        // The first tick fires at once (delay 0). The text update still runs later, from the
        // handler's queue, not inside initViews.
        startTimer()

        findViewById<TextView>(R.id.tv_current_price).text = stationPrice.currentElePrice.format(4)
        // The comparison is between strings: originalElePrice against the same format(4) text
        // shown in tv_current_price. For example, if format(4) gives "1.2000" and originalElePrice
        // is "1.2", the strings differ and the base price is shown.
        if (stationPrice.originalElePrice != null && stationPrice.originalElePrice != stationPrice.currentElePrice.format(4)) {
            findViewById<TextView>(R.id.tv_original_price).visible()
            findViewById<TextView>(R.id.tv_member_price).visible()
            findViewById<TextView>(R.id.tv_original_price).text = " 基础价：${stationPrice.originalElePrice} 元/度"
        } else {
            findViewById<TextView>(R.id.tv_original_price).gone()
            findViewById<TextView>(R.id.tv_member_price).gone()
        }
        // Applied even when the view is gone.
        findViewById<TextView>(R.id.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Without a price list the table stays empty; not even the header row is added.
        if (stationPrice.stationPriceList == null) {
            return
        }
        val headerRow = createHeaderRow(stationPrice.isShow)
        findViewById<LinearLayout>(R.id.ll_table).addView(headerRow)
        stationPrice.stationPriceList?.forEach {
            findViewById<LinearLayout>(R.id.ll_table).addView(createPriceRow(stationPrice.isShow, it))
        }
    }

    /**
     * Cancelling the Timer stops future ticks. removeCallbacksAndMessages(null) drops any message
     * 101 already queued, so no time update arrives after the dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        timer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The header cells use isHeader true, which gives them a smaller text size than price cells.
     * Their column order matches createPriceRow's.
     */
    private fun createHeaderRow(isShow: Boolean): LinearLayout {
        val headerRow = LinearLayout(activity);
        for (i in 0..3) {
            val cell = createCell(activity, true);
            when (i) {
                0 -> cell.setText("时间段");
                1 -> cell.setText("服务费");
                2 -> cell.setText("电费");
                3 -> cell.setText("总价");
            }
            headerRow.addView(cell);
        }
        return headerRow
    }

    /**
     * The schedule(task, 0, 1000) call runs the task at once and then every 1000 ms on the Timer's
     * own background thread.
     */
    private fun startTimer() {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(101)
            }
        }, 0, 1000);
    }


    /**
     * Each row holds the time stage, then service fee, electricity fee and total price. The three
     * prices are passed through formatPrice so a discount shows both values.
     */
    private fun createPriceRow(isShow: Boolean, priceBean: StationPrice.PriceDetail): LinearLayout {
        val row = LinearLayout(activity)
        // If a cell fails, the row is returned with only the cells added so far.
        try {
            for (i in 0..3) {
                val cell = createCell(activity, false);
                when (i) {
                    0 -> cell.setText(priceBean.timeStage);
                    1 -> (cell.setText(formatPrice(priceBean.sevPrice, priceBean.finalSevPrice)));
                    2 -> (cell.setText(formatPrice(priceBean.elePrice, priceBean.finalElePrice)));
                    3 -> (cell.setText(formatPrice(priceBean.totalPrice, priceBean.finalTotalPrice)));
                }
                row.addView(cell);
            }
            return row
        } catch (e: Exception) {
        }
        return row
    }

    private fun createCell(context: Context, isHeader: Boolean): TextView {
        // The converted 10 dp are used only as top and bottom padding.
        val paddingHorizontal = ScreenUtils.dp2px(context, 10f)

        val cell = TextView(context);
        cell.setBackgroundResource(R.drawable.shape_border);
        cell.setPadding(0, paddingHorizontal, 0, paddingHorizontal);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(if (isHeader) 12f else 14f);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setBackgroundResource(R.drawable.shape_border);
        // Width 0 with weight 1 makes the four cells of a row share its width equally.
        cell.setLayoutParams(LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        return cell;
    }

    /**
     * When both prices are present and differ, finalPrice goes on the first line and price on a
     * second line, shown smaller, struck through and grayed. For example, finalPrice "0.8" and
     * price "1.0" give "0.8\n1.0", with the spans covering "\n1.0".
     */
    private fun formatPrice(price: String?, finalPrice: String?): SpannableString {
        if (price != null && finalPrice != null && price != finalPrice) {
            val fullText = "$finalPrice\n$price"
            val spannableString = SpannableString(fullText)

            // 设置字体大小和划线样式
            spannableString.setSpan(RelativeSizeSpan(0.8f), fullText.indexOf("\n"), fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Each span starts at the newline and runs to the end of the text, so it covers the
            // line break and the whole second line but leaves finalPrice unstyled.
            spannableString.setSpan(StrikethroughSpan(), fullText.indexOf("\n"), fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#9a9a9a")), fullText.indexOf("\n"), fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }

        // Falls back to the original price, or empty text, when finalPrice is null.
        val spannableString = SpannableString(finalPrice ?: price ?: "")
        return spannableString
    }

}

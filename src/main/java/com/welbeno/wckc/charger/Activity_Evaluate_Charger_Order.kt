/*
 * Lets the user rate a charging order and submit the rating. onCreate takes the order number from
 * the intent and wires the title, publish button and back layout. A publish click shows a loading
 * dialog, and submitEvaluation collects three star ratings, the text and an anonymous flag into
 * requestParams and posts them. A reply with return_code 0 shows a toast, sets result 3 and
 * finishes; any other code shows the server's message. findCachedView memoizes view lookups so the
 * same views are fetched by id only once.
 */
package com.welbeno.wckc.charger

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welbeno.wckc.R
import com.welbeno.wckc.net.ApiClient
import com.welbeno.wckc.callback.ResponseCallback
import com.welbeno.wckc.tools.util.BaseActivity
import app.util.ClickGuard
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * 充电桩评价
 */
class Activity_Evaluate_Charger_Order : BaseActivity(), View.OnClickListener {

    private var activity: Activity? = null
    /**
     * Used only when the intent carries no "orderNo" extra.
     */
    private var orderNo = "170612121246757186"

    /**
     * Kept as a field, so each publish overwrites the same keys in one map instead of building a
     * new one.
     */
    private val requestParams : MutableMap<String, String> = mutableMapOf("" to "")
    /**
     * Created lazily by the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evaluate_charger_order_activity)
        val intent = this.getIntent()
        if (intent.getStringExtra("orderNo") != null) {
            orderNo = intent.getStringExtra("orderNo")!!
        }
        val tvTitle = findCachedView(R.id.tv_title) as TextView
        tvTitle.text = "评价"
        val btnPublish = findCachedView(R.id.btn_evaluate_publish) as Button
        btnPublish.setOnClickListener(this)
        val llayoutGotoback = findCachedView(R.id.llayout_gotoback) as LinearLayout
        llayoutGotoback.setOnClickListener(this)
        fullScreen(this)
        // Stored so the network callbacks can post toasts back through runOnUiThread.
        activity = this

    }

    override fun onClick(view: View?) {
        // Repeat clicks that ClickGuard reports as too fast are dropped, so publish cannot fire
        // twice in a burst.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (view!!.getId()) {
            R.id.llayout_gotoback -> finish()
            R.id.btn_evaluate_publish -> {
                // Both callbacks dismiss this dialog, whether the request succeeds or fails.
                ShowLoadingDialog("请稍候...")
                submitEvaluation()
            }
        }
    }

    fun submitEvaluation() {

        requestParams["orderNo"] = orderNo
        val environment = findCachedView(R.id.rating_bar_environment) as MaterialRatingBar
        // rating is a Float, so four stars are sent as "4.0".
        requestParams["ePoint"] = environment.rating.toString()
        val service = findCachedView(R.id.rating_bar_service) as MaterialRatingBar
        requestParams["sPoint"] = service.rating.toString()
        val park = findCachedView(R.id.rating_bar_park) as MaterialRatingBar
        requestParams["pPoint"] = park.rating.toString()
        val content = findCachedView(R.id.et_evaluate_context) as EditText
        requestParams["evaluation"] = content.text.toString()
        val name = findCachedView(R.id.cb_name) as CheckBox
        // Sends "1" when the box is checked and "0" otherwise.
        requestParams["anonymous"] = if (name.isChecked) "1" else "0"
        ApiClient.post("", requestParams, object : ResponseCallback {
            override fun onSuccess(response: String?) {
                DisMissLoadingDialog()
                try {
                    val json = JSONObject(response)
                    // A reply without an int return_code throws JSONException, which ends up in
                    // the catch after the dialog is already gone.
                    if (json.getInt("return_code") == 0) {
                        activity!!.runOnUiThread({ toast("评论成功") })
                        // Result code 3 lets the calling activity know the evaluation was
                        // accepted.
                        setResult(3)
                        finish()
                    } else {
                        activity!!.runOnUiThread({ toast(json.getString("return_msg")) })
                    }
                } catch (e: JSONException) {
                }

            }

            override fun onFailure(error: String?) {
                DisMissLoadingDialog()
            }
        })
    }


    /**
     * Returns the cached view when one exists. A null from findViewById is stored too, but it
     * fails the null check, so that id is looked up again on the next call.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = (view)
        }
        return view


    }


}

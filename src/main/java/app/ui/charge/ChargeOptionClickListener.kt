/*
 * Holds the values a click needs and passes them, together with the clicked view, to a static
 * handler on SubscribeChargeActivity. selectedRef and timeRef are mutable boxes, so the handler
 * receives the shared boxes and sees their contents at click time, not copies taken at
 * construction.
 */
package app.ui.charge

import android.view.View
import android.widget.TextView
import com.welbeno.wckc.activity.privatepile.SubscribeChargeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

/**
 * 点击监听：把构造时传入的参数连同被点击的视图一并交给
 * [SubscribeChargeActivity.confirmTimeFromListener] 处理。
 */
class ChargeOptionClickListener(
    val textView: TextView,
    val selectedRef: Ref.ObjectRef<String>,
    val activity: SubscribeChargeActivity,
    val timeRef: Ref.LongRef,
    val index: Int,
    val count: Int,
    val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        SubscribeChargeActivity.confirmTimeFromListener(
            textView,
            selectedRef,
            activity,
            timeRef,
            index,
            count,
            dialog,
            view
        )
    }
}

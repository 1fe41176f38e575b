/*
 * Minimal loading dialog: inflates a fixed layout under the TranDialog theme and ignores touches
 * outside its window.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import com.welbeno.base.R

class CustomLoadingDialog(context: Activity) : Dialog(context, R.style.TranDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_loading_view)
        setCanceledOnTouchOutside(false)
    }
}

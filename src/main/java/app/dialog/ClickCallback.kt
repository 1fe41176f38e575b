/*
 * Single-method callback that receives the clicked view, which may be null.
 */
package app.dialog

import android.view.View

interface ClickCallback {
    fun onClick(v: View?)
}

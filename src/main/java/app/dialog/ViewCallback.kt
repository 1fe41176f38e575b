/*
 * Callback interface handing a possibly null view to onView.
 */
package app.dialog

import android.view.View

interface ViewCallback {
    fun onView(v: View?)
}

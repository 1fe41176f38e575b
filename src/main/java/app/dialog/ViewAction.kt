/*
 * Functional interface for an action performed on a possibly null view.
 */
package app.dialog

import android.view.View

fun interface ViewAction {
    fun perform(view: View?)
}

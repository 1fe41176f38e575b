/*
 * Functional interface that accepts a possibly null view.
 */
package app.dialog

import android.view.View

fun interface ViewConsumer {
    fun accept(view: View?)
}

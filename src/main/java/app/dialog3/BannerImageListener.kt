/*
 * Hides a banner page's loading spinner once its Glide image request ends, on success or failure.
 */
package app.dialog3

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welbeno.base.extension.gone
import com.welbeno.wckc.R

class BannerImageListener(private val view: View?)  : RequestListener<Drawable> {


    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        view?.findViewById<ProgressBar>(R.id.loading)?.gone()
        // Returning false lets Glide still deliver the image to the target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?,  target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        view?.findViewById<ProgressBar>(R.id.loading)?.gone()
        // Returning false here lets Glide apply the request's error drawable to the target.
        return false
    }
}

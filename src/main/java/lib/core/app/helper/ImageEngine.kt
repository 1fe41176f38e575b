/*
 * Adapts the picture selector's ImageEngine interface to the app's ImageHelper, and getInstance
 * returns the object itself for Java callers.
 */
package lib.core.app.helper

import android.content.Context
import android.widget.ImageView
import app.util.ImageHelper

/**
 * 图片选择器的图片加载引擎
 */
object ImageEngine : com.luck.picture.lib.engine.ImageEngine {
    @JvmStatic
    fun getInstance(): ImageEngine = this

    /**
     * The arguments are reordered here, because ImageHelper takes the view before the url.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) =
        ImageHelper.loadImage(context, imageView, url)
}

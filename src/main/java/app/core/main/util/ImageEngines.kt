package app.core.main.util

import android.content.Context
import android.widget.ImageView
import app.util.ImageHelper
import com.luck.picture.lib.engine.ImageEngine

/** The picture selector's image engine: loads through the app's ImageHelper. */
object ImageEngines {
    fun create(): ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) =
            ImageHelper.loadImage(context, imageView, url)
    }
}

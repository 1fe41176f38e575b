package app.core.main.util

import com.luck.picture.lib.engine.ImageEngine

/** The picture selector's image engine: the app's one, which loads through ImageHelper. */
object ImageEngines {
    fun create(): ImageEngine = lib.core.app.helper.ImageEngine
}

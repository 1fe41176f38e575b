package app.util

import android.app.Activity
import com.welbeno.base.utils.BindLayout

/**
 * 自定义工具类，用于处理 BindLayout
 */
object LayoutBinder {
    /**
     * 针对传入的 Activity 实例，照 BindLayout 应用布局
     */
    fun applyBindLayout(activity: Activity) {
        try {
            val clazz: Class<out Activity> = activity.javaClass
            if (clazz.isAnnotationPresent(BindLayout::class.java)) {
                val annotation = clazz.getAnnotation(BindLayout::class.java)
                // Cannot be null here, since isAnnotationPresent was checked first.
                val layoutId = annotation!!.id

                // An id of 0 or below leaves the content view unset.
                if (layoutId > 0) {
                    activity.setContentView(layoutId)
                }
            }
        } catch (e: Exception) {
            // Errors are printed and rethrown, so the failure surfaces where it happens.
            e.printStackTrace()
            throw e
        }
    }
}

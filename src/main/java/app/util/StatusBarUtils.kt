/*
 * Sets an activity's or window's status bar colour, translucency and light-icon mode, and moves
 * views down by the status bar height so they are not drawn under it. Entry points branch on the
 * SDK level. Lollipop and later set the window's bar colour and system UI flags directly. KitKat
 * turns on the translucent flag and paints a placeholder view of bar height instead. Colours pass
 * through getColorWithAlpha, every height adjustment reads getStatusBarHeight, and the short alias
 * functions only forward.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.FloatRange
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmOverloads

object StatusBarUtils {

    /**
     * Both start at 0 and are only read as default arguments, so setStatusBarColor(activity)
     * passes colour 0 with alpha 0, which getColorWithAlpha turns into a fully transparent value.
     */
    private var defaultColor = 0
    private var defaultAlpha = 0f

    /**
     * This is the same level as Build.VERSION_CODES.KITKAT (API 19). Below it, the translucency,
     * padding and margin helpers return without changing anything.
     */
    private const val minTranslucentSdk = 19

    /**
     * 设置 Activity 的状态栏颜色
     *
     * @param activity Activity 实例
     * @param color    颜色值
     * @param alpha    透明度（0-1）
     */
    @JvmOverloads
    fun setStatusBarColor(activity: Activity, color: Int = defaultColor, @FloatRange(from = 0.0, to = 1.0) alpha: Float = defaultAlpha) {
        setStatusBarColor(activity.window, color, alpha)
    }

    fun setColor(activity: Activity, color: Int) = setStatusBarColor(activity, color)
    fun setStatusBarTransparent(activity: Activity) = setStatusBarTranslucent(activity, Color.TRANSPARENT)
    fun setTransparent(activity: Activity) = setStatusBarTransparent(activity)

    /**
     * 设置 Window 的状态栏颜色
     *
     * @param window Window 实例
     * @param color  颜色值
     * @param alpha  透明度（0-1）
     */
    @JvmOverloads
    fun setStatusBarColor(window: Window, color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        // The window paints statusBarColor only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared, so both flag changes come before the colour. The layout flags
        // are OR-ed into the existing visibility, which keeps bits such as light-status-bar mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 先清除可能存在的透明状态栏标志位
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 添加状态栏背景绘制标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色
            window.statusBarColor = getColorWithAlpha(color, alpha)
            // 内容布局延伸到状态栏下方
            var systemUiVisibility = window.decorView.systemUiVisibility
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = systemUiVisibility
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 添加透明状态栏标志
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // KitKat cannot colour the bar itself, so a bar-height view on the decor view is
            // painted instead.
            addTranslucentView(window.decorView as ViewGroup, color, alpha)
        } else if (Build.VERSION.SDK_INT >= minTranslucentSdk && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            var systemUiVisibility = window.decorView.systemUiVisibility
            systemUiVisibility =
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = systemUiVisibility
        }
    }

    /**
     * 设置 Activity 的状态栏为沉浸式，并添加状态栏占位 View
     *
     * @param activity Activity 实例
     * @param color    颜色值
     */
    fun setStatusBarTranslucent(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT < minTranslucentSdk) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            val decorView: View = window.decorView
            // This assigns the flags outright rather than OR-ing them, so any earlier
            // light-status-bar bit is cleared.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // 需要设置透明状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // The layout must already be set, because this acts on the content container's first
            // child. Making that child fit system windows pads it below the transparent bar, and
            // the placeholder added next colours that gap.
            setContentFitsSystemWindows(activity, true)

            addStatusBarView(activity, color)
        } else {
            val window = activity.window
            // On API 19 and 20 only the translucent flag is set, and the colour argument is not
            // used.
            val winParams = window.attributes
            val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            winParams.flags =
                winParams.flags or bits
            window.attributes = winParams
        }
    }

    /**
     * 添加状态栏的占位 View
     *
     * @param activity Activity 实例
     * @param color    颜色值
     */
    fun addStatusBarView(activity: Activity, color: Int) {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val statusBarView = View(activity)
        val params =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity))
        // 特殊处理：白色状态栏时，直接设置状态栏颜色
        if (color == Color.WHITE) {
            // For white, the window colour is set and the placeholder keeps no background. On
            // Marshmallow and later the visibility is replaced with fullscreen layout plus
            // light-status-bar so icons draw dark, which drops the layout-stable bit set by
            // setStatusBarTranslucent.
            activity.window.statusBarColor = Color.WHITE
            // 将文字变为黑色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            statusBarView.setBackgroundColor(color)
        }
        contentView.addView(statusBarView, params)
    }

    /**
     * 设置 ContentView 根布局的 fitsSystemWindows
     *
     * @param activity        Activity 实例
     * @param fitSystemWindow 是否 fitsSystemWindows
     */
    fun setContentFitsSystemWindows(activity: Activity, fitSystemWindow: Boolean) {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        // This is null until setContentView has run, and then nothing changes.
        val rootView = contentView.getChildAt(0)
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.fitsSystemWindows = fitSystemWindow
        }
    }

    /**
     * 为指定的 View 的顶部外边距增加状态栏高度
     *
     * @param context Context 实例
     * @param view    需要调节的 View，且 View 拥有 MarginLayoutParams 参数
     */
    fun addMarginTop(context: Context, view: View) {
        if (Build.VERSION.SDK_INT < minTranslucentSdk) return
        var params = view.layoutParams
        // Only views with margin parameters shift. Setting the params back makes the view lay out
        // again. Each call adds the height again, as addPaddingTop does with padding.
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = params.topMargin + getStatusBarHeight(context)
        }
        view.layoutParams = params
    }


    /**
     * 为指定的 View 的顶部内边距增加状态栏高度
     *
     * @param context Context 实例
     * @param view    需要调节的 View
     */
    fun setPaddingTop(context: Context, view: View) = addPaddingTop(context, view)
    fun setTitleBarPadding(context: Context, view: View) = addPaddingTop(context, view)
    fun setMarginTop(context: Context, view: View) = addMarginTop(context, view)

    fun addPaddingTop(context: Context, view: View) {
        if (Build.VERSION.SDK_INT < minTranslucentSdk) return
        view.setPadding(
            view.paddingLeft, view.paddingTop + getStatusBarHeight(context), view
                .paddingRight, view.paddingBottom
        )
    }

    /**
     * 为指定的 View 的顶部内边距增加状态栏高度，固定高度时高度也同样增加
     *
     * @param context Context 实例
     * @param view    需要调节的 View
     */
    fun adjustViewForStatusBar(context: Context, view: View) {
        if (Build.VERSION.SDK_INT < minTranslucentSdk) return
        val statusBarHeight = getStatusBarHeight(context)
        var params: ViewGroup.LayoutParams? = view.layoutParams
        // Only a fixed pixel height is positive, because MATCH_PARENT and WRAP_CONTENT are
        // negative constants. For example, a 56 px view with a 24 px bar becomes 80 px with 24 px
        // more top padding, so its inner area keeps its size.
        if (params != null && params.height > 0) {
            params.height = params.height + statusBarHeight
        }
        view.setPadding(
            view.paddingLeft, view.paddingTop + statusBarHeight, view
                .paddingRight, view.paddingBottom
        )
    }

    /**
     * 获取状态栏高度
     *
     * @param context Context 实例
     * @return 状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var resources = context.resources
        // The height is read from the platform's status_bar_height dimension. If that is missing,
        // 24 dp is converted with the system display metrics, for example 72 px at density 3.
        var resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * 添加沉浸式透明状态栏时使用的 View
     *
     * @param container ViewGroup 实例
     * @param color     颜色值
     */
    fun addTranslucentView(container: ViewGroup, color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			var bg = getColorWithAlpha(color, alpha)
			// The placeholder is found again by the android.R.id.custom id it gets when created,
			// so repeated calls repaint it instead of stacking views. A transparent colour creates
			// no view but still repaints an existing one.
			var contentView = container.findViewById<View>(android.R.id.custom)

			// 如果视图不存在且背景不是透明色，创建新视图
			if (contentView == null && bg != Color.TRANSPARENT) {
				contentView = View(container.context)
				contentView.id = android.R.id.custom
				val width = ViewGroup.LayoutParams.MATCH_PARENT
				val height = getStatusBarHeight(container.context)
				container.addView(contentView, ViewGroup.LayoutParams(width, height))
			}

			contentView?.setBackgroundColor(bg)
		}
    }


	/**
     * 计算带透明度的颜色值
     *
     * @param color 原始颜色值
     * @param alpha 透明度（0-1）
     * @return 带透明度的颜色值
     */
    fun getColorWithAlpha(color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
        // A zero alpha byte is treated as 255 before scaling, so plain RGB works. For example,
        // 0x80FF0000 at 0.5 gives 128 × 0.5 = 64, which is 0x40FF0000.
        var alphaValue = if (color and 0xff000000.toInt() == 0x00000000) 255 else color ushr 24
        return color and 0x00ffffff or ((alphaValue * alpha).toInt() shl 24)
    }

	/**
     * 设置浅色状态栏模式（深色图标和文字）
     * 仅适用于Android 6.0(M)及以上版本
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun setLightStatusBar(window: Window, enabled: Boolean) {
        var view: View = window.decorView
        var flags = view.systemUiVisibility
        
        // Only the light-status-bar bit changes, and the other visibility flags are kept.
        flags = if (enabled) {
            // 启用浅色状态栏
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // 禁用浅色状态栏（恢复深色状态栏）
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        
        view.systemUiVisibility = flags
    }

}

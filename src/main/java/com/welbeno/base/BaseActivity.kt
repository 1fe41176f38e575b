/*
 * Base activity that forwards lifecycle, touch, back and fragment calls to a Fragmentation
 * SupportActivityDelegate, and adds a shared title bar, loading dialogs and toasts. onCreate runs
 * the initData2 hook chain first, then binds the layout and starts the delegate. It then
 * optionally makes the status bar translucent, installs slide animations and looks up the
 * title-bar views, so initView can use them. The two dialogs are created lazily, reused and closed
 * together by dismissDialogs, which also runs on destroy. Many one-line methods are aliases that
 * forward to a single implementation.
 */
package com.welbeno.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.DrawableTextView
import app.dialog.CustomLoadingDialog
import app.dialog.LoadingDialog
import app.util.LayoutBinder
import app.util.StatusBarUtils
import app.util.ToastUtils2
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.SupportHelper
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseActivity : AppCompatActivity(), ISupportActivity {

    /**
     * Title-bar views found by findViews. Each stays null when the bound layout lacks its id, so
     * every use goes through a safe call.
     */
    @JvmField
    var backButton: ImageView? = null
    var titleView: TextView? = null
    @JvmField
    var rightButton: ImageView? = null
    @JvmField
    var rightText: DrawableTextView? = null
    /**
     * Created on first use and then reused. loadingDialog has no text, while messageDialog carries
     * a message.
     */
    var loadingDialog: CustomLoadingDialog? = null
    var messageDialog: LoadingDialog? = null

    // 记录创建时间
    var createTime = 0L

    // 启用沉浸式状态栏
    @JvmField
    var statusBarImmersive = true

    //拓展Activity的使用方式
    private val delegate = SupportActivityDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is bound. A subclass can set statusBarImmersive or read its
        // intent here, and the change takes effect below.
        initData2(savedInstanceState)
        LayoutBinder.applyBindLayout(this)
        delegate.onCreate(savedInstanceState)
        if (statusBarImmersive) {
            StatusBarUtils.setStatusBarTranslucent(this, -1)
        }
        // Same resource pairs as startActivity (slide_right_in, slide_left_out) and finish
        // (slide_left_in, slide_right_out), so fragment and activity transitions match.
        setFragmentAnimator(
            FragmentAnimator(
                R.anim.slide_right_in, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out
            )
        )
        // Runs after the layout is bound so the lookups can find the title-bar views. initView
        // comes next so it can rely on them.
        findViews()
        initView()
        // Stamped after initView returns, in System.currentTimeMillis milliseconds.
        createTime = System.currentTimeMillis()
    }

    /**
     * Hook chain initData2 → initData → initParams. Overriding one link without calling super
     * drops the links after it.
     */
    open fun initData2(savedInstanceState: Bundle?) = initData(savedInstanceState)
    open fun initData(savedInstanceState: Bundle?) = initParams(savedInstanceState)
    open fun initParams(savedInstanceState: Bundle?) {}

    /**
     * Takes effect only when called before the check in onCreate, i.e. from one of the init hooks.
     * The two aliases below set this same flag.
     */
    fun setStatusBarImmersive(immersive: Boolean) { statusBarImmersive = immersive }
    fun setShowTitleBar(immersive: Boolean) = setStatusBarImmersive(immersive)
    fun setTitleBarVisible(immersive: Boolean) = setStatusBarImmersive(immersive)

    /**
     * Searches this activity's supportFragmentManager for a fragment of the given class using
     * Fragmentation's SupportHelper.
     */
    open fun <T : ISupportFragment?> findFragment(fragmentClass: Class<T>?): T? {
        return SupportHelper.findFragment(supportFragmentManager, fragmentClass)
    }

    /**
     * 关闭所有对话框
     */
    fun dismissDialogs() {
        // Each dialog is dismissed only when it exists and is showing. The instances are kept so
        // later calls reuse them.
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
        messageDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * 查找标题栏控件，统一处理 关闭按钮的逻辑
     */
    fun findViews() {
        backButton = findViewById<ImageView>(R.id.iv_action_back)
        rightButton = findViewById<ImageView>(R.id.iv_action_right)
        rightText = findViewById<DrawableTextView>(R.id.tv_action_right)
        titleView = findViewById<TextView>(R.id.tv_action_title)
        // Any layout that contains iv_action_back gets a back button that finishes the activity,
        // using finish's slide animation.
        backButton?.singleClick { finish() }
    }

    /**
     * 加载多个根Fragment
     *
     * @param containerId 容器id
     * @param showPosition 初次browser时的show的fragment
     * @param toFragments 目标Fragments
     */
    open fun loadRootFragments(
        containerId: Int,
        showPosition: Int,
        vararg toFragments: ISupportFragment?
    ) {
        // Spreads the varargs to the delegate. Per the KDoc, showPosition selects which of
        // toFragments is shown first.
        delegate.loadMultipleRootFragment(containerId, showPosition, *toFragments)
    }

    open fun loadRootFragment(containerId: Int, toFragment: ISupportFragment) {
        delegate.loadRootFragment(containerId, toFragment)
    }

    override fun getFragmentAnimator(): FragmentAnimator? {
        return delegate.getFragmentAnimator()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return delegate.onCreateFragmentAnimator()
    }

    open fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) {
        delegate.setFragmentAnimator(fragmentAnimator)
    }

    /**
     * Back chain: onBackPressedSupport → onBackPressedAction → onBackPressed2 → delegate. A
     * subclass overrides one link to intercept back.
     */
    override fun onBackPressedSupport() = onBackPressedAction()
    open fun onBackPressedAction() = onBackPressed2()
    open fun onBackPressed2() {
        delegate.onBackPressedSupport()
    }

    /**
     * 更新loading内容
     */
    fun updateDialogMessage(msg: String) {
        // Does nothing until showLoading has created messageDialog.
        messageDialog?.setMessage(msg)
    }

    override fun getSupportDelegate(): SupportActivityDelegate? {
        return delegate
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When the delegate consumes the event, normal dispatch is skipped.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The delegate is torn down before super.onDestroy. Dialogs still showing are dismissed
        // afterwards.
        delegate.onDestroy()
        super.onDestroy()
        dismissDialogs()
    }

    override fun finish() {
        // overridePendingTransition must come right after finish or a start call to replace the
        // default animation.
        super.finish()
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
    }

    /**
     * Sends the system back key to the delegate instead of the default AppCompat handling.
     */
    override fun onBackPressed() {
        delegate.onBackPressed()
    }

    /**
     * 设置标题
     * fg：字体颜色值
     */
    fun setTopTitle(title: String?, fg: String? = "") {
        // A null title changes nothing, including the color.
        title?.let {
            titleView?.text = it
            // A null or blank fg keeps the current color. Only strings longer than five characters
            // are parsed: "#FF0000" (7) is applied, while "#F00" (4) or "red" is ignored.
            // Color.parseColor throws on a longer string it cannot parse.
            if (fg.isNullOrBlank()) {
                return
            }
            if (fg.length > 5) {
                titleView?.setTextColor(Color.parseColor(fg))
            }
        }
    }

    /**
     * All six aliases set the title with the default color.
     */
    fun setTitleBar(title: String?) = setTopTitle(title)
    fun setToolbarTitle(title: String?) = setTopTitle(title)
    fun initTitle(title: String?) = setTopTitle(title)
    fun initTitleBar(title: String?) = setTopTitle(title)
    fun setTitleText(title: String?) = setTopTitle(title)
    fun setupTitle(title: String?) = setTopTitle(title)

    /**
     * 显示右侧图标
     */
    fun setRightIcon(res: Int, listener: View.OnClickListener?) {
        // Icon, visibility and listener are set together. A null listener clears an earlier one.
        rightButton?.setImageResource(res)
        rightButton?.visible()
        rightButton?.setOnClickListener(listener)
    }

    /**
     * 显示右侧文字
     */
    fun showActionRight(
        txt: String,
        listener: View.OnClickListener?,
        @DrawableRes drawableLeft: Int? = -1,
        @ColorInt fg: Int? = -1,
        textSize: Float? = 0f
    ) {
        rightText?.text = txt
        rightText?.visible()
        rightText?.setOnClickListener(listener)

        // -1 means "not given" for drawableLeft and fg. Because -1 also equals Color.WHITE, pure
        // white cannot be applied through fg. Setting a drawable shrinks the text to 10, but a
        // positive textSize below still overrides that because it runs last.
        if (drawableLeft != -1) {
            rightText?.setDrawable(this, drawableLeft!!)
            rightText?.setTextSize(10f)
        }
        if (fg != -1) {
            rightText?.setTextColor(fg!!)
        }
        // textSize is in sp. A value of 0 or less keeps the current size.
        textSize?.let {
            if (it > 0) {
                rightText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            }
        }

    }

    fun getBackButton() = backButton
    fun getRightButton() = rightButton
    fun getRightText() = rightText
    /**
     * These aliases pass only text and listener, so no drawable, color or size is changed.
     */
    fun setRightText(txt: String, listener: View.OnClickListener?) = showActionRight(txt, listener)
    fun setRightButton(txt: String, listener: View.OnClickListener?) = showActionRight(txt, listener)
    fun initRightButton(txt: String, listener: View.OnClickListener?) = showActionRight(txt, listener)
    fun setRightAction(txt: String, listener: View.OnClickListener?) = showActionRight(txt, listener)
    fun showRightTextButton(txt: String, listener: View.OnClickListener?) = showActionRight(txt, listener)

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * Shows f and hides p through the delegate.
     */
    open fun showHideFragment(f: ISupportFragment?, p: ISupportFragment?) {
        delegate.showHideFragment(f, p)
    }

    fun showLoadingDialog() {
        // Built once and reused. Calling while it is already showing does nothing.
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog(this)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun showLoading(message: String, cancelable: Boolean = true) {
        // The first call builds the dialog with the message and cancelable. Later calls only
        // replace the message.
        if (messageDialog == null) {
            val builder = LoadingDialog.Builder(this)
            builder.setMessage(message)
            builder.setCancelable(cancelable)
            messageDialog = builder.build()
        } else {
            messageDialog?.setMessage(message)
        }
        // Reapplied on every call, so the latest cancelable wins even for a reused dialog.
        messageDialog?.setCancelable(cancelable)

        if (!messageDialog!!.isShowing) {
            messageDialog?.show()
        }
    }

    fun showLoading() = showLoadingDialog()
    fun showLoadingMessage(message: String) = showLoading(message)
    fun showLoadingDialogWithMessage(message: String) = showLoading(message)
    fun showLoadingWithMessage(message: String) = showLoading(message)
    fun showProgressDialog(message: String) = showLoading(message)
    fun showWaitingDialog(message: String) = showLoading(message)
    fun showProgress(message: String) = showLoading(message)
    fun updateLoadingText(message: String) = updateDialogMessage(message)
    /**
     * Both close every dialog that is showing, not just one.
     */
    fun hideLoading() = dismissDialogs()
    fun dismissProgress() = dismissDialogs()

    fun showToast(msg: String?) {
        ToastUtils2.showToast(msg)
    }

    /**
     * 用于重要的通知
     */
    fun showStyledToast(msg: String?) {
        ToastUtils2.showTypedToast(msg, 1, 2)
    }

    /**
     * 显示正确的toast提示,简单的
     */
    fun showPlainToast(msg: String?) {
        ToastUtils2.showToastForDuration(msg, 0)
    }

    /**
     * Error, failure and warning messages all use the styled toast. Success uses the plain one.
     */
    fun showError(msg: String?) = showStyledToast(msg)
    fun showFailure(msg: String?) = showStyledToast(msg)
    fun showWarning(msg: String?) = showStyledToast(msg)
    fun showSuccess(msg: String?) = showPlainToast(msg)

    fun showSystemToast(msg: String?) {
        // Null or blank text shows nothing. This uses the application context and a long duration.
        if (msg.isNullOrBlank()) {
            return
        }
        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }

}

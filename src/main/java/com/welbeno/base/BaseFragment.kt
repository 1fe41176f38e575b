/*
 * Base fragment that forwards its lifecycle, visibility, animation and back calls to a
 * Fragmentation SupportFragmentDelegate. It adds cached view inflation, loading dialogs, toasts
 * and slide transitions. The view is inflated once from getLayoutId and reused, and initView runs
 * on every onViewCreated. The first time the fragment is shown, onLazyInitView starts a hook chain
 * that ends in lazyLoad. hostActivity is captured on attach, and the two dialogs are created
 * lazily against the attached activity and dismissed on destroy.
 */
package com.welbeno.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dialog.CustomLoadingDialog
import app.dialog.LoadingDialog
import app.util.ToastUtils2
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseFragment : Fragment(), ISupportFragment {

    private val delegate = SupportFragmentDelegate(this)

    var rootView: View? = null

    @JvmField
    var hostActivity: Activity? = null

    fun getHostActivity() = hostActivity

    /**
     * Created lazily from the attached activity and reused. Both are dismissed in onDestroy.
     */
    private var loadingDialog: CustomLoadingDialog? = null

    private var messageDialog: LoadingDialog? = null

    override fun onBackPressedSupport(): Boolean {
        // A subclass returns true from onBackPressed to consume back. The default asks the
        // delegate.
        return onBackPressed()
    }

    open fun onBackPressed(): Boolean = delegate.onBackPressedSupport()

    override fun getFragmentAnimator(): FragmentAnimator? {
        return delegate.getFragmentAnimator()
    }

    override fun getSupportDelegate(): SupportFragmentDelegate? {
        return delegate
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.onAttach(activity)
        // Read after the delegate has seen the activity, so it reflects the attach just made.
        hostActivity = delegate.getActivity()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Lets the delegate supply transition animations instead of the framework default.
        return delegate.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time a view is created, including when the cached rootView is handed back, so
        // initView must tolerate running more than once.
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        delegate.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only the first time; later calls return the same view with its state.
        // getLayoutId must be overridden, because the default 0 names no layout resource.
        rootView = rootView ?: inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    fun dismissDialogs() {
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
        messageDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * 完成 fragment 的创建后，再加载数据
     */
    open fun initView() = initViews()
    open fun initViews() {}


    override fun onNewBundle(bundle: Bundle?) {
        delegate.onNewBundle(bundle)
    }

    override fun onDestroyView() {
        delegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dialogs are closed before the delegate and the framework tear the fragment down.
        dismissDialogs()
        delegate.onDestroy()
        super.onDestroy()

    }

    override fun onSupportVisible() {
        delegate.onSupportVisible()
    }

    override fun onLazyInitView(bundle: Bundle?) {
        delegate.onLazyInitView(bundle)
        // The delegate runs first, then the subclass hooks.
        onFirstShow(bundle)
    }

    /** Runs once, when the fragment is first shown to the user. */
    open fun onFirstShow(savedInstanceState: Bundle?) = initData(savedInstanceState)
    /**
     * Chain onFirstShow → initData → initData2 → initObservers → observeViewModel → lazyLoad.
     * Overriding a link without calling super cuts off the rest.
     */
    open fun initData(savedInstanceState: Bundle?) = initData2(savedInstanceState)
    open fun initData2(savedInstanceState: Bundle?) = initObservers(savedInstanceState)
    open fun initObservers(savedInstanceState: Bundle?) = observeViewModel(savedInstanceState)
    open fun observeViewModel(savedInstanceState: Bundle?) = lazyLoad()
    open fun lazyLoad() {}

    override fun isSupportVisible(): Boolean {
        return delegate.isSupportVisible()
    }

    override fun onSupportInvisible() {
        delegate.onSupportInvisible()
    }

    override fun onEnterAnimationEnd(bundle: Bundle?) {
        delegate.onEnterAnimationEnd(bundle)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        delegate.onFragmentResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.onSaveInstanceState(outState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        delegate.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        delegate.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
    }

    open fun lazyInit() {
        // Pops through the delegate.
        delegate.pop()
    }

    open fun getLayoutId(): Int = layoutId()
    open fun layoutId(): Int = 0

    open fun startFragment(supportFragment: ISupportFragment?) {
        // Pushes the fragment onto the delegate's stack. startWithPop below also pops this
        // fragment.
        delegate.start(supportFragment)
    }

    open fun finish() {
        // Does nothing when the fragment is detached.
        activity?.finish()
    }

    open fun startWithPop(toFragment: ISupportFragment?) {
        delegate.startWithPop(toFragment)
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            // Requires an attached fragment, since activity!! throws otherwise.
            loadingDialog = CustomLoadingDialog(activity!!)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun showLoading(message: String, cancelable: Boolean = true) {
        // Does nothing while detached. The first call builds the dialog, and later calls only
        // change its message.
        if (activity == null) return
        if (messageDialog == null) {
            val builder = LoadingDialog.Builder(activity!!)
            builder.setMessage(message)
            messageDialog = builder.build()
        } else {
            messageDialog?.setMessage(message)
        }
        // Applied on every call, so the last cancelable passed wins.
        messageDialog?.setCancelable(cancelable)
        if (!messageDialog!!.isShowing) {
            messageDialog!!.show()
        }
    }

    fun showLoadingMessage(message: String) = showLoading(message)
    fun dismissLoading() = dismissDialogs()
    fun currentActivity() = hostActivity

    /**
     * 消息提示
     */
    fun showToast(msg: String?) {
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showToast(msg)
        }
    }

    fun showMessage(msg: String?) = showToast(msg)
    fun showTipMessage(msg: String?) = showToast(msg)
    fun showErrorMessage(msg: String?) = showStyledToast(msg)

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

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // Applied right after the start so the slide pair replaces the default transition. Skipped
        // when detached.
        activity?.overridePendingTransition(
            R.anim.slide_right_in,
            R.anim.slide_left_out
        )
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        activity?.overridePendingTransition(
            R.anim.slide_right_in,
            R.anim.slide_left_out
        )
    }

    fun showSystemToast(msg: String?) {
        // Null or empty text shows nothing. This uses the activity as context and a short
        // duration, unlike BaseActivity's long system toast.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }


}

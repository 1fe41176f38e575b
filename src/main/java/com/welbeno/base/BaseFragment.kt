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
import h.b.b.c_2
import h.b.b.e_2
import app.dialog.CustomLoadingDialog
import app.dialog.LoadingDialog
import app.util.ToastUtils2
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseFragment : Fragment(), c_2 {

    private val delegate = e_2(this)

    var rootView: View? = null

    @JvmField
    var hostActivity: Activity? = null

    fun getHostActivity() = hostActivity

    private var loadingDialog: CustomLoadingDialog? = null

    private var messageDialog: LoadingDialog? = null

    override fun a(): Boolean {
        return onBackPressed()
    }

    open fun onBackPressed(): Boolean = delegate.y()

    override fun b(): FragmentAnimator? {
        return delegate.B()
    }

    override fun c(): e_2? {
        return delegate
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.x(activity)
        // Read after the delegate has received the activity, so that call must come first.
        hostActivity = delegate.k()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return delegate.A(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.z(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every onViewCreated, including when the cached rootView is handed back, so
        // initView must tolerate repeated calls.
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        delegate.w(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first inflated view is kept and returned on later onCreateView calls, so the view
        // tree and its state outlive onDestroyView.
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


    override fun g(bundle: Bundle?) {
        delegate.E(bundle)
    }

    override fun onDestroyView() {
        // On teardown the delegate is called before super. In onPause, onResume and
        // onSaveInstanceState it is called after.
        delegate.D()
        super.onDestroyView()
    }

    override fun onDestroy() {
        dismissDialogs()
        delegate.C()
        super.onDestroy()

    }

    override fun i() {
        delegate.M()
    }

    override fun m(bundle: Bundle?) {
        delegate.H(bundle)
        onFirstShow(bundle)
    }

    /** Runs once, when the fragment is first shown to the user. */
    open fun onFirstShow(savedInstanceState: Bundle?) = initData(savedInstanceState)
    open fun initData(savedInstanceState: Bundle?) = initData2(savedInstanceState)
    open fun initData2(savedInstanceState: Bundle?) = initObservers(savedInstanceState)
    open fun initObservers(savedInstanceState: Bundle?) = observeViewModel(savedInstanceState)
    open fun observeViewModel(savedInstanceState: Bundle?) = lazyLoad()
    open fun lazyLoad() {}

    override fun e(): Boolean {
        return delegate.u()
    }

    override fun n() {
        delegate.N()
    }

    override fun f(bundle: Bundle?) {
        delegate.I(bundle)
    }

    override fun p(requestCode: Int, resultCode: Int, data: Bundle?) {
        delegate.F(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.L(outState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        delegate.G(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        delegate.Q(isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        delegate.J()
    }

    override fun onResume() {
        super.onResume()
        delegate.K()
    }

    open fun lazyInit() {
        delegate.O()
    }

    open fun getLayoutId(): Int = layoutId()
    open fun layoutId(): Int = 0

    open fun startFragment(supportFragment: c_2?) {
        delegate.R(supportFragment)
    }

    open fun finish() {
        // Closes the whole host activity, not just this fragment.
        activity?.finish()
    }

    open fun startWithPop(toFragment: c_2?) {
        delegate.T(toFragment)
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            // Needs an attached activity: activity!! throws when detached, whereas showLoading
            // returns silently.
            loadingDialog = CustomLoadingDialog(activity!!)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun showLoading(message: String, cancelable: Boolean = true) {
        if (activity == null) return
        if (messageDialog == null) {
            val builder = LoadingDialog.Builder(activity!!)
            builder.setMessage(message)
            // One dialog is built and reused; later calls only change the message and cancelable.
            messageDialog = builder.build()
        } else {
            messageDialog?.setMessage(message)
        }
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
        // Null or empty messages are dropped here; the styled and plain variants pass them through
        // unchecked.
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
        // Applied to the host activity right after the start; nothing happens when the fragment is
        // detached.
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
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // Unlike the activity version, this uses the activity context and LENGTH_SHORT.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }


}

/*
 * Shows the membership centre: a swipeable pager of grade cards above a three-column grid of the
 * benefits for the grade on screen. initView wires the views, shows a loading dialog and requests
 * user info. Each user-info emission copies grade fields into cardAdapter and only then requests
 * the VIP rights, so rights always load after user info. When rights arrive they are copied into
 * the rights list, which both the pager's page index and updateRightsTitle read. That list stays
 * in step with the cards because cardAdapter receives the same list.
 */
package com.welbeno.wckc.activity.user

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import app.util.StatusBarUtils
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.rclayout.widget.RoundCornerImageView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.VipCardAdapter
import com.welbeno.wckc.adapter.VipRightAdapter
import com.welbeno.wckc.model.bean.VipRight
import com.welbeno.wckc.viewmodel.user.MyFragViewModel
import com.welbeno.wckc.widget.WrapContentViewPager

@BindLayout(R.layout.activity_vip_center)
class VipCenterActivity : BaseActivity() , SwipeRefreshLayout.OnRefreshListener{

    /**
     * Holds the grades last delivered by vipRights, in pager order, so page index N maps to
     * rights[N]; it is cleared on every delivery, so it never mixes two responses.
     */
    val rights: ArrayList<VipRight> = ArrayList()
    private val fragViewModel: MyFragViewModel by lazy { ViewModelProvider(this).get(MyFragViewModel::class.java) }
    private val cardAdapter by lazy {  VipCardAdapter(this) }
    private val rightAdapter by lazy {  VipRightAdapter(this) }

    /**
     * The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so older
     * devices fall back to the single-argument form.
     */
    private fun String.toSpanned(): Spanned {
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(this);
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#0c143b"))
        setTitleBar("会员中心")
        showRightTextButton("等级说明", View.OnClickListener {
            WebLauncher.openWeb(this, "等级说明", ApiEndpoints.vipGradeExplainUrl)
        })
        setupViewPager()
        findViewById<RecyclerView>(R.id.rights).apply {
            layoutManager = GridLayoutManager(applicationContext, 3)
            adapter = rightAdapter
        }
        // The dialog is closed by either the rights observer or the error observer, so a failed
        // request does not leave it on screen.
        showLoadingDialog();
        fragViewModel.fetchUserInfo();
        // Null grade fields leave the adapter's previous values untouched, and every emission,
        // even an empty one, triggers another fetchVipRights.
        fragViewModel.userLiveData.observe(this) {
            it?.custInfoGradeVO?.currentDl?.toInt()?.let { it1 ->
                cardAdapter.chargedAmount =
                    it1
            }
            it?.custInfoGradeVO?.gradeId?.let { it1 -> cardAdapter.gradeId = it1 }
            it?.custInfoGradeVO?.rechargeDl?.let { it1 -> cardAdapter.rechargeDl = it1 }
            it?.custInfoGradeVO?.futureGradeName?.let { it1 -> cardAdapter.futureGradeName = it1 }
            fragViewModel.fetchVipRights()
        }

        fragViewModel.vipRights.observe(this)
        {
            dismissDialogs()
            rights.clear()
            // Index 0 is used because a freshly filled pager shows its first page. In the empty
            // branch, cardAdapter is given the just-cleared rights list, so the cards empty out,
            // and the title and banner are hidden.
            if (!it.isNullOrEmpty()) {
                rights.addAll(it)
                cardAdapter.setRights(it)
                rightAdapter.setItems(it[0].memberWelfareVOList)
                updateRightsTitle(0)
                findViewById<TextView>(R.id.tv_rights).visible()
                findViewById<RoundCornerImageView>(R.id.img_banner).visible()
            } else {
                cardAdapter.setRights(rights)
                findViewById<TextView>(R.id.tv_rights).gone()
                findViewById<RoundCornerImageView>(R.id.img_banner).gone()
            }
        }
        // The error path only closes dialogs and shows the message; the cards and grid keep
        // whatever they last showed.
        fragViewModel.chargeErrorLiveData.observe(this) {
            dismissDialogs()
            showSystemToast(it.errorMessage)
        }
    }

    private fun updateRightsTitle(index: Int) {
        // The grade name sits inside a font tag so toSpanned renders it in a different colour from
        // the surrounding text; index must be a valid position in rights.
        val content = "示例平台<font color='#FBAE7E'>${rights[index].gradeName}</font>专属权益"
        findViewById<TextView>(R.id.tv_rights).text = content.toSpanned()
    }

    private fun setupViewPager() {
        findViewById<WrapContentViewPager>(R.id.vp).adapter = cardAdapter
        // The margin is in pixels and sets the gap between adjacent cards.
        findViewById<WrapContentViewPager>(R.id.vp).pageMargin = 60

        // 添加OnPageChangeListener监听滑动和选中
        findViewById<WrapContentViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                Log.i("viewpage","onPageScrollStateChanged : " + state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Log.i("viewpage","onPageScrolled  position : $position" +",positionOffset : $positionOffset" +",positionOffsetPixels : $positionOffsetPixels" )

            }

            // Keeps the title and benefit grid matched to the selected card: page index 2 shows
            // rights[2]'s grade name and its memberWelfareVOList.
            override fun onPageSelected(index: Int) {
                // 页面被选中
                updateRightsTitle(index)
                rightAdapter.setItems(rights[index].memberWelfareVOList)
            }
        });
    }

    override fun onRefresh() {

    }

    override fun initData2(savedInstanceState: Bundle?) {

    }
}

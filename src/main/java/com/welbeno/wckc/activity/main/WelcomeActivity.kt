/*
 * Runs a three-page welcome pager of guide images with a row of indicator dots and a start button.
 * initView builds one full-bleed ImageView per drawable, creates the dots through initDots, and
 * attaches the adapter and a page listener. On each page change the listener shows the button only
 * on the last page and calls moveIndicator. initDots and moveIndicator share currentPage, so the
 * dots must exist before any page change arrives. onCreate writes "is_first_time" as false to
 * KvStore as soon as this screen is created, and the start button opens MainActivity and closes
 * this screen.
 */
package com.welbeno.wckc.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.util.KvStore
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.WelcomeAdapter

@BindLayout(id = R.layout.activity_welcome)
class WelcomeActivity : BaseActivity() {
    var viewPager : ViewPager? = null
    var dotsContainer : LinearLayout? = null
    var startButton : Button? = null
    var adapter : WelcomeAdapter? = null
    /**
     * Holds one dot per guide image, in the same order as the pages; it is filled only by
     * initDots, and reading it earlier throws.
     */
    private lateinit var dots: Array<ImageView>
    private var currentPage = 0
    private val guideImageIds = intArrayOf(
        R.drawable.guide1,
        R.drawable.guide2,
        R.drawable.guide3
    )

    /**
     * Each dot is added to dotsContainer with the same 20 px right margin; if the container was
     * not found, the dots are still created but never shown.
     */
    fun initDots() {
        dots = Array(guideImageIds.size) { ImageView(this) }
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 20, 0) // 设置小点的间距
        for (i in guideImageIds.indices) {
            dots[i].setImageResource(R.drawable.deselected_dot) // 未选中状态图片
            dotsContainer?.addView(dots[i], params)
        }
        // The pager starts at the first page, so this resets the shared index that moveIndicator
        // later compares against.
        currentPage = 0 // 默认选中第一个
        dots[currentPage].setImageResource(R.drawable.selected_dot) // 选中状态图片
    }

    /**
     * 切换到指定页码时，更新小点的选中状态
     */
    fun moveIndicator(position: Int) {
        // Out-of-range positions and reselecting the current page are ignored. For example, moving
        // from 0 to 2 marks dots[2] selected, clears dots[0] and stores 2.
        if (position >= 0 && position <= guideImageIds.size - 1 && currentPage != position) {
            dots[position].setImageResource(R.drawable.selected_dot)
            dots[currentPage].setImageResource(R.drawable.deselected_dot)
            currentPage = position
        }
    }

    override fun initView() {
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        dotsContainer = findViewById<LinearLayout>(R.id.dotsContainer)
        startButton = findViewById<Button>(R.id.btnStart)
        // 导航图片列表
        val images: MutableList<ImageView> = ArrayList(guideImageIds.size)
        for (imageId in guideImageIds) {
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP // 设置图片填充方式
            imageView.setImageResource(imageId)
            images.add(imageView)
        }
        initDots()
        adapter = WelcomeAdapter(
            images
        )
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                // 控制显示/隐藏按钮
                if (position == guideImageIds.size - 1) {
                    startButton?.visible()
                } else {
                    startButton?.gone()
                }
                moveIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        startButton?.singleClick {
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // This runs on every creation of this screen, so the flag is cleared even if the user
        // leaves before pressing the start button.
        KvStore.instance.putConfigFlag("is_first_time", false)
    }

    override fun initData2(
        bundle: Bundle?
    ) {
        // Android only accepts requestWindowFeature before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setStatusBarImmersive(false)

    }
}

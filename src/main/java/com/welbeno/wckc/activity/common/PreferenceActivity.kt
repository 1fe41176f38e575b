/*
 * Lets the user choose preference tags, starting from the search-history list kept in UserCache.
 * Confirming writes the chosen tags back to UserCache, posts a PreferenceEvent on EventBus and
 * closes the screen.
 */
package com.welbeno.wckc.activity.common

import android.os.Bundle
import android.view.View
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.PreferenceEvent
import kotlinx.android.synthetic.main.acty_preference.*
import app.session.UserSession as UserCache
import app.util.KvStore as SpUtil
import org.greenrobot.eventbus.EventBus

@BindLayout(id = R.layout.acty_preference)
class PreferenceActivity : BaseActivity() {
    override fun initData2(savedInstanceState: Bundle?) {
    }

    private fun onClearClicked(v: View) {
        pv_preference.clearSelectTags()
    }

    override fun initView() {
        setToolbarTitle("偏好设置")
        // The first-time flag is cleared every time this screen opens.
        SpUtil.putConfigFlag("key_preference_first", false)
        val historyList = UserCache.getSearchHistory()
        pv_preference.setSelectTags(historyList)
        // Clearing only resets the tag view. The stored list is overwritten only when tv_ok is
        // tapped.
        showActionRight("清空", View.OnClickListener { onClearClicked(it) })
        tv_ok.singleClick {
            val selectTags = pv_preference.getSelectTags()
            UserCache.setSearchHistory(selectTags)
            EventBus.getDefault().post(PreferenceEvent())
            finish()
        }
    }
}

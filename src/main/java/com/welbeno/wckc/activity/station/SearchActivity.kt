/*
 * Implements a station search screen with a keyword box, a tag list of past searches and a short
 * list of matching stations, plus links to fuller address and station lists. Each edit to the box
 * updates keyword through a text watcher. A keyboard search action or a tap on a history tag calls
 * loadData, which builds JSON parameters from keyword and the application's location and asks the
 * view model for stations. Results and errors come back through LiveData observers registered in
 * onCreate, which trim the list, fill the adapter and toggle sections. Focus on the search box
 * decides whether the history panel or the results panel is visible.
 */
package com.welbeno.wckc.activity.station

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flowtags.TagAdapter
import app.session.UserSession
import app.util.CommonUtils
import app.util.ScreenUtils
import app.util.StatusBarUtils
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.flowlayout.FlowLayout
import com.welbeno.flowlayout.TagFlowLayout
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.StationListAdapter
import com.welbeno.wckc.model.bean.SearchRecord
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.viewmodel.station.StationListViewModel
import com.welbeno.wckc.widget.NoEmojiEditText
import org.json.JSONObject

@BindLayout(id = R.layout.activity_search)
class SearchActivity : BaseActivity() {

    /**
     * Created lazily by whichever of the stations observer or showStations runs first, then reused
     * for every later result.
     */
    private var stationAdapter: StationListAdapter? = null
    /**
     * Mirrors the search box text via afterTextChanged and is read by saveRecord,
     * buildSearchParams and both "more" buttons; it becomes null when the launching intent lacks
     * the keyword extra.
     */
    private var keyword: String? = ""
    /**
     * Local copy of the history list, newest first, reloaded from UserSession by refreshRecordTags
     * and saveRecord; it is null when the session holds no list.
     */
    private var records: ArrayList<SearchRecord>? = ArrayList()
    private val viewModel: StationListViewModel by lazy {
        ViewModelProvider(this).get(StationListViewModel::class.java)
    }

    /**
     * Holds the stations currently shown, at most three after the observer trims them; it is only
     * checked for emptiness when opening the full station list.
     */
    private var stations: List<StationBean>? = emptyList()

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.theme_color))
        StatusBarUtils.setLightStatusBar(window, true)
        StatusBarUtils.adjustViewForStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        // 设置点击关闭按钮
        findViewById<TextView>(R.id.tv_cancel).singleClick {
            val edtText = findViewById<NoEmojiEditText>(R.id.edt_search)
            // 隐藏键盘并关闭当前页面
            CommonUtils.hideKeyboard(this, edtText)
            finish()
        }

        // 设置搜索框的内容
        findViewById<NoEmojiEditText>(R.id.edt_search).setText(keyword)

        // Gaining focus reloads the tags and shows the history panel only if it has entries,
        // hiding results; losing focus, which a keyboard search triggers, does the reverse.
        findViewById<NoEmojiEditText>(R.id.edt_search).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // 显示搜索记录
                refreshRecordTags()
                if (!records.isNullOrEmpty()) {
                    findViewById<RelativeLayout>(R.id.ll_record).visible()
                }
                findViewById<NestedScrollView>(R.id.ll_result).gone()
            } else {
                // 隐藏搜索记录
                findViewById<RelativeLayout>(R.id.ll_record).gone()
                findViewById<NestedScrollView>(R.id.ll_result).visible()
            }
        }

        // 初始化时激活输入框并弹出键盘
        findViewById<NoEmojiEditText>(R.id.edt_search).postDelayed({
            // Runs 300 ms after initView, placing the cursor after any prefilled keyword before
            // showing the keyboard.
            findViewById<NoEmojiEditText>(R.id.edt_search).requestFocus()
            findViewById<NoEmojiEditText>(R.id.edt_search).setSelection(
                findViewById<NoEmojiEditText>(R.id.edt_search).text?.length ?: 0
            ) // 激活输入框
            CommonUtils.showKeyboard(this, findViewById<NoEmojiEditText>(R.id.edt_search)) // 弹出键盘
        }, 300)

        // 设置点击清空按钮
        findViewById<ImageView>(R.id.iv_clear_input).singleClick {
            // Setting empty text also fires afterTextChanged, which hides this clear button and
            // sets keyword to the same empty value.
            findViewById<NoEmojiEditText>(R.id.edt_search).setText("")
            this.keyword = ""

            // 延迟弹出键盘
            findViewById<NoEmojiEditText>(R.id.edt_search).postDelayed({
                findViewById<NoEmojiEditText>(R.id.edt_search).requestFocus()
                CommonUtils.showKeyboard(this, findViewById<NoEmojiEditText>(R.id.edt_search)) // 弹出键盘
            }, 200)
        }

        // 监听搜索框内容变化
        findViewById<NoEmojiEditText>(R.id.edt_search).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Programmatic setText calls from the clear button, history tags and
                    // onNewIntent also pass through here, so keyword follows whatever the box
                    // shows.
                    this@SearchActivity.keyword = s.toString()
                    // 当搜索框内容不为空时，显示关闭按钮，否则隐藏
                    if (s.isNullOrBlank()) {
                        // Blank covers empty and whitespace-only text, so typing only spaces keeps
                        // the clear button hidden.
                        findViewById<ImageView>(R.id.iv_clear_input).gone()
                    } else {
                        findViewById<ImageView>(R.id.iv_clear_input).visible()
                    }
                }
            })

        // 设置软键盘回车搜索事件
        findViewById<NoEmojiEditText>(R.id.edt_search).setOnEditorActionListener { _, actionId, event ->
            if ((event == null || event.action == KeyEvent.ACTION_DOWN) && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Accepts the IME search or done actions, where the event is usually null, or an
                // Enter key-down; the key-up of the same press is filtered out, so one press
                // searches once. Blank keywords are not saved, but loadData still runs with them.
                saveRecord(keyword)
                // Clearing focus after 200 ms switches the focus listener to the results panel,
                // while loadData runs at once and hides history itself.
                findViewById<NoEmojiEditText>(R.id.edt_search).postDelayed({
                    findViewById<NoEmojiEditText>(R.id.edt_search).clearFocus()
                    CommonUtils.hideKeyboard(
                        this,
                        findViewById<NoEmojiEditText>(R.id.edt_search)
                    )
                }, 200)
                loadData()
            }
            // Returning false leaves the action unconsumed, so default editor handling still
            // applies.
            false
        }

        // Fills the history tags once up front, before the delayed focus request arrives.
        refreshRecordTags()

        // 设置清空记录按钮
        findViewById<ImageView>(R.id.iv_clear).singleClick {
            // Clears the same list instance and stores it back so the empty history persists in
            // the session.
            records?.clear()
            UserSession.instance.searchRecords = records
            findViewById<RelativeLayout>(R.id.ll_record).gone()
        }

        // 设置recyclerview
        findViewById<RecyclerView>(R.id.rv_address)
            .layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_station)
            .layoutManager = LinearLayoutManager(this)


        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val decoration = ContextCompat.getDrawable(this, R.drawable.line_divider_1dp_gray_e0_e0e0e0)
        // The non-null assertion throws if the divider drawable cannot be loaded; one decoration
        // instance is shared by both lists.
        dividerItemDecoration.setDrawable(decoration!!)
        findViewById<RecyclerView>(R.id.rv_address).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.rv_station).addItemDecoration(dividerItemDecoration)

        // Both lists scroll with the enclosing NestedScrollView instead of scrolling on their own.
        findViewById<RecyclerView>(R.id.rv_address).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_station).isNestedScrollingEnabled = false

        //更多地址
        findViewById<TextView>(R.id.tv_more_address).singleClick {
            val intent = Intent(this, AddressResultActivity::class.java)
            intent.putExtra("keyword", keyword)
            startActivity(intent)
        }
        // 更多站点
        findViewById<TextView>(R.id.tv_more_station).singleClick {
            val intent =
                Intent(this, StationListActivity::class.java)
                    .apply {
                        putExtra("current_keyword", keyword)
                        // Location and key_from extras are added only when the shown station list
                        // is non-empty; otherwise only the keyword is sent.
                        if (!stations.isNullOrEmpty()) {
                            val lng = MainApplication.instance.longitude
                            val lat = MainApplication.instance.latitude

                            putExtra("current_lng", lng)
                            putExtra("current_lat", lat)
                            putExtra("key_from", 2)
                        }


                    }
            startActivity(intent)
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Takes the new intent's keyword, null if absent; the setText below then resyncs keyword
        // through the text watcher.
        this.keyword = intent?.getStringExtra("current_keyword")
        findViewById<NoEmojiEditText>(R.id.edt_search).setText(keyword)
        findViewById<NoEmojiEditText>(R.id.edt_search).postDelayed({
            findViewById<NoEmojiEditText>(R.id.edt_search).requestFocus()
            CommonUtils.showKeyboard(
                this,
                findViewById<NoEmojiEditText>(R.id.edt_search)
            )
        }, 300)
    }

    /**
     * Rereads history from UserSession on every call so saves made since the last call appear; if
     * the session returns null, the existing tags are left as they are.
     */
    private fun refreshRecordTags() {
        records =
            UserSession.instance.searchRecords as ArrayList<SearchRecord>?
        if (records != null) {
            val tagAdapter = RecordTagAdapter(records!!)
            findViewById<TagFlowLayout>(R.id.tag_record).adapter = tagAdapter
            findViewById<TagFlowLayout>(R.id.tag_record).setSpacing(10f)
            findViewById<TagFlowLayout>(R.id.tag_record).setOnTagClickListener { view, position, parent ->
                findViewById<NoEmojiEditText>(R.id.edt_search).setText(records?.get(position)?.keyword)
                findViewById<NoEmojiEditText>(R.id.edt_search).clearFocus()
                CommonUtils.hideKeyboard(this, findViewById<NoEmojiEditText>(R.id.edt_search))
                loadData()
                false
            }
        }
    }

    /**
     * 保存搜索记录
     * @param keyword String?
     */
    private fun saveRecord(keyword: String?) {
        try {
            // Blank keywords, such as "" or "  ", are never stored.
            if (keyword.isNullOrBlank()) return
            val record = SearchRecord(keyword)
            // 新的一条记录在最前面
            records = UserSession.instance.searchRecords as ArrayList<SearchRecord>? ?: ArrayList()
            // Removes an earlier entry with the same keyword so it moves to the front instead of
            // repeating; breaking right after removeAt stops the loop before shifted indices are
            // read. Example: a, b, c searched again with b gives b, a, c.
            for (i in records?.indices!!) {
                if (records?.get(i)?.keyword == keyword) {
                    records?.removeAt(i)
                    break
                }
            }
            records?.add(0, record)
            UserSession.instance.searchRecords = records
        } catch (e: Exception) {
            // Any failure while reading or writing history is only printed; the caller still goes
            // on to load results.
            e.printStackTrace()
        }
    }

    private inner class RecordTagAdapter(list: List<SearchRecord>) :
        TagAdapter<SearchRecord>(list) {

        override fun getView(parent: FlowLayout?, position: Int, t: SearchRecord?): View {
            // Each tag is a new TextView with 13sp text, 10dp horizontal padding and half that
            // vertically; with 10dp at 30 px that is 30 px sideways and 15 px top and bottom,
            // using integer division.
            return TextView(this@SearchActivity).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setBackgroundResource(R.drawable.shape_search_record_item)
                val padding = ScreenUtils.dpToPx(this@SearchActivity, 10f)

                val padding2 = padding / 2
                setPadding(padding, padding2, padding, padding2)
                text = t?.keyword
            }
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
        // Reads the starting keyword from the launching intent; initView copies keyword into the
        // search box.
        keyword = intent?.getStringExtra("current_keyword")
    }

    // 请求参数：areaCode，longitude，latitude，stationNameAddr
    private fun buildSearchParams(): JSONObject {
        // Built fresh for each search from the current keyword and the application's latest
        // longitude and latitude.
        return JSONObject().apply {
            put("areaCode", "")
            put("longitude", MainApplication.instance.longitude)
            put("latitude", MainApplication.instance.latitude)
            put("stationNameAddr", keyword)
        }
    }

    fun loadData() {
        // Hides history at once and shows the loading dialog, which both observers dismiss on a
        // result or an error.
        findViewById<RelativeLayout>(R.id.ll_record).gone()
        showLoadingDialog()
        showLoadingState()
        viewModel.loadStations(buildSearchParams(), 1, 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are tied to this activity's lifecycle and deliver results for loadData
        // calls.
        viewModel.stations.observe(this) { list ->
            dismissDialogs()

            // 超过3条时只显示前3条，并显示更多按钮
            var showMore = false
            var newList: List<StationBean>? = list
            // Only the first three stations are shown. Four results show three plus the "more"
            // button; three show all with the button hidden; a null list hides the button and the
            // whole section.
            if (list != null && list.size > 3) {
                newList = list.subList(0, 3)
                showMore = true
            }

            if (showMore) {
                findViewById<TextView>(R.id.tv_more_station).visible()
            } else {
                findViewById<TextView>(R.id.tv_more_station).gone()
            }
            // 显示数据
            this.stations = newList
            // Same lazy creation as in showStations, so the adapter is set on the list before
            // items arrive.
            if (stationAdapter == null) {
                stationAdapter = StationListAdapter(this)
                findViewById<RecyclerView>(R.id.rv_station).adapter = stationAdapter
            }
            showStations(stations)
        }

        viewModel.chargeErrorLiveData.observe(this) { error ->
            dismissDialogs()
            // On error the station section stays visible only if the adapter still holds earlier
            // results.
            setStationSectionVisible((stationAdapter?.itemCount ?: 0) != 0)
        }

    }

    private fun showStations(stations: List<StationBean>?) {
        if (stationAdapter == null) {
            stationAdapter = StationListAdapter(this)
            findViewById<RecyclerView>(R.id.rv_station).adapter = stationAdapter
        }
        // The section header and list are shown only for a non-empty list.
        stationAdapter?.setItems(stations)
        setStationSectionVisible(!stations.isNullOrEmpty())
        hideLoadingState()
    }

    private fun setStationSectionVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.ll_station_relative).visible()
            findViewById<RecyclerView>(R.id.rv_station).visible()
        } else {
            findViewById<TextView>(R.id.ll_station_relative).gone()
            findViewById<RecyclerView>(R.id.rv_station).gone()
        }
    }

    private fun showLoadingState() {
    }

    private fun hideLoadingState() {
    }
}

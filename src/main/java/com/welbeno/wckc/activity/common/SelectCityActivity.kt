/*
 * Lets the user pick a city from a lettered list and returns the choice to the caller as an
 * activity result. The AreaViewModel loads the districts, onCitiesLoaded hands them to the
 * DistrictAdapter and attaches the click listener, and the side letter bar scrolls the list to a
 * letter's group. A short history of picks is kept as a JSON array in KvStore under
 * "key_city_history". initData2 reads it into historyCities, initView passes it to the adapter as
 * hot districts, and addHistory updates it and writes it back on each list pick.
 */
package com.welbeno.wckc.activity.common

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.KvStore
import app.district.adapter.DistrictAdapter
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.District
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.common.AreaViewModel
import com.welbeno.wckc.widget.SideLetterBar

@BindLayout(id = R.layout.activity_select_city)
class SelectCityActivity : BaseActivity() {
    /**
     * Created lazily on first use in initData and scoped to this activity through
     * ViewModelProvider.
     */
    private val areaViewModel by lazy { ViewModelProvider(this).get(AreaViewModel::class.java) }
    private var cityAdapter: DistrictAdapter? = null
    /**
     * Stays null when no history is stored; addHistory creates the list on the first pick.
     */
    private var historyCities: ArrayList<District>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun initView() {
        setTitleBar("选择城市")
        val sideLetterBar = findViewById<SideLetterBar>(R.id.side_letter_bar)
        sideLetterBar.setOverlay(findViewById<TextView>(R.id.tv_letter_overlay))
        sideLetterBar.setOnLetterChangedListener { scrollToLetter(it) }
        cityAdapter = DistrictAdapter(this)
        findViewById<ListView>(R.id.lv_city).adapter = cityAdapter
        // The header row shows the app's current city, and tapping it returns that city through
        // onHeaderClick.
        cityAdapter?.headerText = MainApplication.instance.city

        // Passes historyCities as it stands when this runs, so the adapter receives null if no
        // history has been read.
        cityAdapter?.addHotDistricts(historyCities)
    }

    override fun initData2(bundle: Bundle?) {
        val presetCityCode = intent?.getStringExtra("key_city_code")
        val presetCityName = intent?.getStringExtra("key_city_name")
        // A missing or blank string leaves historyCities null rather than an empty list.
        val historyJson = KvStore.getConfigString("key_city_history")
        if (!historyJson.isNullOrBlank()) {
            historyCities = JsonParser.fromJsonArray(historyJson,District::class.java) as ArrayList<District>
        }
    }

    fun initData() {
        areaViewModel.loadDistricts()
        // Each emission replaces the adapter's data and registers the click listener again.
        areaViewModel.districts.observe(this) { onCitiesLoaded(it) }
    }

    private fun onCitiesLoaded(districts: List<District>?) {
        cityAdapter?.setDistricts(districts)
        cityAdapter?.setListener(object : DistrictAdapter.SelectionListener {
            // A pick from the list is recorded in the history before returning; the header pick
            // below is not recorded.
            override fun onDistrictClick(district: District?) {
                val code = district?.id
                val name = district?.name
                val latitude = district?.lat
                val longitude = district?.lng
                addHistory(district!!)
                finishWithResult(name, code, latitude, longitude)
            }

            override fun onHeaderClick() {
                val instance = MainApplication.instance
                val cityCode = instance.district
                val cityName = instance.city
                val latitude = instance.getLastLatitude()
                val longitude = instance.getLastLongitude()
                finishWithResult(cityName, cityCode, latitude, longitude)
            }
        })
    }

    private fun scrollToLetter(letter: String) {
        // Converts the letter from the side bar into the row position the adapter reports for it,
        // and the ListView jumps there.
        val position = cityAdapter!!.positionOfLetter(letter)
        findViewById<ListView>(R.id.lv_city).setSelection(position)
    }

    /**
     * The caller reads the choice from the extras "city", "city_code", "lat" and "lng" along with
     * RESULT_OK.
     */
    private fun finishWithResult(cityName: String?, cityCode: String?, latitude: Double?, longitude: Double?) {
        val intent = Intent()
        intent.putExtra("city", cityName)
        intent.putExtra("city_code", cityCode)
        intent.putExtra("lat", latitude)
        intent.putExtra("lng", longitude)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun addHistory(district: District) {
        if (historyCities == null) {
            historyCities = ArrayList<District>()
        }
        // Removes the first entry whose id equals the new district's. A repeated pick therefore
        // moves that city to the end instead of listing it twice.
        val history = historyCities
        // Drop an earlier entry of the same district
        for (index in 0..history!!.size - 1) {
            if (historyCities?.get(index)?.id.equals(district.id)) {
                historyCities?.removeAt(index)
                break
            }
        }
        // When more than two entries remain, entries near the front are removed before the new
        // district is appended, so the newest pick always sits last.
        if (history.size > 2) {
            val size = history.size
            for (index in 2 until size) {
                history.removeAt(index - 2)
            }
        }

        historyCities?.add(district)
        // The whole list is serialised again and overwrites the stored value on every pick.
        KvStore.putConfigString("key_city_history", JsonParser.toJsonArray(historyCities,District::class.java))
    }
}

/*
 * Loads a province name from a local database and home-page ads from the server, each in a
 * background coroutine that is cancelled with the view model. Results reach observers through the
 * LiveData fields via postValue. Both ad loaders post to the same endpoint and differ only in the
 * pageType value and the source of cityCode.
 */
package com.welbeno.wckc.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.util.AppLog
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.utils.ProvinceDatabase
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel: BaseViewModel() {

    val popupAds = MutableLiveData<List<HomeAdBean>?>()
    val flashAds = MutableLiveData<List<HomeAdBean>?>()
    /**
     * queryProvince posts an empty string instead of null when no name is found or the lookup
     * throws.
     */
    val provinceResult = MutableLiveData<String?>()

    fun queryProvince(adCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var provinceName: String? = null
            try {
                val db = ProvinceDatabase.getDatabase(MainApplication.instance)
                provinceName = db.getDistrictDao().findAdCodeByName(adCode)
                provinceResult.postValue(provinceName ?: "")
            } catch (e: java.lang.Exception) {
                AppLog.logThrowable(e)
                provinceResult.postValue("")
            }
        }
    }

    fun loadPopupAds(cityCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val params: HashMap<String, String> = HashMap<String, String>()
            // A null cityCode is sent as an empty string, so the key is always present.
            params.put("cityCode", cityCode ?: "")
            params.put("pageType", "POPUP")
            val json = HttpCall.instance.requestString {
                HttpHelper.instance.post(ApiEndpoints.instance.homePageAdsUrl, params) }
            val result = JsonParser.fromReqJsonArray<HomeAdBean>(json, HomeAdBean::class.java)
            // Posts null when parsing gives no result, so observers must handle a null list.
            popupAds.postValue(result?.data)
        }
    }

    fun loadFlashAds() {
        viewModelScope.launch(Dispatchers.IO) {
            val params: HashMap<String, String> = HashMap<String, String>()
            // Unlike loadPopupAds, the city code comes from the application's stored district
            // value.
            params["cityCode"] = MainApplication.instance.district
            params["pageType"] = "FLASH_SCREEN"
            val json = HttpCall.instance.requestString {
                HttpHelper.instance.post(ApiEndpoints.instance.homePageAdsUrl, params) }
            val result = JsonParser.fromReqJsonArray<HomeAdBean>(json, HomeAdBean::class.java)
            flashAds.postValue(result?.data)
        }
    }

}

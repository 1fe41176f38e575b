/*
 * Loads home-screen data from the network on the IO dispatcher and publishes it through LiveData.
 * loadHomeData runs six request helpers one after another, collects their JSON replies into a key
 * map posted to homeData, and posts an error to the inherited chargeErrorLiveData when nothing was
 * collected. loadRecommend fetches only the recommendation list and posts its first site to
 * siteData.
 */
package com.welbeno.wckc.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.util.KvStore
import app.session.UserSession
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.HomeRecommendBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HomeFragViewModel : BaseViewModel() {
    /**
     * Maps keys such as banner, button and homeBusiness to raw JSON; despite the declared type,
     * values can be null.
     */
    val homeData = MutableLiveData<HashMap<String, String>>()
    /**
     * Holds the first recommended site, or null when the parsed list is empty or missing.
     */
    val siteData = MutableLiveData<HomeRecommendBean.SiteData?>()

    fun loadHomeData(currentCity: String, longitude: Double, latitude: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            val bannerJob = async {
                return@async requestBanners(currentCity, "ROTATION")
            }
            // Each job is awaited right after it starts, so the six requests run one at a time in
            // this order, not in parallel.
            val bannerJson = bannerJob.await()
            val buttonJob = async {
                return@async requestButtons(latitude, longitude, currentCity)
            }
            val buttonJson = buttonJob.await()
            val recommendJob = async {
                return@async requestRecommend(latitude, longitude)
            }
            val recommendJson = recommendJob.await()
            val advertiseJob = async {
                return@async requestBanners(currentCity, "EXTENSION")
            }
            val advertiseJson = advertiseJob.await()
            val homeBusinessJob = async {
                return@async requestBanners(currentCity, "BUSINESS")
            }
            val homeBusinessJson = homeBusinessJob.await()
            val remindMessageJob = async {
                return@async requestRemindMessage()
            }
            val remindMessageJson = remindMessageJob.await()

            // "recommendMessage" may be stored as null when no location is known
            val hashMap = HashMap<String, String?>()
            if (!bannerJson.isNullOrBlank()) {
                hashMap["banner"] = bannerJson
            }
            if (!buttonJson.isNullOrBlank()) {
                hashMap["button"] = buttonJson
            }
            // Every entry after the banner is added only when the button reply is non-blank, so a
            // blank button reply leaves at most the banner in the map.
            if (!buttonJson.isNullOrBlank()) {
                hashMap["remindMessage"] = remindMessageJson
            }
            // When key_recommend is unset, the default of true keeps the recommendation entry.
            if (!buttonJson.isNullOrBlank() && KvStore.getConfigFlagOr("key_recommend", true)) {
                hashMap["recommendMessage"] = recommendJson
            }
            if (!buttonJson.isNullOrBlank()) {
                hashMap["homeBusiness"] = homeBusinessJson
            }
            if (!buttonJson.isNullOrBlank()) {
                hashMap["thirdAdvertise"] = advertiseJson
            }
            // The map is empty only when both the banner and button replies are null or blank,
            // which yields error 1001. Otherwise the map is cast to non-null values, though
            // remindMessage can hold an empty string.
            if (hashMap.isEmpty())
                chargeErrorLiveData.postValue(DataResult.Error("1001", "获取数据失败"))
            else
                @Suppress("UNCHECKED_CAST")
                homeData.postValue(hashMap as HashMap<String, String>)
        }
    }

    fun loadRecommend(latitude: Double, longitude: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            // A zero coordinate ends the call without posting siteData or an error.
            if (latitude == 0.0 || longitude == 0.0) return@launch
            val map = HashMap<String, Any>()
            map["latitude"] = latitude
            map["longitude"] = longitude

            val result = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.HOME_RECOMMEND_URL, map)
            }
            when (result) {
                is DataResult.Success<*> -> {
                    // The success payload is cast to String before being parsed into
                    // HomeRecommendBean.
                    val bean = JsonParser.fromReqJsonArray(
                        result.result as String,
                        HomeRecommendBean::class.java
                    )
                    val list = bean?.data
                    if (list != null && list.isNotEmpty()) {
                        siteData.postValue(list[0].siteData)
                    } else {
                        siteData.postValue(null)
                    }
                }
                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }

    private suspend fun requestRecommend(latitude: Double, longitude: Double): String? {
        // A zero in either coordinate counts as no location, so (0.0, 116.4) returns null without
        // a request.
        if (latitude == 0.0 || longitude == 0.0) return null
        val map = HashMap<String, Any>()
        map["latitude"] = latitude
        map["longitude"] = longitude
        return HttpCall.requestString{
            HttpHelper.post(AppConfig.HOME_RECOMMEND_URL, map)

        }
    }

    private suspend fun requestRemindMessage(): String? {
        // A signed-out user gets an empty string rather than null.
        if (!UserSession.isLoggedIn()) return ""
        val map = HashMap<String, Any>()
        // Asks for the first page, holding two reminders.
        map["page"] = 1
        map["size"] = 2
        return HttpCall.requestString {
            HttpHelper.post(AppConfig.REMIND_MESSAGE_URL, map)

        }
    }

    private suspend fun requestButtons(
        latitude: Double,
        longitude: Double,
        city: String
    ): String? {
        // Unlike the other helpers, this one sends its parameters as strings over GET, so 39.9 is
        // sent as "39.9".
        val params = HashMap<String, String>()
        params["latitude"] = latitude.toString()
        params["longitude"] = longitude.toString()
        params["city"] = city
        return HttpCall.requestString{
            HttpHelper.get(AppConfig.HOME_BUTTON_URL, params)

        }
    }

    /**
     * One endpoint serves several home slots selected by pageType: ROTATION for banner, EXTENSION
     * for thirdAdvertise, BUSINESS for homeBusiness.
     */
    private suspend fun requestBanners(cityCode: String, pageType: String): String? {
        val params = HashMap<String, String>()
        params["cityCode"] = cityCode
        params["pageType"] = pageType
        return HttpCall.requestString {
            HttpHelper.post(AppConfig.HOME_AD_URL, params)
        }

    }
}

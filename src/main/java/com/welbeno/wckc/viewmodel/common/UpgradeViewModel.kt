/*
 * Asks the server whether a newer app build exists and publishes the returned version info, or
 * null on failure, through appVersionLiveData. The version sent is the configured version string
 * with everything up to its first "v" removed.
 */
package com.welbeno.wckc.viewmodel.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.upgrader.bean.AppVersionInfo
import com.welbeno.wckc.upgrader.bean.ReturnVersionInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpgradeViewModel : BaseViewModel(){
    val appVersionLiveData = MutableLiveData<AppVersionInfo>()
    private val upgradeErrorLiveData = MutableLiveData<Any>()
    /**
     * 检查版本升级
     */
    fun checkUpgrade(){
        viewModelScope.launch(Dispatchers.IO) {
            //业务请求
            val appVersion = AppConfig.appVersion.substring(AppConfig.appVersion.indexOf("v") + 1)

            // For "v1.2.3" the sent appVersion is "1.2.3"; without a "v", indexOf gives -1 and the
            // whole string is kept.
            val params = HashMap<String, String>()
            params["appVersion"] = appVersion
            params["platformType"] = "ANDROID"

            // The POST result is awaited here before any branching on it.
            val result = withContext(Dispatchers.IO) {
                HttpCall.requestResponse {
                    HttpHelper.post(
                        AppConfig.CHECK_UPDATE_URL,
                        params
                    )
                }
            }
            //业务处理
            if (result is DataResult.Success) {
                //装换bean
                val versionInfo = JsonParser.fromJson(result.result, ReturnVersionInfo::class.java)
                // A null here, from the parse or its sysAppVersionVO, looks the same to observers
                // as the error branch's null.
                appVersionLiveData.postValue(versionInfo?.sysAppVersionVO)

            } else if (result is DataResult.Error) {
                //错误
                appVersionLiveData.postValue(null)
            }
        }
    }




}

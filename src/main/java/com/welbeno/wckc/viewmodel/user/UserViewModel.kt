/*
 * Sends avatar URL, nickname and birthday to the update endpoint on the IO dispatcher, then
 * publishes true on updateResultLiveData only when the body parses to an ApiResult with code
 * "00000"; any other code or an unparseable body publishes false. Transport failures go to
 * chargeErrorLiveData instead, so no boolean is posted for them.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 个人资料：头像、昵称、生日
 */
class UserViewModel : BaseViewModel() {
    val updateResultLiveData = MutableLiveData<Boolean>()

    fun updateUser(headUrl: String?, nickName: String, birthday: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String?>()
            params["headUrl"] = headUrl
            params["nickName"] = nickName
            params["birthday"] = birthday
            when (val result = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.updateCustInfoUrl, params)
            }) {
                is DataResult.Success -> updateResultLiveData.postValue(
                    JsonParser.fromJson(result.result, ApiResult::class.java)?.code == "00000"
                )
                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }
}

/*
 * Runs the login screen's network flows: slider captcha data, SMS code requests, password and code
 * login, password reset, account checks and loading the user profile afterwards. Every public
 * method starts a coroutine on Dispatchers.IO and reports back only through LiveData via
 * postValue, so observers receive values on the main thread. Several flows hand work to action
 * objects and pass this view model so they can post into the same LiveData. The inline flows treat
 * the server code "00000" as success and send every failure to chargeErrorLiveData from
 * BaseViewModel. invokeLoginWithCode is the step that fills UserSession once a login is accepted.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import app.util.KvStore
import app.util.Md5Util
import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ResultUser
import com.welbeno.wckc.model.bean.SliderInfoBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 登录/验证码/绑定手机号
 */
class LoginViewModel : BaseViewModel() {


    /**
     * Receives the code passed to invokeLoginWithCode, posted only after the user-info response
     * reports "00000".
     */
    val codeResult = MutableLiveData<String>()
    val smsSent = MutableLiveData<Boolean>()
    /**
     * Set to true by verifySliderMove and sendSmsCode, so observers cannot tell which of the two
     * requests succeeded.
     */
    val loginSuccess = MutableLiveData<Boolean>()
    val verified = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()
    val sliderInfo = MutableLiveData<SliderInfoBean>()

    /**
     * Parses the raw response string into SliderInfoBean and publishes its data on success; server
     * failures are rewrapped with the server's own code and message.
     */
    fun loadSliderInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val data = HttpCall.instance.requestResponse(::SliderInfoRequest)) {
                is DataResult.Success -> {
                    val result = JsonParser.fromReqJson<SliderInfoBean>(
                        data.result as String,
                        SliderInfoBean::class.java
                    )
                    // If parsing yields null, result?.code is null, so this falls to the else
                    // branch and posts Error(null, null).
                    if (result?.code == "00000") {
                        sliderInfo.postValue(result.data)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error(result?.code, result?.msg))
                    }
                }

                is DataResult.Error -> chargeErrorLiveData.postValue(data)
            }
        }
    }

    /**
     * The launch only moves the PhoneBindAction call onto the IO dispatcher; no result is posted
     * from here.
     */
    fun sendPhoneCode(phone: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            PhoneBindAction(phone)
        }
    }

    /**
     * 账号密码登录
     *
     * @param account 登录账号
     * @param password 密码
     */
    fun loginWithAccount(account: String?, password: String?) {
        // A null or blank account or password returns without a request and without posting any
        // error.
        if (!account.isNullOrBlank() && !password.isNullOrBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
                PasswordLoginAction(account, password)
            }
        }
    }

    /**
     * cancel defaults to true and is passed through unchanged, together with this view model, to
     * CodeLoginAction.
     */
    fun verifySlider(id: String?, code: String, cancel: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            CodeLoginAction(id, code, cancel, this@LoginViewModel).run()
        }
    }

    /**
     * 修改密码
     *
     * @param pwd 密码
     */
    fun checkPassword(pwd: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ResetPasswordAction(pwd, this@LoginViewModel).run()
        }
    }

    /**
     * 校验账号存不存在
     *
     * @param phone 手机号
     */
    fun checkPhone(phone: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            CheckAccountAction(phone, this@LoginViewModel).run()
        }
    }

    /**
     * 验证码登录
     *
     * @param account 登录账号
     * @param code 验证码
     */
    fun loginWithPhoneCode(account: String?, code: String?, id: String?) {
        // All three values must be non-blank, otherwise the call does nothing and the UI gets no
        // feedback.
        if (!account.isNullOrBlank() && !code.isNullOrBlank() && !id.isNullOrBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
                VerifyCodeLoginAction(account, id, code, this@LoginViewModel).run()
            }
        }
    }

    fun checkLoginCode(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loginCall(code, this@LoginViewModel)
        }
    }

    /**
     * 验证滑块
     */
    fun verifySliderMove(
        id: String?,
        startSlidingTime: String?,
        endSlidingTime: String?,
        sliderX: Float?,
        phone: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Null arguments are kept as map entries with null values rather than being left out.
            val params = HashMap<String, Any?>()
            params["id"] = id
            params["startSlidingTime"] = startSlidingTime
            params["endSlidingTime"] = endSlidingTime
            params["sliderX"] = sliderX
            params["phone"] = phone
            // requestResponse wraps the POST, so a transport failure arrives as DataResult.Error
            // rather than as a thrown exception.
            when (val result = HttpCall.instance.requestResponse {
                HttpHelper.instance.post(ApiEndpoints.instance.getSmsLoginNewUrl(), params)
            }) {
                is DataResult.Success -> {
                    val result1 = JsonParser.fromJson(
                        result.result as String,
                        ApiResult::class.java
                    )
                    if (result1?.code == "00000") {
                        loginSuccess.postValue(true)
                    } else {
                        // Any server-side failure is reported as "1001" with the server's message,
                        // discarding the server's own code.
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                "1001",
                                result1?.msg
                            )
                        )
                    }
                }

                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }


    /**
     * 发送登录验证码
     *
     * @param phone 手机号
     */
    fun sendSmsCode(phone:String?,type:Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            // A null phone throws NullPointerException inside the coroutine, before any request is
            // sent.
            params["phone"] = phone!!
            when (val result = HttpCall.instance.requestResponse {
                HttpHelper.instance.post(ApiEndpoints.instance.getSmsLoginUrl(), params)
            }) {
                is DataResult.Success -> {
                    val result1 = JsonParser.fromJson(
                        result.result as String,
                        ApiResult::class.java
                    )
                    if (result1?.code == "00000") {
                        loginSuccess.postValue(true)
                    } else {
                        // Uses the same "1001" failure code as verifySliderMove, so the two flows
                        // report errors identically.
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                "1001",
                                result1?.msg
                            )
                        )
                    }
                }

                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }

    /**
     * 登录获取Userinfo信息
     */
    fun invokeLoginWithCode(code: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loads the profile for the current session; the code argument is not sent and is only
            // echoed to codeResult on success.
            when (val data = HttpCall.instance.requestResponse(::UserInfoRequest)) {
                is DataResult.Success -> {
                    val result = JsonParser.fromJson<ResultUser>(
                        data.result as String,
                        ResultUser::class.java
                    )
                    if (result?.code == "00000") {
                        // setUser runs even when userInfoVO is null; only the fields below depend
                        // on a non-null profile.
                        UserSession.instance.setUser(result.userInfoVO)
                        if (result.userInfoVO != null) {
                            UserSession.instance.setUsername(result.userInfoVO!!.mobile)
                            UserSession.instance.setUserName(result.userInfoVO!!.nickName)
                            UserSession.instance.setUserId(result.userInfoVO!!.custId)
                            val deviceId = KvStore.instance.getConfigString("devId")
                            // The alias hashes the mobile number joined to the stored "devId"
                            // config value with "_", for example mobile + "_" + deviceId.
                            val md5 = Md5Util.md5Hex(result.userInfoVO!!.mobile + "_" + deviceId)
                            // From the 32-character hex MD5 this keeps the 16 characters at
                            // indices 8 through 23.
                            val alias = md5.substring(8, 24)
                            UserSession.instance.setAlias(alias)
                            userLiveData.postValue(result.userInfoVO)
                        }
                        // Posted whenever the code is "00000", even if the profile was null and
                        // userLiveData was not updated.
                        codeResult.postValue(code)
                    } else {
                        // A rejected profile request resets the stored token and reports the fixed
                        // code "1004".
                        UserSession.instance.setToken("")
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                "1004",
                                "获取用户数据失败"
                            )
                        )
                    }
                }

                is DataResult.Error -> {
                    // A transport failure also resets the token, but forwards the original error
                    // instead of "1004".
                    UserSession.instance.setToken("")
                    chargeErrorLiveData.postValue(data)
                }
            }
        }
    }
}

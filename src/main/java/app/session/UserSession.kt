/*
 * Keeps the logged-in user's session in KvStore: login flag, ids, names, token, the User as JSON,
 * search records and filter history, plus per-device Bluetooth names, secrets and a stored charge
 * status. Login and profile values use the user-scoped KvStore calls, while credit pay, Bluetooth
 * and charge status entries use the config-scoped ones. Nothing is cached, so each getter reads
 * the store again. The alias members at the end route to the same getters and setters, so every
 * form sees the same data.
 */
package app.session

import app.dialog2.PreferenceTag
import app.util.KvStore
import com.welbeno.wckc.model.bean.BluetoothChargeStatus
import com.welbeno.wckc.model.bean.SearchRecord
import com.welbeno.wckc.model.bean.User
import com.welbeno.wckc.utils.JsonParser

/**
 * 登录相关的会话信息。
 */
object UserSession {
    val instance: UserSession get() = this

    /**
     * 保存是否登陆
     *
     * @param isLoginState 是否登录的状态， true 为登陆成功，false为登出
     */
    fun setLoggedIn(isLoginState: Boolean) {
        KvStore.putUserFlag(KEY_USER_IS_LOGIN, isLoginState)
    }

    fun getAlias():String{
        return KvStore.getUserString("alias")
    }
    fun setAlias(alias:String?){
        KvStore.putUserString("alias",alias)
    }
    /**
     * username uses the key "username", which is separate from userName's key_user_name, so the
     * two values are stored and read independently.
     */
    fun getUsername():String{
        return KvStore.getUserString("username")
    }
    fun setUsername(username:String?){
        KvStore.putUserString("username",username)
    }

    /**
     * 获取是否可以同时多充
     */
    fun isMultiCharging(): Boolean {
        // Falls back to false whenever the chain yields null, for instance when getUser() returns
        // null.
        return getUser()?.multiCharging ?: false
    }

    /**
     * 获取是否登录
     *
     * @return 登录状态：true 为已登陆，false 为未登陆
     */
    var isLoggedIn: Boolean
        get() = KvStore.getUserFlag(KEY_USER_IS_LOGIN)
        /**
         * The JvmName keeps this setter from clashing on the JVM with the setLoggedIn function
         * above.
         */
        @JvmName("loginState") set(v) = setLoggedIn(v)

    /**
     * 保存用户的ID
     *
     * @param userId 用户ID
     */
    fun setUserId(userId: String?) {
        KvStore.putUserString(KEY_USER_ID, userId)
    }

    /**
     * 获取用户id
     *
     * @return 用户id;
     */
    val userId: String
        get() = KvStore.getUserString(KEY_USER_ID)

    /**
     * 设置用户名称
     *
     * @param username 用户名称
     */
    fun setUserName(username: String?) {
        KvStore.putUserString(KEY_USER_NAME, username)
    }

    /**
     * 设置是否支持信用卡支付
     *
     * @param creditPay 是否支持
     */
    fun setCreditPay(creditPay: Boolean) {
        KvStore.putConfigFlag(KEY_CREDIT_PAY, creditPay)
    }

    /**
     * 保存token
     *
     * @param token 用户token
     */
    fun setToken(token: String?) {
        KvStore.putUserString(KEY_USER_TOKEN, token)
    }

    /**
     * 保存登陆成功之后的userBean
     *
     * @param userBean 用户bean
     */
    fun setUser(userBean: User?) {
        // The whole User is stored as one JSON string, so a change to a User returned by getUser
        // is kept only after it is passed back here.
        KvStore.putUserString(KEY_USER_INFO, JsonParser.toJson(userBean, User::class.java))
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息 UserBean
     */
    fun getUser(): User? {
        val json = KvStore.getUserString(KEY_USER_INFO)
        return JsonParser.fromJson(json, User::class.java)
    }

    /**
     * 获取用户名字
     *
     * @return 用户名字
     */
    fun getUserName():String{
        return KvStore.getUserString(KEY_USER_NAME)
    }
    /**
     * 获取token
     *
     * @return 用户token
     */
    fun getToken(): String {
        return KvStore.getUserString(KEY_USER_TOKEN)
    }

    /**
     * 设置登录时间
     */
    fun setLoginTime(time: Long) {
        KvStore.putUserLong(KEY_USER_LOGIN_TIME, time)
    }
    fun getLoginTime():Long{
        return KvStore.getUserLong(KEY_USER_LOGIN_TIME,System.currentTimeMillis())
    }
    /**
     * 设置用户最近一次使用的车牌号
     */
    fun setDefaultCarNum(carNum: String?) {
        KvStore.putUserString(KEY_USER_DEFAULT_CAR_NUM, carNum)
    }

    /**
     * 获取用户最近一次使用的车牌号
     */
    val defaultCarNum: String
        get() = KvStore.getUserString(KEY_USER_DEFAULT_CAR_NUM)

    /**
     * 保存搜索记录
     * @param searchRecords null 为清除
     */
    fun setSearchRecords(searchRecords: List<SearchRecord>?) {
        // A list of more than 10 entries is stored as its first 10. A list of 10 or fewer, or null,
        // is stored as given.
        val records =
            if (searchRecords != null && searchRecords.size > 10) searchRecords.subList(
                0,
                10
            ) else searchRecords
        val json = JsonParser.toJsonArray(records, SearchRecord::class.java)
        KvStore.putUserString(KEY_SEARCH_RECORD, json)
    }

    /**
     * 获取搜索记录
     */
    fun getSearchRecords(): List<SearchRecord>? {
        val json = KvStore.getUserString(KEY_SEARCH_RECORD)
        return JsonParser.fromJsonArray(json, SearchRecord::class.java)
    }

    /**
     * 保存筛选历史记录
     */
    fun setSearchHistory(historys: List<PreferenceTag>?) {
        val json = JsonParser.toJsonArray(historys, PreferenceTag::class.java)
        // The storage key is itself looked up through getUserStringOr with the username key and
        // KEY_PREFERENCE_SEARCH. History written while one username is stored is therefore read
        // back by getSearchHistory only while that same username is stored.
        KvStore.putUserString(
            KvStore.getUserStringOr(
                KEY_USERNAME,
                KEY_PREFERENCE_SEARCH
            ), json
        )
    }

    /**
     * 获取筛选历史记录
     */
    fun getSearchHistory(): List<PreferenceTag>? {
        val json = KvStore.getUserString(
            KvStore.getUserStringOr(
                KEY_USERNAME,
                KEY_PREFERENCE_SEARCH
            )
        )
        return JsonParser.fromJsonArray(json, PreferenceTag::class.java)
    }

    /**
     * 设置蓝牙名称
     *
     * @param key 唯一标识
     * @param name 蓝牙名称
     */
    fun setBleName(key: String, name: String?) {
        // Each device key gets its own entry; for example, key 01 is stored under ble_name01, and
        // removeBleName deletes that same entry.
        KvStore.putConfigString(
            "ble_name$key",
            name
        )
    }

    fun getBleName(key: String): String {
        return KvStore.getConfigString("ble_name$key")
    }

    fun removeBleName(key: String) {
        KvStore.removeConfig("ble_name$key")
    }

    /**
     * 设置secrect
     *
     * @param imei   唯一标识
     * @param secret 密钥
     */
    fun setSecret(imei: String?, secret: String?) {
        // The imei is appended to the key. A null imei becomes the text null in the template, so
        // all calls with a null imei share one entry.
        KvStore.putConfigString(
            "secret$imei",
            secret
        )
    }

    fun getSecret(imei: String?): String {
        return KvStore.getConfigString("secret$imei")
    }

    /**
     * The value is stored as given, and getDorvoMexStatus reads it back as a JSON array of
     * BluetoothChargeStatus.
     */
    fun setDorvoMexStatus(statusJson: String) {
        KvStore.putConfigString(BLE_CHARGE_STATUS, statusJson)
    }

    fun getDorvoMexStatus(): List<BluetoothChargeStatus>? {
        val json = KvStore.getConfigString(BLE_CHARGE_STATUS)
        return JsonParser.fromJsonArray(json, BluetoothChargeStatus::class.java)
    }

    fun clearDorvoMexStatus() {
        KvStore.removeConfig(BLE_CHARGE_STATUS)
    }
    // Kotlin callers also read and write these values as properties.
    var username: String @JvmName("username") get() = getUsername() @JvmName("username") set(v) = setUsername(v)
    var userName: String @JvmName("userName") get() = getUserName() @JvmName("userName") set(v) = setUserName(v)
    /**
     * The property is typed nullable so null can be written through setToken, while reads still
     * come from getToken.
     */
    var token: String? @JvmName("token") get() = getToken() @JvmName("token") set(v) = setToken(v)
    var alias: String @JvmName("alias") get() = getAlias() @JvmName("alias") set(v) = setAlias(v)
    var loginTime: Long @JvmName("loginTime") get() = getLoginTime() @JvmName("loginTime") set(v) = setLoginTime(v)
    /**
     * Only the setter needs a JvmName, because its default name setLoggedIn matches the function;
     * the getter's default name getLoggedIn is free.
     */
    var loggedIn: Boolean get() = isLoggedIn @JvmName("loggedIn") set(v) = setLoggedIn(v)
    var user: User? @JvmName("user") get() = getUser() @JvmName("user") set(v) = setUser(v)
    var searchRecords: List<SearchRecord>? @JvmName("searchRecords") get() = getSearchRecords() @JvmName("searchRecords") set(v) = setSearchRecords(v)
    /**
     * A read-only view of the username entry, not of userName.
     */
    val USERNAME: String get() = getUsername()
    /**
     * The name isLoggedInNow avoids a clash with the isLoggedIn property's getter, which the JVM
     * also names isLoggedIn.
     */
    @JvmName("isLoggedInNow") fun isLoggedIn() = isLoggedIn
    fun isLogin() = isLoggedIn
    /**
     * The getter is renamed because its default JVM name would equal that of the isMultiCharging()
     * function.
     */
    @get:JvmName("multiChargingNow") val isMultiCharging: Boolean get() = isMultiCharging()
    fun markLoggedIn(isLoginState: Boolean) = setLoggedIn(isLoginState)
    fun getMultiCharging() = isMultiCharging()
    fun getBluetoothSecret(imei: String?) = getSecret(imei)
    /**
     * saveUserName and setName write userName's key, not username's.
     */
    fun saveUserName(username: String?) = setUserName(username)
    fun saveUserId(userId: String?) = setUserId(userId)
    fun setName(username: String?) = setUserName(username)
    fun setId(userId: String?) = setUserId(userId)

    private const val KEY_USER_IS_LOGIN = "key_user_is_login"
    private const val KEY_USER_ID = "key_user_id"
    private const val KEY_USER_NAME = "key_user_name"
    /**
     * Serves as the key for username and as the first argument when the filter history key is
     * computed.
     */
    private const val KEY_USERNAME = "username"
    private const val KEY_CREDIT_PAY = "key_credit_pay"
    private const val KEY_SEARCH_RECORD = "key_search_record"
    private const val KEY_USER_INFO = "key_user_info"
    private const val KEY_USER_TOKEN = "key_user_token"
    private const val KEY_USER_LOGIN_TIME = "key_user_login_time"
    private const val KEY_USER_DEFAULT_CAR_NUM = "key_user_default_car_num"
    private const val KEY_PREFERENCE_SEARCH = "key_preference_search"
    /**
     * It is public so code outside this object can refer to the charge status entry's key; the
     * set, get and clear functions here all use it.
     */
    const val BLE_CHARGE_STATUS = "BLE_CHARGE_STATUS"
}

/*
 * Runs the login flow for the login screens and passes its results back through LiveData fields
 * and the key-value caches. loginStart picks the request for the chosen LoginWay, records
 * analytics and keeps the response in loginResponse. It then hands off to loginStartFlow, posts a
 * phone-binding state, or calls loginStep2ForPerson, which runs four follow-up requests in
 * parallel, writes their results to the caches and decides which dialog or loading state to post.
 * loginResponse and registerFlag are written only by loginStart and read later by the step-2
 * fetchers and requestRealNameAct, so those need a successful loginStart to have run first.
 */
package com.bz.zh.ui.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.cache.MmkvStore
import com.bz.zh.constant.LoginWay
import com.bz.zh.context.ContextProvider
import com.bz.zh.event.PageEventPoster
import com.bz.zh.event.RealNameEvent
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getDeviceCache
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.velraria.util.DateUtil
import com.velraria.util.DeviceInfo
import com.velraria.util.GsonUtils
import com.bz.zh.vo.AntiIndulgeDialogVO
import com.bz.zh.vo.AppConfigVO
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.PersonInfoVO
import com.bz.zh.vo.RealNameActData
import com.bz.zh.vo.savePersonInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bz.zh.vo.ThirdPartLoginVO
import com.bz.zh.vo.UpholdLocalVO
import com.bz.zh.vo.UserVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Screens observe the MutableLiveData fields; work on the IO dispatcher uses postValue so updates
 * can come from background threads.
 */
class LoginVM : BaseViewModel() {

    //=================Data Models==================//

    var loginResponse: ApiResponse<UserVO>? = null
    /**
     * Starts at 0 and is set to 1 only when a login response marks the user as new (is_new == 1);
     * the code here never sets it back to 0.
     */
    private var registerFlag = 0
    fun isRegister(): Int = registerFlag

    var isLoginProcessing = false
    var isAgreementChecked = false

    /**
     * Receives 1 or 2, the must_bind_phone values that stop a QQ or WeChat login before step 2.
     */
    val mustBindPhoneState = MutableLiveData<Int>()
    val faceVerify = MutableLiveData<FaceVerifyVO>()
    val faceIgnore = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val needLoginFallback = MutableLiveData<Boolean>()
    /**
     * Receives the failing status code of a quick login, so the screen can react to the exact
     * code.
     */
    val quickLoginStatus = MutableLiveData<Int>()

    //=================UI State Models==================//

    val hintVisible = MutableLiveData<Boolean>()
    /**
     * Passed as the page of every RealNameEvent posted by requestRealNameAct.
     */
    var targetPage = "main_page"
    val popupVisible = MutableLiveData<Boolean>()
    val agreementDialog = MutableLiveData<Boolean>()
    val bindPhoneRequired = MutableLiveData<Boolean>()
    val antiIndulgeDialog = MutableLiveData<Boolean>()

    //=================Processing Logic==================//

    fun requestRealNameAct() {
        // Runs on IO because it makes a network call and then writes to the user cache.
        viewModelScope.launch(Dispatchers.IO) {
            val response = safeCall { requestRealNameActResponse() }
            val userCache = getUserCache()
            if (response.isSuccess) {
                val data = response.data
                userCache.apply {
                    put("real_name_back_title", stringOrDefault(data?.title))
                    put("real_name_back_content", stringOrDefault(data?.popup_tip))
                    put("real_name_setting_tips", stringOrDefault(data?.guide_tip))
                    put("real_name_success_url", stringOrDefault(data?.url))
                    // Only this path stores the prize list; setRealNameAuth writes the other four
                    // keys but not this one.
                    put("real_name_award_info", GsonUtils.toJson2(data?.prizeList))
                }
            } else {
                // On failure the keys are removed, so screens do not show real-name text left from
                // an earlier session.
                userCache.apply {
                    remove("real_name_back_title")
                    remove("real_name_back_content")
                    remove("real_name_setting_tips")
                    remove("real_name_success_url")
                    remove("real_name_award_info")
                }
            }
            // 7：注册成功，1：登录成功
            if (registerFlag == 1) {
                // The event is posted whether or not the request succeeded, so listeners always
                // receive it after the cache update.
                PageEventPoster.postRealNameEvent(RealNameEvent(targetPage, 7))
            } else {
                PageEventPoster.postRealNameEvent(RealNameEvent(targetPage, 1))
            }
        }
    }

    /**
     * Writes the login result into the given cache. Booleans are derived by comparison:
     * user_real_name is true only for authname 1, and user_pay_verify_pay is true for any
     * rent_verify other than 0, including a null data object. For example, a status-400 response
     * stores user_killed = true, because only status 1 counts as alive.
     */
    fun saveUserInfo(cache: MmkvStore, response: ApiResponse<UserVO>) {
        val data = response.data
        cache.apply {
            put("user_login_state", true)
            put("user_id", stringOrDefault(data?.id))
            put("user_name", stringOrDefault(data?.userid))
            put("user_token", stringOrDefault(data?.token))
            put("user_rp_state", intOrDefault(data?.new_hongbao_status))
            put("user_new_rp_msg", stringOrDefault(data?.new_hongbao_message))
            put("user_real_name", data?.authname == 1)
            put("user_fact_name_hint", stringOrDefault(data?.antiIndulge?.message))
            put("user_pay_verify_pay", data?.rent_verify != 0)
            put("user_killed", response.status != 1)
            put("user_dj_money", stringOrDefault(data?.userdjmoney))
            put("withdrawal_num", intOrDefault(data?.withdrawal_num))
        }
    }

    //根据登录方式从第三方登录配置中获取提示文案与申诉开关
    fun getUpholdByLoginWay(loginWay: LoginWay): UpholdLocalVO {
        // For QQ, an enabled wap_qq switch (1) wins over everything else and returns the literal
        // "wap_qq" as the tip. Otherwise, a tip is returned only when the switch is 0 and the tip
        // text is non-empty. Example: qq switch 0 with tips "x" and wap switch 1 gives ("wap_qq",
        // appeal), not ("x", appeal).
        return when (loginWay) {
            LoginWay.QQLOGIN -> {
                val thirdPartLoginVO =
                    getAppCache().getParcelable("app_auth_login_config", ThirdPartLoginVO::class.java)
                // -1 is passed as the fallback so that a missing config matches neither 0 nor 1
                // and falls through to the empty result.
                val type = intOrDefault(thirdPartLoginVO?.qq?.switch, -1)
                val qqTips = stringOrDefault(thirdPartLoginVO?.qq?.tips)
                val qqAppeal = intOrDefault(thirdPartLoginVO?.qq?.appeal, -1) == 1
                val wapType = intOrDefault(thirdPartLoginVO?.wap_qq?.switch, -1)
                if (wapType == 1) {
                    UpholdLocalVO("wap_qq", qqAppeal)
                } else if (type == 0 && qqTips.isNotEmpty()) {
                    UpholdLocalVO(qqTips, qqAppeal)
                } else {
                    UpholdLocalVO("", false)
                }
            }
            LoginWay.WXLOGIN -> {
                val thirdPartLoginVO =
                    getAppCache().getParcelable("app_auth_login_config", ThirdPartLoginVO::class.java)
                val type = intOrDefault(thirdPartLoginVO?.wechat?.switch, -1)
                val wxTips = stringOrDefault(thirdPartLoginVO?.wechat?.tips)
                val wxAppeal = intOrDefault(thirdPartLoginVO?.wechat?.appeal, -1) == 1
                if (type == 0 && wxTips.isNotEmpty()) {
                    UpholdLocalVO(wxTips, wxAppeal)
                } else {
                    UpholdLocalVO("", false)
                }
            }
            else -> UpholdLocalVO("", false)
        }
    }

    //统一登录方法入口
    fun loginStart(context: FragmentActivity, loginWay: LoginWay, params: HashMap<String, Any>) {
        // Runs on viewModelScope, so the request is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            postLoading(true)
            // The label is reported as register_type only when the response marks a new user.
            val registerType = when (loginWay) {
                LoginWay.QUICKLOGIN -> "极光手机号登录"
                LoginWay.CODELOGIN -> "手机短信"
                LoginWay.QQLOGIN -> "QQ"
                LoginWay.WXLOGIN -> "微信"
                LoginWay.ACCOUNTPWD -> "账号密码"
            }
            val loginResponse = when (loginWay) {
                LoginWay.QUICKLOGIN -> {
                    safeCall { quickLoginCall(params) }
                }
                LoginWay.CODELOGIN -> {
                    safeCall { codeLoginCall(params) }
                }
                LoginWay.QQLOGIN -> {
                    safeCall { qqLoginCall(params) }
                }
                LoginWay.WXLOGIN -> {
                    safeCall { wxLoginCall(params) }
                }
                LoginWay.ACCOUNTPWD -> {
                    safeCall { accountPwdLoginCall(params) }
                }
            }
            // Both 1 and 400 count as a successful login; any other status takes one of the
            // failure branches below.
            if (loginResponse.status == 1 || loginResponse.status == 400) {
                val formattedTime = DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                AnalyticsTracker.trackEvent("login", hashMapOf("if_first" to (loginResponse.data?.is_new == 1)))
                AnalyticsTracker.trackUpdateUser("user_set", hashMapOf("last_login_time" to formattedTime))
                // A new user sets registerFlag, which later turns the real-name event code into 7,
                // and sends one-time profile fields that share a single formatted timestamp.
                if (loginResponse.data?.is_new == 1) {
                    registerFlag = 1
                    AnalyticsTracker.trackEvent("register", hashMapOf("register_type" to registerType))
                    AnalyticsTracker.trackUpdateUser(
                        "user_set_once", hashMapOf(
                            "device_id" to AnalyticsTracker.uniqueId,
                            "first_account_register_time" to formattedTime,
                            "first_login_time" to formattedTime
                        )
                    )
                }
                // Must be stored before loginStep2ForPerson, because its fetchers read this field
                // rather than the parameter.
                this@LoginVM.loginResponse = loginResponse
                val faceVerify = loginResponse.data?.antiIndulge?.faceStatus == 1
                // A faceStatus of 1 hands control to loginStartFlow; the phone-binding check and
                // step 2 are then skipped here.
                if (faceVerify) {
                    withContext(Dispatchers.Main) {
                        loginStartFlow(loginResponse, context)
                    }
                } else {
                    if (loginWay == LoginWay.QQLOGIN || loginWay == LoginWay.WXLOGIN) {
                        val mustBindPhone = intOrDefault(loginResponse.data?.must_bind_phone)
                        // Only QQ and WeChat logins can stop here. Loading is cleared, and the
                        // screen gets the binding mode instead of step 2.
                        if(mustBindPhone == 1 || mustBindPhone == 2){
                            postLoading(false)
                            this@LoginVM.mustBindPhoneState.postValue(mustBindPhone)
                        }else{
                            loginStep2ForPerson(context, loginResponse)
                        }
                    } else {
                        loginStep2ForPerson(context, loginResponse)
                    }
                }
            } else if (loginResponse.status == 1004) {
                postLoading(false)
                if (loginResponse.message != null) {
                    loginResponse.message?.let { it -> showToast(it) }
                }
            } else {
                postLoading(false)
                if (loginResponse.message != null) {
                    loginResponse.message?.let { it -> showToast(it) }
                }
                // A failed quick login reports its status code; every other login way asks the
                // screen to fall back to another login method.
                if (loginWay == LoginWay.QUICKLOGIN) {
                    quickLoginStatus.postValue(loginResponse.status)
                } else {
                    needLoginFallback.postValue(true)
                }
            }
        }
    }

    //登录成功后的后续处理
    fun loginStep2ForPerson(context: FragmentActivity, loginResult: ApiResponse<UserVO>) {
        // The four requests share one supervisorScope, so one failed child does not cancel its
        // siblings. Awaiting a child that threw still rethrows its exception here, and then the
        // later steps do not run.
        viewModelScope.launch(Dispatchers.IO) {
            supervisorScope {
                val resourceDeferred = async {
                    fetchRemoteSettings()
                }
                val messageDeferred = async {
                    fetchMessageCenterData(context)
                }
                val realNameDeferred = async {
                    fetchRealNameAuthSetting(context)
                }
                val antiIndulgeDeferred = async {
                    fetchAntiIndulgeByUser(context)
                }
                // All four results are awaited before any setter runs, so the caches are always
                // written in the same order: settings, person info, real name, anti-indulgence.
                val resourceResult = resourceDeferred.await()
                val messageResult = messageDeferred.await()
                val realNameResult = realNameDeferred.await()
                val antiIndulgeResult = antiIndulgeDeferred.await()
                // 检查是否需要绑定手机号
                if (loginResult.data?.must_bind_phone == 1) {
                    // In this branch no setter runs and loading is not cleared here.
                    bindPhoneRequired.postValue(true)
                } else {
                    // 资源设置
                    setResourcesInit(resourceResult.isSuccess, resourceResult.data)
                    // 消息中心
                    setMessageCenter(messageResult.isSuccess, messageResult.data)
                    // 实名认证
                    setRealNameAuth(realNameResult.isSuccess, realNameResult.data)
                    // 防沉迷设置
                    setAntiIndulge(antiIndulgeResult.isSuccess, antiIndulgeResult.data)
                    loginStep2ForPersonBody(this@LoginVM, loginResult, context)
                    val indulgeDeal = loginResult.data?.antiIndulge?.dealStatus == 1
                    val scrollPictureURL = loginResult.data?.antiIndulge?.scrollPictureURL
                    // The dialog is chosen in this order: the anti-indulgence dialog needs
                    // dealStatus 1 and a non-empty scroll picture URL; otherwise agreement_view 0
                    // shows the agreement dialog; otherwise loading ends. Example: dealStatus 1,
                    // an empty URL and agreement_view 0 give the agreement dialog.
                    if (indulgeDeal) {
                        if (!scrollPictureURL.isNullOrEmpty()) {
                            antiIndulgeDialog.postValue(true)
                        } else {
                            if (loginResult.data?.agreement_view == 0) {
                                agreementDialog.postValue(true)
                            } else {
                               postLoading(false)
                            }
                        }
                    } else {
                        // 用户协议
                        if (loginResult.data?.agreement_view == 0) {
                            agreementDialog.postValue(true)
                        } else {
                            postLoading(false)
                        }
                    }
                }
            }
        }
    }

    //=================Step 2 settings==================//
    // The four step-2 requests run with the login result kept in loginResponse; the setters store
    // what the login screens and the main page read from the caches.

    private suspend fun fetchRemoteSettings() = queryAppConfig(loginResponse!!)

    /**
     * Queries with the stored loginResponse; the context argument is not used in the query.
     */
    private suspend fun fetchMessageCenterData(context: FragmentActivity) = queryPersonInfo(loginResponse!!)

    private suspend fun fetchRealNameAuthSetting(context: FragmentActivity) = safeCall { requestRealNameActResponse() }

    private suspend fun fetchAntiIndulgeByUser(context: FragmentActivity) = queryAntiIndulge(loginResponse!!)

    /**
     * Each setter returns early on a failed request or null data, so earlier cached values stay in
     * place.
     */
    private fun setResourcesInit(success: Boolean, data: AppConfigVO?) {
        if (!success || data == null) return
        // Stores the one-click switch as a boolean (true only for 1) and replaces the third-party
        // config that getUpholdByLoginWay reads.
        getAppCache().put("user_one_click_switch", data.jpush_login_switch == 1)
        data.thirdPartLogin?.let { getAppCache().putParcelable("app_auth_login_config", it) }
    }

    private fun setMessageCenter(success: Boolean, data: PersonInfoVO?) {
        if (!success || data == null) return
        data.savePersonInfo()
        // Tells the main page to reload person info after savePersonInfo has written it.
        LiveEventBus.get<Boolean>("update_main_person_info").post(true)
    }

    private fun setRealNameAuth(success: Boolean, data: RealNameActData?) {
        if (!success || data == null) return
        getUserCache().put("real_name_back_title", stringOrDefault(data.title))
        getUserCache().put("real_name_back_content", stringOrDefault(data.popup_tip))
        getUserCache().put("real_name_setting_tips", stringOrDefault(data.guide_tip))
        getUserCache().put("real_name_success_url", stringOrDefault(data.url))
    }

    /** The anti-indulgence popup itself is posted by loginStep2ForPersonBody; this refreshes the youth-mode page. */
    private fun setAntiIndulge(success: Boolean, data: AntiIndulgeDialogVO?) {
        if (success && data != null) LiveEventBus.get<Boolean>("inti_indulge_switch").post(true)
    }

    //公共参数统一获取
    fun buildLoginParams(loginWay: LoginWay, access_token: String = "", wap_token: String = "", wx_code: String = ""): HashMap<String, Any> {
        // Builds the common fields that loginStart's requests receive through params; device_type
        // and login_code are fixed values.
        val params = HashMap<String, Any>()
        params["channel"] = getAppCache().getString("app_channel")
        params["uniqueId"] = getDeviceCache().getString("device_uniqueId")
        params["imei"] = DeviceInfo.getDeviceId(ContextProvider.getAppContext())
        params["device_type"] = "33"
        params["login_code"] = 0
        when (loginWay) {
            LoginWay.QQLOGIN -> {
                // Tokens are added only when non-empty, so the "" defaults leave the key out.
                // Login ways other than QQ and WeChat get only the common fields.
                if (access_token.isNotEmpty()) {
                    params["access_token"] = access_token
                }
                if (wap_token.isNotEmpty()) {
                    params["wap_token"] = wap_token
                }
            }
            LoginWay.WXLOGIN -> {
                if (wx_code.isNotEmpty()) {
                    params["wx_code"] = wx_code
                }
            }

            else -> {}
        }
        return params
    }

    /**
     * 获取短信验证码
     * @param phone 手机号
     */
    fun getSmsLoginCode(phone: String) {
        // Delegates to smsLoginCodeFlow inside viewModelScope, so the request stops when the
        // ViewModel is cleared.
        viewModelScope.launch {
            smsLoginCodeFlow(phone)
        }
    }
}

package com.bz.zh.ui.fastlogin

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.gson
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.FastTokenVO
import com.bz.zh.vo.QQAutoLoginVO
import com.bz.zh.vo.QuickFaceVerifySwitchVO
import com.bz.zh.vo.QuickInfoVO
import kotlinx.coroutines.launch

/**
 * QQ 上号 by token (quick version 13). The server hands out the order's login token
 * (/quick/getServerOrderToken). autoLogin starts the game with it on this phone; the backup-token
 * and Huawei-cloud ways hand the account's QQ tokens to the cloud phone (fastTokenEvent, which the
 * dialog turns into StartPrepActivity).
 */
class QQBackupToken13VM : BaseViewModel() {

    private val backupLogin = MutableLiveData<Boolean>()
    private val loginSuccess = MutableLiveData<Boolean>()
    private val loginFail = MutableLiveData<String>()
    private val fastToken = MutableLiveData<FastTokenVO>()
    private var qqNumber: String? = null

    /**
     * Returned mutable, unlike the other events, so callers can post to it.
     */
    fun backupLoginEvent(): MutableLiveData<Boolean> = backupLogin

    fun loginSuccessEvent(): LiveData<Boolean> = loginSuccess

    fun loginFailEvent(): LiveData<String> = loginFail

    fun fastTokenEvent(): LiveData<FastTokenVO> = fastToken

    fun qqNumber(): String = qqNumber.stringOrDefault()

    fun autoLogin(context: Context, gameSign: String, reportSource: String, qqAutoLoginVo: QQAutoLoginVO, quickInfo: QuickInfoVO?) {
        // qqNumber() falls back to stringOrDefault when the order has no account.
        qqNumber = qqAutoLoginVo.qqaccount
        viewModelScope.launch {
            val response = requestOrderToken(reportSource, qqAutoLoginVo, null)
            val loginToken = response.data?.quickToken
            // An empty token counts as a failure even when the server reports success.
            if (!response.isSuccess || loginToken.isNullOrEmpty()) {
                loginFail.postValue(response.message ?: "上号失败，请稍后重试")
                return@launch
            }
            // The game package from the dialog's quickInfo wins; the fresh response's package is
            // the fallback.
            val gamePackage = quickInfo?.gameInfo?.packageAndroid ?: response.data?.gameInfo?.packageAndroid
            val intent = gamePackage?.let { context.packageManager.getLaunchIntentForPackage(it) }
            // No launch intent means the package is unknown or the game is not installed.
            if (intent == null) {
                loginFail.postValue("未检测到游戏，请确认是否安装")
                return@launch
            }
            intent.putExtra("login_token", loginToken)
            intent.putExtra("game_sign", gameSign)
            context.startActivity(intent)
            loginSuccess.postValue(true)
        }
    }

    fun backupTokenLogin(
        context: Context,
        faceVerifyVo: QuickFaceVerifySwitchVO?,
        reportSource: String,
        qqAutoLoginVo: QQAutoLoginVO,
        quickInfo: QuickInfoVO?,
        gameSign: String,
        fastTokenData: FastTokenVO?
    ) {
        // The account in the token data passed in wins over the order's account.
        qqNumber = fastTokenData?.currentUin ?: qqAutoLoginVo.qqaccount
        // Tokens already at hand skip the request, and no face token is sent.
        if (fastTokenData != null) {
            fastToken.postValue(fastTokenData)
            return
        }
        fetchFastToken(reportSource, qqAutoLoginVo, faceVerifyVo)
    }

    fun hwCloudLogin(reportSource: String, qqAutoLoginVo: QQAutoLoginVO, quickInfo: QuickInfoVO?) {
        // The order's account first, then zh from quickInfo.
        qqNumber = qqAutoLoginVo.qqaccount ?: quickInfo?.zh
        fetchFastToken(reportSource, qqAutoLoginVo, null)
    }

    /** The order's QQ tokens come back as JSON in quick_token. */
    private fun fetchFastToken(reportSource: String, qqAutoLoginVo: QQAutoLoginVO, faceVerifyVo: QuickFaceVerifySwitchVO?) {
        viewModelScope.launch {
            val response = requestOrderToken(reportSource, qqAutoLoginVo, faceVerifyVo)
            // A quick_token that is not valid FastTokenVO JSON is treated like a missing one.
            val tokens = response.data?.quickToken
                ?.let { runCatching { gson.fromJson(it, FastTokenVO::class.java) }.getOrNull() }
            if (!response.isSuccess || tokens == null) {
                loginFail.postValue(response.message ?: "上号失败，请稍后重试")
                return@launch
            }
            // Fills the number from the tokens only when neither the order nor quickInfo gave one.
            if (qqNumber.isNullOrEmpty()) qqNumber = tokens.currentUin
            fastToken.postValue(tokens)
        }
    }

    private suspend fun requestOrderToken(
        reportSource: String,
        qqAutoLoginVo: QQAutoLoginVO,
        faceVerifyVo: QuickFaceVerifySwitchVO?
    ): ApiResponse<QuickInfoVO> {
        val params = hashMapOf<String, Any>(
            "token" to userToken,
            "order_id" to qqAutoLoginVo.orderid.stringOrDefault(),
            "source" to reportSource,
            "quick_version" to "13"
        )
        // A passed quick face check goes along with its token.
        if (faceVerifyVo?.switch == 1) {
            params["face_token"] = faceVerifyVo.quickToken
        }
        return safeCall { Api.service.getServerOrderToken(params) }
    }
}

package com.bz.zh.ui.fastlogin

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bz.zh.net.Api

/**
 * 微信快速上号: the game's quick config (its loading tips and package), a place in the WeChat
 * queue, then the login token, polled until it is ready; the game is started with it.
 */
class WXQuickLoginVM : BaseViewModel() {

    private val finished = MutableLiveData<Boolean>()
    private val tips = MutableLiveData<ArrayList<String>>()

    /** Posts once the login is handed to the game, or has failed. */
    fun loginFinished(): LiveData<Boolean> = finished

    fun tipMessages(): LiveData<ArrayList<String>> = tips

    fun quickLogin(context: Context, token: String, orderId: String, gid: String) {
        viewModelScope.launch {
            val config = safeCall { Api.service.getQuickConfig(gid) }
            // Missing config does not stop the login; without a game package, startGame only shows
            // a toast.
            config.data?.loading?.let { tips.postValue(it) }
            val queue = safeCall { Api.service.setWxQueue(token, orderId, "wx") }
            if (!queue.isSuccess) {
                showToast(queue.message)
                finished.postValue(false)
                return@launch
            }
            // 60 polls 3 s apart give the token about 3 minutes before giving up.
            repeat(TOKEN_POLL_TIMES) {
                val wxToken = safeCall { Api.service.getWxToken(token, orderId) }
                val data = wxToken.data
                // Success with empty data means the token is not ready yet.
                if (wxToken.isSuccess && !data.isNullOrEmpty()) {
                    // finished is true even when the game is missing and startGame only toasted.
                    startGame(context, config.data?.gameInfo?.androidPackage, data)
                    finished.postValue(true)
                    return@launch
                }
                delay(TOKEN_POLL_INTERVAL_MS)
            }
            showToast("上号失败，请稍后重试")
            finished.postValue(false)
        }
    }

    private fun startGame(context: Context, gamePackage: String?, loginData: Map<String, String>) {
        val intent = gamePackage?.let { context.packageManager.getLaunchIntentForPackage(it) }
        if (intent == null) {
            showToast("未检测到游戏，请确认是否安装")
            return
        }
        // Every entry of the login data becomes a string extra of the launch intent.
        loginData.forEach { (key, value) -> intent.putExtra(key, value) }
        context.startActivity(intent)
    }

    private companion object {
        const val TOKEN_POLL_TIMES = 60
        const val TOKEN_POLL_INTERVAL_MS = 3_000L
    }
}

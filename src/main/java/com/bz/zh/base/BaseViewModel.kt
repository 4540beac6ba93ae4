/*
 * Wraps network calls so that failures become fallback values, and logs the user out when a
 * response reports an expired session. safeCall checks each response's status, and on -1 with a
 * logged-in user it removes the push alias, clears the user cache, posts false on "login_state"
 * and opens the login screen. Loading changes go out over the "view_model_loading" event bus
 * channel, and the token is read from userCache.
 */
package com.bz.zh.base

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.userCache
import com.bz.zh.net.ApiResponse
import com.bz.zh.receiver.JPushAliasHelper
import com.bz.zh.ui.login.LoginActivity
import com.google.gson.JsonParseException
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CancellationException

open class BaseViewModel : ViewModel() {
    private val loadingEvent = MutableLiveData<Any>()

    protected fun postLoading(isCancelLoading: Boolean) {
        // Observers of the "view_model_loading" channel receive the flag.
        LiveEventBus.get<Boolean>("view_model_loading").post(isCancelLoading)
    }

    protected val userToken: String
        get() {
            // When no token is stored this yields "", and the cast fails if a non-String value was
            // cached under this key.
            val userToken = userCache.getValue("user_token", "")
            return userToken as String
        }

    // The names the view models use for userToken and postLoading.
    @JvmName("userTokenOf") protected fun getUserToken(): String = userToken
    fun getToken(): String = userToken
    protected fun setLoading(loading: Boolean) = postLoading(loading)

    suspend fun <T> safeCall(
        block: suspend () -> ApiResponse<T>
    ): ApiResponse<T> {
        return try {
            val result = block()
            // A status of -1 is treated as an expired session.
            if (result.status == -1) {
                val userIsLogin = userCache.getBoolean("user_login_state")
                // The login flag keeps the logout and redirect from running when the user is not
                // logged in.
                if (userIsLogin) {
                    JPushAliasHelper.deleteAlias(userCache.getValue("user_id", "") as String)
                    userCache.clearAll()
                    LiveEventBus.get<Boolean>("login_state").post(false)
                    // An expired session sends the user back to the login screen
                    with(Intent(ContextProvider.appContext, LoginActivity::class.java)) {
                        // Needed because the activity is started from the application context
                        // rather than from an activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ContextProvider.appContext.startActivity(this)
                    }
                }
            }
            // The response is returned even after a logout, so callers still see status -1.
            result
        } catch (e: JsonParseException) {
            // The code -99 marks a failure raised on the client side, not a status sent by the
            // server.
            ApiResponse(null, -99, "服务异常，请稍后再试")
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of turning into an error
            // response.
            throw e
        } catch (e: Throwable) {
            ApiResponse<T>(null, -99, "服务异常，请稍后再试")
        }
    }

    suspend fun <T> safeCallArray(
        block: suspend () -> ArrayList<T>
    ): ArrayList<T> {
        return try {
            // Any failure yields an empty list, so callers cannot tell an error from a genuinely
            // empty result.
            block()
        } catch (e: JsonParseException) {
            arrayListOf<T>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            arrayListOf<T>()
        }
    }

    suspend fun safeCallString(
        block: suspend () -> String
    ): String {
        return try {
            // On failure the error message itself is returned, which looks the same as a normal
            // string result.
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            "服务异常，请稍后再试"
        }
    }
}

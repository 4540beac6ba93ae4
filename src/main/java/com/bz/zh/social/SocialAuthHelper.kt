package com.bz.zh.social

import android.app.Activity
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.AccessTokenInfo
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.qqmodel.QQ
import com.bz.zh.constant.LoginWay
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.showToast
import com.velraria.util.DeviceInfo
import com.bz.zh.vo.ThirdLoginVO
import com.bz.zh.wxapi.WXApiManager
import com.bz.zh.wxapi.observer.StateObserver
import com.orhanobut.logger.Logger

/**
 * Starts QQ or WeChat login and reports the outcome to whichever listener is set when the result
 * arrives.
 */
object SocialAuthHelper {
    /**
     * One shared listener; each setter call replaces the previous one.
     */
    private var onAuthLoginListener: AuthLoginListener? = null

    fun setOnAuthLoginListener(onAuthLoginListener: AuthLoginListener?) {
        this.onAuthLoginListener = onAuthLoginListener
    }

    /**
     * 登录到QQ或者微信
     */
    fun login(context: Activity, loginWay: LoginWay) {
        // Any exception, including ones from the SDK calls, is printed and swallowed. The listener
        // gets no onError for it.
        try {
            // Any way other than WXLOGIN checks the QQ package, so an unknown way without QQ
            // installed gets the QQ hint and never reaches the else branch.
            val wxPackage =
                if (loginWay == LoginWay.WXLOGIN) "com.tencent.mm" else "com.tencent.mobileqq"
            val isInstall = DeviceInfo.isPackageInstalled(context, wxPackage)
            if (!isInstall) {
                val hint =
                    if (loginWay == LoginWay.WXLOGIN) "未检测到微信，请确认是否已安装"
                    else "未检测到QQ，请确认是否已安装"
                // Returns without calling the listener, so a caller waiting on a callback gets
                // none.
                showToast(hint)
                return
            }
            when (loginWay) {
                LoginWay.WXLOGIN -> {
                    // Clearing first leaves one observer, so earlier attempts do not report this
                    // result again.
                    WXApiManager.getInstance().clearObservers()
                    val listener = WxAuthListener()
                    WXApiManager.getInstance().addObserver(listener)
                    WXApiManager.getInstance().sendAuthRequest()
                }
                // A new QQAuthListener is made for each call, but all of them report through the
                // one shared listener.
                LoginWay.QQLOGIN -> JShareInterface.authorize(QQ.Name, QQAuthListener())
                else -> Logger.d("SocialAuthLoginHelper 未知授权类型")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface AuthLoginListener {
        fun onCancel(loginWay: LoginWay?)
        fun onError(loginWay: LoginWay?)
        fun onSuccess(loginWay: LoginWay?, thirdLoginVO: ThirdLoginVO?)
    }

    class QQAuthListener : AuthListener {
        override fun onComplete(
            platform: Platform?,
            action: Int,
            baseResponseInfo: BaseResponseInfo
        ) {
            // Only an AccessTokenInfo reports success; other responses notify nothing.
            if (baseResponseInfo is AccessTokenInfo) {
                val vo = ThirdLoginVO(
                    baseResponseInfo.token,
                    baseResponseInfo.openid,
                    ""
                )
                onAuthLoginListener?.onSuccess(LoginWay.QQLOGIN, vo)
            }
            // Runs after every completion, so each login asks for authorization again.
            JShareInterface.removeAuthorize(QQ.Name, null)
        }

        /**
         * errorCode and the throwable are not passed on. The listener learns only which way
         * failed.
         */
        override fun onError(platform: Platform?, action: Int, errorCode: Int, t: Throwable?) {
            onAuthLoginListener?.onError(LoginWay.QQLOGIN)
        }

        override fun onCancel(platform: Platform?, action: Int) {
            onAuthLoginListener?.onCancel(LoginWay.QQLOGIN)
        }
    }

    class WxAuthListener : StateObserver() {
        /**
         * Reports through the shared listener, so the most recently set one gets the result.
         */
        override fun onStateChanged(state: String?) {
            // A state that is empty after orDefault is reported as an error.
            if (state.orDefault().isNotEmpty()) {
                // WeChat passes only the state; token and openid stay empty.
                val vo = ThirdLoginVO("", "", state)
                onAuthLoginListener?.onSuccess(LoginWay.WXLOGIN, vo)
            } else {
                onAuthLoginListener?.onError(LoginWay.WXLOGIN)
            }
        }
    }
}

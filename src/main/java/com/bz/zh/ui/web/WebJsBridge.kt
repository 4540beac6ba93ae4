/*
 * Exposes native actions to JavaScript in an X5WebView. Each @JavascriptInterface method returns
 * app or device data directly, posts a LiveEventBus event under a string key for the host screen,
 * or starts an activity through the owning FragmentActivity. The class keeps no state beyond the
 * activity and WebView it receives, and it needs no particular call order. Only page opening
 * depends on the URL currently loaded in the WebView.
 */
package com.bz.zh.ui.web

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.bz.zh.extension.appCache
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.velraria.util.DeepLinkHandler
import com.velraria.util.DeviceInfo
import com.velraria.util.PermissionHelper2
import com.bz.zh.widget.x5.X5WebView
import com.jeremyliao.liveeventbus.LiveEventBus

class WebJsBridge (private val mContext: FragmentActivity, private val x5WebView: X5WebView) {


    /**
     * 退登
     */
    //JS调用原生方法
    @JavascriptInterface
    fun logoutNative() {
        // The user cache is cleared before the false login state is posted, so it is already empty
        // when the event goes out.
        userCache.clearAll()
        LiveEventBus.get<Any>("login_state")
            .post(false)
        // After logout the app returns to MainActivity on the Home tab.
        val intent = MainActivity.createIntent(mContext,HomePageTabType.Home)
        mContext.startActivity(intent)
    }

    /**
     * 去我的
     */
    @JavascriptInterface
    fun toMine() {
        val intent = MainActivity.createIntent(mContext,HomePageTabType.UserCenter)
        mContext.startActivity(intent)
    }

    /**
     * web返回
     */
    @JavascriptInterface
    fun webReturn() {
        LiveEventBus.get<Any>("event_return")
            .post(true)
    }

    /*  去登录
      */
    @JavascriptInterface
    fun gotoLogin() {
        LiveEventBus.get<Any>("event_login")
            .post(true)
    }



    /*  获取app版本号
      */
    @JavascriptInterface
    fun getProAppVersion(): Int {
        // This is a fixed value, not read from the package info.
        return 2510
    }


    /**
     * 是否开启系统通知
     */
     @JavascriptInterface
     fun isNotificationEnabled(): Boolean {
         return PermissionHelper2.isNotificationEnabled(mContext)

    }

     /**
     * 获取手机设备Id
     */
     @JavascriptInterface
     fun getPhoneDeviceId(): String? {
         return DeviceInfo.getDeviceId(mContext)
    }

    /**
     * 获取App渠道
     */
     @JavascriptInterface
     fun getAppChannel(): String? {
         // Returns whatever the app cache holds under "app_channel", which may be null.
         return  appCache.getString("app_channel")
    }

    /**
     * 获取系统状态栏高度
     */
     @JavascriptInterface
     fun getTitleHigh(): Float {
         // The status bar height is an integer, widened to Float for the JavaScript side.
         return getStatusBarHeight().toFloat()
    }

    /**
     * 更新状态栏样式（标题栏高度视原生而定）
     */
     @JavascriptInterface
     fun updateStatusBarStyle(useAppTitleBar:Boolean, isMLightMode:Boolean) {
        // Both flags travel together in one WebJSUpdateStatusBarVO, so a subscriber gets them as a
        // single event.
        LiveEventBus.get<Any>("event_update_status_bar_style").post(WebJSUpdateStatusBarVO(
            useAppTitleBar, isMLightMode))
    }

    /**
     * 获取设置嵌套滚动的高度(h5请求)
     */
     @JavascriptInterface
     fun updateScrollableHeight(height:Int) {
        LiveEventBus.get<Any>("event_update_scroll_height").post(height)
    }

    /**
     * 通知app显示toast提示
     */
     @JavascriptInterface
     fun shortToast(message:String?) {
        showToast(message)
    }
    /**
     * 更改宿主web标题
     */
    @JavascriptInterface
    fun updateTitle(titleName:String) {
        LiveEventBus.get<Any>("event_update_title").post(titleName)
    }

    /**
     * 通知app打开对应页面(仅本应用站点的页面可调用)
     */
     @JavascriptInterface
     fun invokeAppProNative(url:String) {
        // The WebView's url is read on the UI thread.
        mContext.runOnUiThread {
            // The check uses the page currently loaded in the WebView, not the url argument. If
            // that page fails it, the call does nothing and gives no feedback.
            if (WebActivity.isAppPage(x5WebView.url)) DeepLinkHandler.openUrl(mContext, url, "web")
        }
    }
}

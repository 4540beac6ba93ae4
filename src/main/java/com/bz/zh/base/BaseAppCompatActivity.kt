/*
 * Inflates a ViewBinding from the constructor lambda for subclass activities, and wires up loading
 * display, status bar styling, swipe-right-to-close and page analytics. onCreate runs in a fixed
 * order: content view, status bar, then the loading observer and the global "view_model_loading"
 * bus feeding loadingState. After those come the subclass's initView and initEvent, and last the
 * gesture detector that dispatchTouchEvent feeds. Pages whose tracker info keeps the placeholder
 * name send no stay-time event, and login state and token are read from userCache on each access.
 */
package com.bz.zh.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import cn.thinkingdata.android.ScreenAutoTracker
import com.bz.zh.R
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.observer.LoadingObserver
import com.bz.zh.ui.login.JVAuthActivity
import com.velraria.util.NetUtil
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.statusbar.StatusBarCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import org.json.JSONObject

abstract class BaseAppCompatActivity<VB : ViewBinding>(
    private val bindingInflater: (layoutInflater: LayoutInflater) -> VB,
) : AppCompatActivity(), ScreenAutoTracker {

    /**
     * The token is read from userCache on every access, with "" passed as the default.
     */
    val userToken: String
        get() = userCache.get("user_token", "") as String
    /**
     * The JvmName keeps this function's JVM name apart from the getUserToken getter the property
     * already compiles to; the same holds for the other two JvmName functions.
     */
    @JvmName("userTokenOf") fun getUserToken(): String = userToken

    /**
     * 是否登录
     */
    protected val isUserLoggedIn: Boolean
        get() = userCache.get("user_login_state", false) as Boolean
    @JvmName("isUserLoggedInNow") protected fun isUserLoggedIn(): Boolean = isUserLoggedIn
    protected val isLogin: Boolean get() = isUserLoggedIn

    //侧滑监听
    private lateinit var gestureDetector: GestureDetector

    val loadingState = MutableLiveData<Boolean>()
    @JvmName("loadingStateOf") fun getLoadingState(): MutableLiveData<Boolean> = loadingState

    /**
     * Opens JVAuthActivity without finishing this page; pageSource is "main_page" when the caller
     * names none.
     */
    fun goLogin(pageSource: String = "main_page") {
        val intent = Intent(this@BaseAppCompatActivity, JVAuthActivity::class.java)
        intent.putExtra("pageSource", pageSource)
        startActivity(intent)
    }

    /**
     * 是否允许侧滑返回
     * true 允许
     * false 不允许
     */
    protected open val isSlideBackEnabled: Boolean
        get() = true

    /**
     * 页面埋点信息
     */
    protected open fun getScreenTrackerInfo(): ScreenAutoTrackerVO? = ScreenAutoTrackerVO("暂未设置","暂未设置")

    private val screenTrackerInfo: ScreenAutoTrackerVO
        /**
         * Falls back to the placeholder when a subclass returns null, so the tracker methods below
         * never see null.
         */
        @JvmName("currentScreenTrackerInfo") get() = getScreenTrackerInfo() ?: ScreenAutoTrackerVO("暂未设置","暂未设置")

    override fun getScreenUrl(): String? = screenTrackerInfo.screenUrl

    override fun getTrackProperties(): JSONObject {
        val json = JSONObject()
        // 添加页面自定义配置 与基本配置
        json.put("#title", screenTrackerInfo.screenName)

        // 添加页面自定义配置
        screenTrackerInfo.properties?.forEach {
            json.put(it.key, it.value)
        }
        return json
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This reads gestureDetector, which is assigned at the end of onCreate, on every touch.
        // super still receives every event, so swipe detection runs alongside normal touch
        // handling.
        if (isSlideBackEnabled) {
            //注册手势事件
            gestureDetector.onTouchEvent(ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 6.0以上支持透明状态栏与状态栏图标深浅设置
     */
    protected open fun applyStatusBar(statusBarTrans: Boolean = false, darkStatusIcon: Boolean = true, @ColorInt color: Int = getColorValue(this,R.color.color_df_white)) {
        // From API 23, the transparent branch only calls setDarkStatusIcons and sets no color, and
        // icon darkness is then applied or cleared from darkStatusIcon. Below API 23,
        // statusBarTrans and darkStatusIcon are ignored and the color is set with alpha 80.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (statusBarTrans) {
                StatusBarCompat.setDarkStatusIcons(this, true)
            } else {
                StatusBarCompat.setStatusBarColor(this, color)
            }

            if(darkStatusIcon){
                StatusBarCompat.applyDarkStatusIcons(this)
            }else{
                StatusBarCompat.clearDarkStatusIcons(this)
            }

        } else { // 6.0以下
            StatusBarCompat.setStatusBarColorWithAlpha(this,color,80)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化ViewBinding
        binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)

        applyStatusBar(darkStatusIcon = true)
        // LiveData delivers to LoadingObserver only while this activity is at least started, and
        // removes the observer on destroy.
        loadingState.observe(this@BaseAppCompatActivity, LoadingObserver(this@BaseAppCompatActivity))

        // 使用LiveEventBus接收全局loading状态
        LiveEventBus.get("view_model_loading", Boolean::class.java).observe(this@BaseAppCompatActivity) { bool ->
            loadingState.value = bool
        }

        // 初始化UI
        initView()

        //初始化事件中心
        initEvent()

        gestureDetector =
            GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float,
                ): Boolean {
                    // e1 can be null when the down event was not seen; the fling then falls
                    // through to the default handling.
                    if (e1 != null && e2 != null) {
                        //向右滑动超过阈值时关闭页面
                        if (e2.rawX - e1.rawX > getDimensionFloat(this@BaseAppCompatActivity, R.dimen.slide_back_offset)) {
                            //这里close
                            finish()
                            return true
                        }
                    }
                    return super.onFling(e1, e2, velocityX, velocityY)
                }
            })
    }

    /**
     * 事件中心初始化
     */
    abstract fun initEvent()

    /**
     * 頁面埋點使用
     */

    override fun onPause() {
        super.onPause()
        val screenName = screenTrackerInfo.screenName
        // Pages still using the placeholder name send no stay-time event.
        if (screenName != "暂未设置") {
            AnalyticsTracker.instance.track(
                "df_page_staytime",
                hashMapOf(
                    "#title" to screenName
                )
            )
        }
    }




    override fun onResume() {
        super.onResume()
        val screenName = screenTrackerInfo.screenName
        if (screenName != "暂未设置") {
            // The timer started here is paired, by the same event name, with the df_page_staytime
            // event tracked in onPause.
            AnalyticsTracker.instance.trackTimeEvent("df_page_staytime")
        }
    }





    ///////////////////页面初始化

    /**
     * 使用 ViewBinding 代理之后，更方便地获取和使用事件ui
     */
    lateinit var binding: VB
        protected set

    /**
     * Empty by default. onCreate calls it after the content view is set and before initEvent.
     */
    protected open fun initView() {

    }


    protected fun checkNetwork(): Boolean {
        // Shows the str_net_error toast and returns false when NetUtil reports no network.
        return if (!NetUtil.isNetworkAvailable(this)){
            showToast(getFormattedString(R.string.str_net_error))
            false
        } else{
            true
        }
    }
}

/*
 * Sets up app-wide libraries once when the process starts. attachBaseContext hands the base
 * context to AppBootstrap. onCreate then forces light mode and initialises the database and MMKV
 * storage. After that it configures toast, logging, the event bus, the list load-more footer and
 * the ExoPlayer-backed video player, and finally runs MobTasks and AppBootstrap.init. The
 * companion object holds one mutable MemoryCacheVO shared by the whole process and reachable under
 * several accessor names.
 */
package com.bz.zh

import android.app.Application
import android.content.Context
import android.view.Gravity
import androidx.appcompat.app.AppCompatDelegate
import com.bz.zh.db.AppDataBase
import com.velraria.util.AppBootstrap
import com.velraria.util.MobTasks
import com.bz.zh.vo.MemoryCacheVO
import com.bz.zh.widget.LoadMoreFooterView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.getkeepsafe.relinker.ReLinker
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mmkv.MMKV
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager
import com.bz.zh.R

class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext, so the Application's base context is already set
        // when AppBootstrap receives it.
        AppBootstrap.attach(base)
    }

    /**
     * 运行在主线程
     */
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppDataBase.init(this)
        // MMKV files go under the app's private files/mmkv directory, and the lambda has ReLinker
        // load each native library MMKV asks for by name.
        MMKV.initialize(this, "${filesDir.absolutePath}/mmkv") { s: String ->
            ReLinker.loadLibrary(this, s)
        }
        initToast()
        initLogger()
        initLiveEventBus()
        initLoadMore()
        initVideoPlayer()
        MobTasks.initMobTask()
        AppBootstrap.init(this)
    }

    private fun initToast() {
        ToastUtils.init(this)
        ToastUtils.setView(R.layout.layout_toast_custom_view)
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
    }

    private fun initLogger() {
        // The adapter below rejects every priority, so this format (no thread info, no method
        // lines, fixed tag) never reaches any output.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(3)
            .tag("zhwyy")
            .build()
        Logger.addLogAdapter(LogAdapter(formatStrategy))
    }

    //不输出任何日志
    class LogAdapter(formatStrategy: PrettyFormatStrategy) : AndroidLogAdapter(formatStrategy) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false
        }
    }

    private fun initLiveEventBus() {
        // Observers keep receiving events even when their lifecycle owner is not active.
        LiveEventBus.config()
            .lifecycleObserverAlwaysActive(true)
            //设置自动清理保存在LiveEventBus中从来没有或不再活跃的LiveEvent，不设置则不清理
            .autoClear(true)
    }

    private fun initLoadMore() {
        // Becomes the footer for every adapter that uses LoadMoreModule, such as AppraiseAdapter,
        // unless an adapter sets its own.
        LoadMoreModuleConfig.defLoadMoreView = LoadMoreFooterView()
    }

    private fun initVideoPlayer() {
        val config = VideoViewConfig.newBuilder()
            .setPlayerFactory(ExoMediaPlayerFactory.create())
            .setLogEnabled(false)
            .build()
        VideoViewManager.setConfig(config)
    }

    companion object {
        /**
         * A var, so assigning a new MemoryCacheVO changes what every accessor below returns,
         * because each one reads this field at call time.
         */
        var memoryCacheVO = MemoryCacheVO()

        // The names the callers use for memoryCacheVO.
        val instance: MemoryCacheVO get() = memoryCacheVO
        /**
         * The JvmName is needed because the instance property already compiles to a JVM
         * getInstance() method, and two methods with that signature would clash.
         */
        @JvmName("instanceOf") fun getInstance(): MemoryCacheVO = memoryCacheVO
        fun instance(): MemoryCacheVO = memoryCacheVO
        fun getMemoryCache(): MemoryCacheVO = memoryCacheVO
    }
}

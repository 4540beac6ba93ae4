/*
 * Base for view-bound screens that hold back a load step until the screen is first resumed with
 * its current view. onViewCreated marks a load as pending and runs initView and initEvent.
 * onResume then runs onLazyLoad once and clears the mark, and onDestroyView resets it so a new
 * view loads again. Stay-time analytics and the auth launch helpers work as in the other bases,
 * except that the tracker descriptor may be null.
 */
package com.bz.zh.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import cn.thinkingdata.android.ScreenAutoTracker
import cn.thinkingdata.android.aop.FragmentTrackHelper
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getUserCache
import com.bz.zh.observer.LoadingObserver
import com.bz.zh.ui.login.JVAuthActivity
import com.bz.zh.vo.ScreenAutoTrackerVO
import org.json.JSONObject

abstract class BaseLazyFragment<VB : ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB) :
    Fragment(),
    ScreenAutoTracker {

    private var _binding: VB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. isBindingNull checks this first.
     */
    protected val binding get() = _binding!!
    protected lateinit var mContext: Context

    // The names the subclasses use for mContext, token and isLogin.
    protected val hostContext: Context get() = mContext
    protected lateinit var loadingState: MutableLiveData<Boolean>
    /**
     * Has three states: null with no view, true once a view exists but has not loaded, and false
     * after onLazyLoad ran. For example, creating the view gives true, the first onResume loads
     * and sets false, and later resumes skip the load. A destroyed and recreated view starts again
     * at true.
     */
    private var isLazyLoaded: Boolean? = null

    protected val token: String
        get() = getUserCache().get("user_token", "") as String

    protected val isLogin: Boolean
        get() = getUserCache().get("user_login_state", false) as Boolean
    protected val userToken: String get() = token
    protected fun isUserLoggedIn(): Boolean = isLogin

    protected fun isBindingNull(): Boolean = _binding == null

    override fun getScreenUrl(): String {
        return trackerVO.screenUrl
    }

    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply {
            put("#title", trackerVO.screenName)
            trackerVO.properties?.forEach { (key, value) -> put(key, value) }
        }
    }

    protected open fun getTrackerVO(): ScreenAutoTrackerVO? = ScreenAutoTrackerVO("暂未设置", "暂未设置")

    private val trackerVO: ScreenAutoTrackerVO
        /**
         * The JvmName avoids a JVM clash with the open getTrackerVO function. A null from that
         * function falls back to the placeholder descriptor, which turns stay-time tracking off.
         */
        @JvmName("currentTrackerVO") get() = getTrackerVO() ?: ScreenAutoTrackerVO("暂未设置", "暂未设置")


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = bindingInflater(inflater)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Reset here so that a later view, for example one recreated from the back stack, triggers
        // onLazyLoad again.
        isLazyLoaded = null
    }

    override fun onPause() {
        super.onPause()
        if (trackerVO.screenName != "暂未设置") {
            AnalyticsTracker.instance.track("df_pageslice_staytime", hashMapOf("#title" to trackerVO.screenName))
        }
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Compared with true rather than only checked for non-null, so a resume in the null or
        // false state does nothing.
        if (isLazyLoaded == true) {
            onLazyLoad()
            isLazyLoaded = false
        }
        if (trackerVO.screenName != "暂未设置") {
            AnalyticsTracker.instance.trackTimeEvent("df_pageslice_staytime")
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isLazyLoaded = true
        loadingState = MutableLiveData()
        loadingState.observe(viewLifecycleOwner, LoadingObserver(mContext))
        initView()
        initEvent()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 用于懒加载操作
     */
    protected open fun onLazyLoad() {}

    /**
     * 页面一般设置
     */
    protected open fun initView() {}

    /**
     * 页面事件设置，如监听等
     */
    abstract fun initEvent()

    protected fun launchAuthActivity() {
        // This overload starts the auth screen without a pageSource extra. The other overload adds
        // the caller's source.
        startActivity(Intent(mContext, JVAuthActivity::class.java))
    }

    protected fun launchAuthActivity(pageSource: String) {
        startActivity(Intent(mContext, JVAuthActivity::class.java).apply {
            putExtra("pageSource", pageSource)
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}

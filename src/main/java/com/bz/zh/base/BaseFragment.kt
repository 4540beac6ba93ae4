/*
 * Base for view-bound screens that also report to the analytics library as a screen auto tracker.
 * Lifecycle callbacks store the context, inflate the binding, and create the loading LiveData
 * before calling initView and then initEvent. When a subclass overrides trackerVO with a real
 * screen name, onResume starts a stay-time timer and onPause sends the matching event. Each resume
 * and pause pair therefore produces one stay-time record.
 */
package com.bz.zh.base

import android.content.Context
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
import com.bz.zh.vo.ScreenAutoTrackerVO
import org.json.JSONObject

abstract class BaseFragment<VB : ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB) :
    Fragment(),
    ScreenAutoTracker {
    private var _binding: VB? = null
    /**
     * Throws if read outside the view lifecycle, that is between onDestroyView and the next
     * onCreateView. isBindingNull lets callers check first.
     */
    protected val binding get() = _binding!!

    protected lateinit var mContext: Context

    // The names the subclasses use for mContext, token and isLogin.
    protected val hostContext: Context get() = mContext
    @JvmName("hostContextOf") protected fun getHostContext(): Context = mContext
    @JvmName("bindingOf") protected fun getBinding(): VB = binding

    protected lateinit var loadingState: MutableLiveData<Boolean>

    /**
     * Read from the user cache on each access and never stored. The cast throws if the stored
     * value has another type.
     */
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

    /**
     * Puts #title from the screen name first and the optional extras after it. An extra keyed
     * #title is put last, so it replaces the screen name.
     */
    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply {
            put("#title", trackerVO.screenName)
            trackerVO.properties?.forEach { (key, value) -> put(key, value) }
        }
    }

    /**
     * A getter, so it is evaluated on every access. If a subclass leaves it at the placeholder
     * name, the stay-time tracking in onResume and onPause is skipped.
     */
    protected open val trackerVO: ScreenAutoTrackerVO get() = ScreenAutoTrackerVO("暂未设置", "暂未设置")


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
        if (trackerVO.screenName != "暂未设置") {
            AnalyticsTracker.instance.trackTimeEvent("df_pageslice_staytime")
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingState = MutableLiveData()
        loadingState.observe(viewLifecycleOwner, LoadingObserver(mContext))
        // initView runs before initEvent, so listeners attached in initEvent can rely on views
        // that are already set up.
        initView()
        initEvent()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 页面一般设置
     */
    protected open fun initView() {}

    /**
     * 页面事件设置，如监听等
     */
    abstract fun initEvent()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}

/*
 * Two-button guide dialog. Each button reports a named click to the view model, opens a web page,
 * sets orderSuccess to true and records the view click with ThinkingData.
 */
package com.bz.zh.ui.main

import androidx.fragment.app.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.DialogFreeZeroPlayLimitBinding
import com.bz.zh.extension.getFormattedString
import com.bz.zh.net.Api
import com.bz.zh.ui.web.WebActivity

class ZeroPlayLimitFragment :
    BaseFragment<DialogFreeZeroPlayLimitBinding>(DialogFreeZeroPlayLimitBinding::inflate) {
    /**
     * Scoped to the parent fragment, so the parent sees the same orderSuccess;
     * requireParentFragment throws when no parent fragment exists.
     */
    private val vm: FreeMainGameVM by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun initEvent() {
        binding.tvFreePlay.setOnClickListener {
            vm.reportActivityClick(hostContext,"新人0元弹窗-弹窗引导-点击免费玩专区")
            WebActivity.start(
                hostContext,
                hostContext.getFormattedString(R.string.platform_free_play_release),
            )
            // postValue hands the value to the main thread later, so observers get it after the
            // page launch is requested.
            vm.orderSuccess.postValue(true)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvNewUserZone.setOnClickListener {
            vm.reportActivityClick(hostContext,"新人0元弹窗-弹窗引导-点击新人专区")
            WebActivity.start(
                hostContext,
                hostContext.getFormattedString(R.string.platform_new_user_zone, Api.webHost())
            )
            vm.orderSuccess.postValue(true)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}

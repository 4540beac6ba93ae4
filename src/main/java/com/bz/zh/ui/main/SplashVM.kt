/*
 * Records the install channel. It picks a fallback from the isZhw51 and isZhwyy checks, reads the
 * packaged channel through Walle with that fallback, caches the result under app_channel and sends
 * it as a set-once user property.
 */
package com.bz.zh.ui.main

import android.content.Context
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.appCache
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.isZhwyy
import com.bz.zh.extension.orDefault
import com.meituan.android.walle.WalleChannelReader

class SplashVM : BaseViewModel() {
    fun recordChannel(context: Context) {
        val defaultChannel = when {
            // The fallback stays empty when neither check matches.
            isZhw51("zhwyy") -> "zhw51"
            "zhwyy".isZhwyy -> "zhwyy"
            else -> ""
        }
        val channel = WalleChannelReader.getChannel(
            context,
            defaultChannel
        )
        appCache.put("app_channel", channel.orDefault())
        AnalyticsTracker.updateUser("user_set_once", mapOf("channel" to channel))
    }

}

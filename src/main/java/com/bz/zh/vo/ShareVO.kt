package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * describe: 分享实体类
 */
@Parcelize
data class ShareVO(var shareTitle: String?,
                   var shareUrl: String?,
                   var shareIconUrl: String?,
                   var sharePosterImageUrl: String?,
                   var gameName: String?,
                   var gameZoneName: String?,
                   var gameServerName: String?,
                   var money: String?,
                   var shareFromPageTitle: String): Parcelable

/*
 * Groups nullable per-channel third-party login items; parcelable so Android components can pass
 * it.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThirdPartLoginVO(
    //qq登陆
    val qq:ThirdPartLoginItemVO?,
    //微信登陆
    var wechat:ThirdPartLoginItemVO?,
    //waqq登陆
    var wap_qq:ThirdPartLoginItemVO?
): Parcelable

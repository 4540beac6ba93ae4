package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//第三方登录item model
@Parcelize
data class ThirdPartLoginItemVO(val name: String?,
                                val switch: Int?,
                                val tips: String?,
                                val appeal: Int?): Parcelable

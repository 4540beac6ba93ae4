package com.bz.zh.vo

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 描述：协助发到cpHelper app里面的参数信息
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class HpAssistDataVO(var orderId: String?, var openId: String?, var unlockCode: String?) : Parcelable

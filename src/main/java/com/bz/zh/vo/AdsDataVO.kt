/*
 * Describes one advertisement, including its image or Lottie content, jump target, display window
 * and local visibility, as a data class that can be passed in a Parcel and filled by Gson.
 */
package com.bz.zh.vo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so AdLottieVO must be a
 * type Parcelize can write. Only jumpForm has a SerializedName, mapping it to jump_form.
 */
@Parcelize
data class AdsDataVO(
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    var img_path: String? = null,// 广告图片
    var position: Int = 0,//排序

    var width: Int = 0,
    var height: Int = 0,
    var ads_type: Int = 0,
    var status: Int = 0,
    var user_type: Int = 0,

    var show_rule: Int = 0,
    var hide_rule: ArrayList<String>? = null,
    var url: String? = null,// 跳转地址
    var stime: String? = null,
    var etime: String? = null,

    var isLocalShow: Boolean = false, // 本地广告是否显示
    var localTime: Long = 0,

    var img_type: Int = 0,
    var lottie: AdLottieVO? = null,

    @SerializedName("jump_form")
    val jumpForm: Int? = null,
) : Parcelable

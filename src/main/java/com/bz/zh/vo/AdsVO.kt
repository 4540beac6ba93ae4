/*
 * Groups ad data by placement slot, where the banner and user-index slots hold lists of AdsDataVO
 * and the other slots hold a single entry, and any slot may be null when it is absent.
 */
package com.bz.zh.vo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdsVO (
    var start_up: AdsDataVO? = null,
    var index_mid: AdsDataVO? = null,
    var index_top_banner: List<AdsDataVO>? = null,
    var index_bottom_float: AdsDataVO? = null,
    var alipay_marketing: AdsDataVO? = null,
    var index_left_banner: List<AdsDataVO>? = null,
    var index_right_banner: AdsDataVO? = null,
    var index_top_activity: AdsDataVO? = null,
    var index_user_index: List<AdsDataVO>? = null,
    @SerializedName("index_top_activity_url")
    var indexTopActivityUrl:String? = null,
    @SerializedName("index_module_web_dialog_conf")
    val indexModuleWebDialogConf: IndexModuleWebDialogConfVO? = null
): Parcelable

/*
 * Describes one device for a multi-item list through MultiItemEntity; itemType defaults to 3, and
 * Gson fills drawableBg from the JSON key class_name.
 */
package com.bz.zh.vo

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewEqDescVO(
    var id: Int = 0,                    //设备id
    var name: String? = null,           //设备名称
    var img_url: String? = null,        //设备图标
    var seq: Int = 0,
    @SerializedName("class_name")
    var drawableBg: String?,
    override var itemType: Int = 3
): Serializable,MultiItemEntity

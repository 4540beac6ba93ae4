/*
 * Describes one filter option that can nest child options of the same type and tracks whether it
 * is selected. Gson accepts either data_name or dt_name, and either dataList or list, as keys.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FilterPropertyData(
    @SerializedName(value = "data_name", alternate = ["dt_name"])
    var data_name: String? = "",
    var data_img: String? = "",
    @SerializedName(value = "dataList", alternate = ["list"])
    val dataList: ArrayList<FilterPropertyData>? = null,
    var selected: Boolean = false,
    @SerializedName("data_tag")
    val dataTag: Int = 0,
    var id: String = "",
    val column: ArrayList<ColumnData>? = null,
    @Transient
    var num: Int? = 0,
    @Transient
    var heroName: String?
) : Serializable

/*
 * Carries item label data; Gson fills userLayerTag from the u_level key and other fields by name.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class IndexListLabelVO(
    val behavior: String?,
    val act_tag: ArrayList<IndexGameItemAttr>?,
    @SerializedName("u_level")
    val userLayerTag: String?,
):Serializable

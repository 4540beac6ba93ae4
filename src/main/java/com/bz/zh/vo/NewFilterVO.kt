/*
 * Holds three lists of filter options, of which only spList may be null.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class NewFilterVO(
    val dtList: ArrayList<CommonFilterData>,
    val comList: ArrayList<CommonFilterData>,
    val spList: ArrayList<CommonFilterData>?
):Serializable

/*
 * Holds nullable data_name, data_img and dg_num values for one entry.
 */
package com.bz.zh.vo

import java.io.Serializable

data class WZRYHotSkinVO(val data_name: String?, val data_img: String?, val dg_num: Int?) :
    Serializable

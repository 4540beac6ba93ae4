package com.bz.zh.vo

import java.io.Serializable

/**
 * 描述：领取红包的数据的model
 */
data class HbInfoBean(var hb_money: String?=null,var hb_rule: String?=null,var offer_money: String?=null,
var hb_list: ArrayList<RedPackageBean>?=null) : Serializable

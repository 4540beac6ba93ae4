package com.bz.zh.vo

import java.io.Serializable

/**
collectNum	0 商家收藏数量
visitNum	1 商家主页浏览数量
hbNum	2 含可领取的红包数量
actNum	3 含可领取的活动数量
todayRentOrderNum 4 为商家今日新增（带更新）订单
subscribeOrderNum 5 为商家预订中（带更新）订单
 */
data class NumCountBean(var collectNum: String? =null,
                   var visitNum:String? =null,
                   val hbNum:Int? =null,
                   var actNum:String?=null,
                   var todayRentOrderNum:String? =null,
                   var subscribeOrderNum:String?=null
                    ) :Serializable{

}

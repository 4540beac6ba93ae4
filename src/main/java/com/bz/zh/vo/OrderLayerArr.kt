/*
 * Holds weekday and holiday order timing limits: hours after ordering before renting, begin/end
 * pairs for the order and rental windows, and hours left to order today.
 */
package com.bz.zh.vo

import java.io.Serializable

/**
 * Every property defaults to zero, so an instance can be built without arguments.
 */
data class OrderLayerArr(
    var dingdan_hour_day: Float = 0f,//平日下单后几小时可租
    var dingdan_hour_holiday: Float = 0f, //假日下单后几小时可租
    var rent_time_day_begin: Long = 0, //平日租赁期内（起租时间）
    var rent_time_day_end: Long = 0, //平日租赁期内（结束时间）
    var dingdan_time_day_begin: Long = 0,//平日下单时间内（起租时间）
    var dingdan_time_day_end: Long = 0,//平日下单时间内（结束时间）
    var rent_time_holiday_begin: Long = 0,//假日租赁期内（起租时间）
    var rent_time_holiday_end: Long = 0, //假日租赁期内（结束时间）
    var dingdan_time_holiday_begin: Long = 0, //假日下单时间内（起租时间）
    var dingdan_time_holiday_end: Long = 0, //假日下单时间内（结束时间）
    var orderLessH: Float = 0f, //今日剩余可下单时长
):Serializable

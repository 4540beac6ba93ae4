/*
 * Describes one order entry as a Parcelable, with parceling code generated by the parcelize
 * plugin.
 */
package com.bz.zh.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Only end_time and isChecked can change; isChecked starts false.
 */
@Parcelize
data class OrderPunishVO(val bid: String?, val img: String?, val title: String?, val order_id: String, val time:
String?
, val order_money: String?, val status: String?, val money: Double?, var end_time: Long?,val score:Int?,var isChecked: Boolean = false):Parcelable

/*
 * Holds one refund record's fields as nullable values, named as their JSON keys since no
 * @SerializedName renames them.
 */
package com.bz.zh.vo

import java.io.Serializable

data class OrderRefundProcessVO(
    val via_name: String?,
    val refund_desc: String?,
    val submit_time: String?,
    val refund_time: String?,
    val is_all_refund: Int?,
    val refund_pay_money: String?,
    val refund_bz_money: Double?,
    val total_money: String?,
    val refund_res: Int?,
    val is_batch: Int?
) : Serializable

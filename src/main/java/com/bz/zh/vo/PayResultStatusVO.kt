package com.bz.zh.vo

import java.io.Serializable

/*
* 1：待支付  2：待发货  3：代归还  4：待评价  5：待取货
* 4：待评价  6：归还审核中  7：逾期   11：已失效   12：支付中
* 15：交易完成
*/
data class PayResultStatusVO(
    var pay_status: Int = 0
) : Serializable

/*
 * First tree level: nullable OrderTsLevel2VO children plus an expanded flag starting false.
 */
package com.bz.zh.vo

import java.util.ArrayList

/**
 * des    : tree一级树枝
 */
class OrderTsLevel1VO : BaseOrderTsVO() {
    // 下一级Level2VO数组
    var child: ArrayList<OrderTsLevel2VO>? = null
    var isExpand: Boolean = false

}

package com.bz.zh.vo

/**
 * des    : 树叶树结
 */
class OrderTsLevel3VO : BaseOrderTsVO()

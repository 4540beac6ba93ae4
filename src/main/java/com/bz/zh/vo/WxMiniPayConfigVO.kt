package com.bz.zh.vo

import java.io.Serializable

/**
 * WeChat mini-program pay settings of an order or recharge (wxpay_config); no screen reads its
 * fields yet.
 */
class WxMiniPayConfigVO : Serializable

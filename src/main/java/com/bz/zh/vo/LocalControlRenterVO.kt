package com.bz.zh.vo

import java.io.Serializable

/**
 * mostHours defaults to 720 hours, that is 30 days × 24; the amounts start at 0.0, and the
 * red-packet fields are null when there is none.
 */
data class LocalControlRenterVO(
    var leastHours: Int = 0,//至少租赁时长 升序排列后 第一个
    var mostHours: Int = 720,//最多租赁时长 升序排列后 最后一个
    var renterHours: Int = 0,//租赁时长 实际就是所选套餐时长 未选套餐则没有
    var rentFactMoney: Double = 0.0,//租赁费 实际就是所选套餐金额 未选套餐则没有   （currentselect）
    var tempFactMoney: Double = 0.0,//房间保温费 当消费方式是时间  才会有
    var rentHongBaoMoney: Double = 0.0,//红包金额
    var rentYaJinMoney: Double = 0.0,//押金 当消费方式是时间
    var renterHongBaoVO: RenterHongBaoVO? = null,//没有红包 那这里就是空
    var bestHongBaoVO: RedPacketVO? = null,
    var isSelectSetMeal: Boolean = false,//是否选择是套餐  如果不是套餐 没法计算红包 选了套餐就能计算红包
    var envInfoVO: EnvInfoVO? = null,//房间的保温信息

    ) : Serializable

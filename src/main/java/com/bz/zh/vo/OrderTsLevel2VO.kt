package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * des    : 树枝
 */
class OrderTsLevel2VO : BaseOrderTsVO() {
    //下一级Level3VO数组
    var child: ArrayList<OrderTsLevel3VO>? = null


    /**
     * Filled from JSON key hint_des; as a val defaulting to null, only reflective deserialization
     * such as Gson's sets it.
     */
    @SerializedName("hint_des")
    val hintDes: String? = null

    //是否需要显示上传
    var needShowImg: Int? = null

    //解决办法
    @SerializedName("ts_faq")
    val tsFAQ: FAQVO? = null
}

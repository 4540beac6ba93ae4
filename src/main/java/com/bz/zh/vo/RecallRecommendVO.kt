/*
 * Recall recommendation holding an optional game list and optional HB details, both defaulting to
 * null.
 */
package com.bz.zh.vo

import java.util.ArrayList

data class RecallRecommendVO(
    var list:ArrayList<IndexGameListVO>?= null,
    val hb_info:RecallHBInfoVO? = null,
)

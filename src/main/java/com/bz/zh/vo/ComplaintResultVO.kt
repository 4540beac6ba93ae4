/*
 * Wraps an optional recall_info, which Gson matches by the field name itself.
 */
package com.bz.zh.vo

data class ComplaintResultVO (
    val recall_info: RecallInfoVO?,

)

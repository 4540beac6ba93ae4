/*
 * Carries one hire order summary as an immutable Serializable record.
 */
package com.bz.zh.vo

import java.io.Serializable

/**
 * Only hire_num and role_name may be null; the other three fields are required.
 */
data class OftenHireOrderVO(val hid: String,
                            val hire_num: Int?,
                            val role_name: String?,
                            val pmoney: String,
                            val img: String) : Serializable

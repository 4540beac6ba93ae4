/*
 * Pairs an order number with a list of preference tag entries.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class UserPreferencesVO(val order: Int, val data: ArrayList<UserPreferencesTagVo>) :
    Serializable

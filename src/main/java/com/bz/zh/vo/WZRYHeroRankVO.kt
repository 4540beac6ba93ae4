/*
 * Pairs a nullable type label with a nullable list of hero names.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class WZRYHeroRankVO(val type: String?, val hero_names: ArrayList<String>?) :
    Serializable

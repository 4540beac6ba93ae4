/*
 * Bundles five read-only strings into one serializable value object.
 */
package com.bz.zh.vo

import java.io.Serializable

/**
 * Equality and hashing compare all five fields.
 */
data class FindSimilarIntentDataVO(val hid: String, val imgurl: String, val pn: String, val platform: String, val pmoney: String):Serializable

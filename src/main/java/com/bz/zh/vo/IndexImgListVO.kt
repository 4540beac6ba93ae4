/*
 * Wraps a nullable list of strings as one Serializable value.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class IndexImgListVO(val list: ArrayList<String>?) : Serializable

/*
 * Holds a source page with an error code and message; PageEventPoster routes it by pageFrom.
 */
package com.bz.zh.event

data class OrderLimitEvent(val pageFrom: String?, val errorCode: Int, val errorMsg: String?)

/*
 * Pairs a nullable source page with an Int event code; PageEventPoster routes it by pageFrom.
 */
package com.bz.zh.event

data class RealNameEvent(val pageFrom: String?, val event: Int)

/*
 * Bundles a nullable source, tradeno, message and RenterDetailVO; PageEventPoster routes it by
 * from.
 */
package com.bz.zh.event

import com.bz.zh.vo.RenterDetailVO

data class OrderFailedEvent(val from: String?, val tradeno: String?, val message: String?, val renterDetailVO: RenterDetailVO?)

package com.bz.zh.util.exposure

import android.view.View

class ExposureItem<T>(
    val data: T,
    val itemView: View,
    val position: Int,
    var startTime: Long = 0L,
    var endTime: Long = 0L
) {
    /**
     * startTime and endTime take part in equality. Once either is set, the item no longer equals a
     * fresh ExposureItem built from the same data, view and position.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExposureItem<*>) return false
        if (data != other.data) return false
        if (itemView != other.itemView) return false
        if (position != other.position) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        return true
    }

    /**
     * The hash includes the mutable times, so changing them while the item is held in a hash-based
     * set or map breaks its lookup.
     */
    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + itemView.hashCode()
        result = 31 * result + position
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExposuredItem(data=$data, itemView=$itemView, position=$position, startTime=$startTime, endTime=$endTime)"
    }
}

/*
 * Wraps either a section header or a single FilterPropertyData item. Each constructor sets the
 * fields for its own case and nulls the others.
 */
package com.bz.zh.vo

class FilterEquipSectionEntity {
    val headerLabel: String?
    val headerLogo: String?
    val item: FilterPropertyData?
    val isHeader: Boolean

    constructor(isHeader: Boolean, headerLabel: String, headerLogo: String) {
        this.isHeader = isHeader
        this.headerLabel = headerLabel
        this.headerLogo = headerLogo
        item = null
    }

    /**
     * An item row is never a header, so isHeader is fixed to false here.
     */
    constructor(item: FilterPropertyData) {
        this.item = item
        isHeader = false
        headerLabel = null
        headerLogo = null
    }
}

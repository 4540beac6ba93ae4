/*
 * Holds an immutable label and value pair, and data-class equality compares both.
 */
package com.bz.zh.vo

import java.io.Serializable

data class ColumnData(val label: String, val value: String) : Serializable

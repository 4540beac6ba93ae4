/*
 * Wraps a list of IndexGameFilterVO items in one Serializable data class.
 */
package com.bz.zh.event

import com.bz.zh.vo.IndexGameFilterVO

import java.io.Serializable

data class HomeEventData(val hotList: List<IndexGameFilterVO>) : Serializable

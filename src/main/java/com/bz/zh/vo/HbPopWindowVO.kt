package com.bz.zh.vo

import java.io.Serializable

/**
 * 描述：弹窗model
 */
data class HbPopWindowVO(var pop_window_title: String?=null, var pop_window_subtitle: String?=null) : Serializable

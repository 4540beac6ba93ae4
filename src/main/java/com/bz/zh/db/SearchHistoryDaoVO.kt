package com.bz.zh.db

import androidx.room.Entity
import java.io.Serializable

/**
 *  搜索内容
 */
@Entity(primaryKeys = ["keyword"])
data class SearchHistoryDaoVO (
    var keyword: String,
    var timestamp: Long,
    var type: Int
) : Serializable

package com.bz.zh.db

import androidx.room.Entity
import java.io.Serializable

/**
 *  搜索联想词
 */
@Entity(primaryKeys = ["associate_word"])
data class SearchAssociateWordsDaoVO (
    val add_from: String,
    val gid: String,
    val associate_word: String,
    val pinyin: String?
) : Serializable

/*
 * Holds one record read from JSON whose nested lists hold records of this same type. Through
 * MultiItemEntity and SectionEntity, an adapter can show each record as a section header or as one
 * of three item layouts chosen from game_id.
 */
package com.bz.zh.vo

import com.bz.zh.extension.orDefault
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EquipmentVO : Serializable, MultiItemEntity, SectionEntity {
    var id: Int? = null
        private set
    var dt_id: Int? = null
        private set
    var data_id: Int? = null
        private set
    var dt_name: String? = null
        private set
    var data_name: String? = null
        private set
    var data_img: String? = null
        private set
    /**
     * dt_value, list and pifu can each hold more records of this type, so one response can form a
     * tree. Their setters are private, so outside code cannot assign them; only this class or
     * reflection-based deserialization can.
     */
    var dt_value: ArrayList<EquipmentVO>? = null
        private set
    var first_letter: String? = null
    var isEdit: Boolean = false
    var isSelect: Boolean = false
    var list: ArrayList<EquipmentVO>? = null
        private set
    var pifu: ArrayList<EquipmentVO>? = null
        private set
    var hero_rank: String? = null
        private set
    var heroRankingBean: EquipmentVO? = null
        private set
    var choose: String? = null
    var gd_num: Int? = null
        private set
    var parent_id: String? = null
        private set
    var multi_choose: Int? = null
        private set
    override var isHeader: Boolean = false
    /**
     * Gson reads the JSON key class_name into this field.
     */
    @SerializedName("class_name")
    var drawableBg: String? = null
    var game_id: Int? = null
    var num = "1"

    /**
     * isHeader is checked before game_id, so headers always give -99. Otherwise 17 gives 1, 11 or
     * 446 give 2, and any other value gives 3. For example, a non-header with game_id 446 yields
     * 2.
     */
    override val itemType: Int get() {
        if (isHeader) {
            return -99
        }
        return when (orDefault(game_id)) {
            17 -> 1
            11, 446 -> 2
            else -> 3
        }
    }
}

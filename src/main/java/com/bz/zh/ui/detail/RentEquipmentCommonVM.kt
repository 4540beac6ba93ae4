/*
 * Holds the equipment data for one game and one hid, and publishes it through LiveData. Call
 * setArgs first, because both requests read gameId, hid and indexStr. requestAllEquipments fills
 * categories and the flat equipments list, picks selectedPosition and posts categoryLiveData.
 * groupByFirstLetter(position) needs categories to be loaded already; it sorts one category and
 * posts it as a flat list with letter headers.
 */
package com.bz.zh.ui.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.vo.EquipmentVO
import kotlinx.coroutines.launch

/**
 * @desc 装备信息共用
 */
class RentEquipmentCommonVM : BaseViewModel() {

    /**
     * Set only through setArgs, and copied into the game_id of every category, equipment and
     * grouped item.
     */
    var gameId = 0
        private set
    /**
     * Index of the category whose dt_name equals indexStr; it stays 0 if none matches, and the
     * last match wins if several do.
     */
    var selectedPosition = 0 // 选中的索引
    val hotEquipments = MutableLiveData<ArrayList<EquipmentVO>>()
    val categoryLiveData = MutableLiveData<ArrayList<EquipmentVO>>()
    var categories = arrayListOf<EquipmentVO>() // 装备分类：包含分类名称以及分类名称下的装备信息
        private set
    val sectionedEquipments = MutableLiveData<ArrayList<EquipmentVO>>() //某个分类下的装备
    /**
     * Flat list across all categories; for game 683 it holds the pifu entries instead of the
     * equipment itself.
     */
    val equipments = arrayListOf<EquipmentVO>() // 所有分类下的装备

    var hid: String = ""
    var indexStr: String = ""
        private set

    /**
     * Compares first_letter strings, with "#" given as the default when the item or its letter is
     * missing.
     */
    private fun compareByFirstLetter(vo1: EquipmentVO?, vo2: EquipmentVO?) =
        vo1?.first_letter.stringOrDefault("#")
            .compareTo(vo2?.first_letter.stringOrDefault("#"))

    fun setArgs(gameId: Int, hid: String, indexStr: String) {
        this.gameId = gameId
        this.hid = hid
        this.indexStr = indexStr
    }

    /**
     * 请求所有的装备信息
     */
    fun requestAllEquipments() {
        val map = linkedMapOf<String, Any>()
        map["token"] = getUserToken()
        map["id"] = hid
        map["is_new"] = 1
        viewModelScope.launch {
            val response = safeCall { Api.service.getEquipDetail(map) }
            if (response.isSuccess) {
                response.data?.let { data ->
                    data.equipList?.forEachIndexed { index, itemVO ->
                        if (indexStr == itemVO.dt_name) {
                            selectedPosition = index
                        }
                        itemVO.game_id = gameId
                        categories.add(itemVO)
                        itemVO.dt_value?.forEach { equipVO ->
                            equipVO.game_id = gameId
                            // 游戏 683 不直接展示装备，只展示其 pifu 下的装备
                            if (gameId != 683) {
                                equipments.add(equipVO)
                            } else {
                                // A 683 equipment with a null or empty pifu adds nothing to
                                // equipments.
                                if (equipVO.pifu != null && equipVO.pifu!!.size > 0) {
                                    equipVO.pifu?.forEach {
                                        it.game_id = gameId
                                        equipments.add(it)
                                    }
                                }
                            }
                        }
                    }
                    // Posts the same categories instance that groupByFirstLetter later indexes
                    // into.
                    categoryLiveData.postValue(categories)
                }
            } else {
                showToast(response.message)
            }
        }
    }

    /**
     * 获取热门属性信息
     */
    fun requestHotEquipmentInfo() {
        val map = linkedMapOf<String, Any>()
        map["token"] = getUserToken()
        map["gid"] = gameId
        map["hid"] = hid
        viewModelScope.launch {
            val response = safeCall {
                Api.service.getHotEquipments(map)
            }
            if (response.isSuccess) {
                response.data?.forEach {
                    // isEdit is true only when gd_num is exactly 1.
                    it.isEdit = it.gd_num == 1
                }
                // Posts response.data even when it is null.
                hotEquipments.postValue(response.data)
            } else {
                showToast(response.message)
            }
        }
    }

    /**
     * 按首字母分组
     */
    fun groupByFirstLetter(position: Int) {
        // 按首字母排序，空首字母按 # 处理
        categories[position].dt_value?.sortWith { vo1, vo2 ->
            compareByFirstLetter(vo1, vo2)
        }
        // position must be a valid index into categories. Sorting first puts equal letters next to
        // each other, and LinkedHashMap keeps first-seen order, so groups follow the sorted order;
        // for example, letters A, B, A sort to A, A, B and give groups A:[2 items], B:[1 item].
        val resultItems = LinkedHashMap<String, ArrayList<EquipmentVO>>()
        categories[position].dt_value?.forEach { item ->
            if (item.first_letter.isNullOrEmpty())
                item.first_letter = "#"
            if (resultItems.containsKey(item.first_letter)) {
                val items = resultItems[item.first_letter]
                items?.add(item)
            } else {
                val items = arrayListOf<EquipmentVO>()
                items.add(item)
                resultItems[item.first_letter ?: ""] = items
            }
        }
        val sortItems = arrayListOf<EquipmentVO>()
        resultItems.forEach {
            // Header rows are new items with only first_letter and isHeader set, so the example
            // posts [header A, A1, A2, header B, B1].
            val vo = EquipmentVO()
            vo.first_letter = it.key
            vo.isHeader = true
            sortItems.add(vo)
            it.value.forEach { item ->
                item.game_id = gameId
            }
            sortItems.addAll(it.value)
        }
        sectionedEquipments.postValue(sortItems)
    }

}

/*
 * Lets the user filter equipment by typed text, shows the matches with the keyword highlighted,
 * and opens a tapped match's image full screen. When a hero id is passed, initEvent starts
 * rentVM's load for that hero; if the needload flag is also set, it observes searchVM and merges
 * the loaded groups into allEquipList. Each non-blank edit or search tap runs refreshList.
 * refreshList fills dataList from whichever source holds data and hands that list, with the
 * keyword, to the adapter.
 */
package com.bz.zh.ui.detail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityEquipmentSearchBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.showToast
import com.bz.zh.vo.AccountEquipmentVO
import com.bz.zh.vo.EquipmentVO
import com.bz.zh.widget.EmptyWidget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

/**
 * Searches equipment by name. Results come from rentVM.equipments when it is non-empty,
 * otherwise from allEquipList, which searchVM fills.
 */
class EquipmentSearchActivity :
    BaseAppCompatActivity<ActivityEquipmentSearchBinding>(ActivityEquipmentSearchBinding::inflate) {
    private val searchVM: EquipmentSearchVM by viewModels() //全部装备
    private val rentVM: RentEquipmentCommonVM by viewModels()
    private val heroId: String by activityStringArg("id") //英雄id
    private val needFetch: Boolean by activityBooleanArg("needload") //是否需要调用接口
    /**
     * onItemClick reads the image by row position from this list, so it has to stay in step with
     * the rows that refreshList hands to the adapter.
     */
    private val dataList = arrayListOf<EquipmentVO>() //搜索到的装备数据
    /**
     * Only onAccountEquipmentLoaded fills this list, and it only ever appends; nothing here clears
     * it.
     */
    private val allEquipList = arrayListOf<EquipmentVO>() //全部装备数据
    private val adapter = EquipmentSearchAdapter(arrayListOf())
    /**
     * Holds the raw, untrimmed text, so " a" is matched and highlighted as " a" including the
     * space.
     */
    private var keywords = ""
    /**
     * Lazy, so the widget is built only on the first blank input.
     */
    private val emptyView by lazy {
        EmptyWidget(this).apply {
            setEmptyImageAndData(R.drawable.img_search_null, "星辰大海，没有找到你想要的")
        }
    }

    override fun initEvent() {
        binding.apply {
            backIcon.setOnClickListener { onBackClick(it) }
            recyclerView.layoutManager = LinearLayoutManager(this@EquipmentSearchActivity)
            recyclerView.adapter = adapter
            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Whitespace-only text counts as blank: the clear icon hides and the empty
                    // view is attached instead of a search being run.
                    if (s.toString().trim().isEmpty()) {
                        searchClearIcon.visibility = View.GONE
                        keywords = searchEditText.text.toString()
                        adapter.setEmptyView(emptyView)
                    } else {
                        searchClearIcon.visibility = View.VISIBLE
                        keywords = searchEditText.text.toString()
                        // Every non-blank edit refilters at once, so the search button only
                        // repeats the same work.
                        refreshList()
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            searchClearIcon.setOnClickListener { onClearClick(it) }
            rightActionText.setOnClickListener { onSearchClick(it) }
            adapter.setOnItemClickListener { itemAdapter, view, position -> onItemClick(itemAdapter, view, position) }
        }

        //有id时请求租号装备数据
        if (heroId.isNotEmpty()) {
            rentVM.hid = heroId
            rentVM.requestAllEquipments()
        }

        //需要调用接口时拉取全部装备和皮肤数据
        if (needFetch && heroId.isNotEmpty()) {
            // The observer is bound to this activity's lifecycle, so callbacks stop once the
            // activity is destroyed.
            searchVM.equipmentLiveData.observe(this, ::onAccountEquipmentLoaded)
            searchVM.fetchAllEquipments(heroId)
        }
    }

    //点击清空搜索输入
    private fun onClearClick(view: View) {
        binding.searchEditText.setText("")
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBackClick(view: View) {
        finish()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    //全部装备装备搜索请求到的数据
    private fun onAccountEquipmentLoaded(vo: AccountEquipmentVO?) {
        // Only groups whose dt_name equals one of the two labels add their dt_value, and null or
        // empty lists are skipped; every skin group's list is appended as it is.
        vo?.equipList?.forEach { equip ->
            if (equip.dt_name == "英雄" || equip.dt_name == "皮肤") {
                equip.dt_value?.also { if (it.isNotEmpty()) allEquipList.addAll(it) }
            }
        }
        vo?.skinList?.forEach { equip ->
            equip.list?.also { allEquipList.addAll(it) }
        }
    }

    //点击搜索到的装备图片看大窗
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        MNImageBrowser.with(this).apply {
            setImageEngine(GlideImageBrowserLoader())
            // The browser gets a single URL, the one for the tapped row, which is why the current
            // position is 0.
            setImageUrl(dataList[position].data_img)
            setCurrentPosition(0)
            setFullScreenMode(true)
            setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            setOpenPullDownGestureEffect(true)
            setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            show(view)
        }
    }

    //点击搜索按钮
    private fun onSearchClick(view: View) {
        // Trimming first means a field of spaces gets the toast rather than a search.
        if (TextUtils.isEmpty(binding.searchEditText.text.toString().trim())) {
            showToast("请输入搜索关键字")
        } else {
            refreshList()
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    //根据关键字匹配刷新列表
    private fun refreshList() {
        dataList.clear()
        // The rentVM list wins whenever it has at least one item; allEquipList is consulted only
        // when that list is empty.
        if (rentVM.equipments.size > 0) {
            filterEquipments(rentVM.equipments)
        } else {
            filterEquipments(allEquipList)
        }
        // The keyword is set before setList so that the rebound rows highlight the new text.
        adapter.keyword = keywords
        adapter.setList(dataList)
    }

    //查找/搜索
    private fun filterEquipments(list: ArrayList<EquipmentVO>) {
        val size = list.size
        if (size > 0) {
            for (i in 0 until size) {
                // Items whose name is null or empty are skipped, which is what lets the following
                // !! hold.
                if (!TextUtils.isEmpty(list[i].data_name)) {
                    val data_name = list[i].data_name!!
                    //名称包含关键字或与关键字相同
                    if (data_name.contains(keywords) || list[i].data_name == keywords) {
                        dataList.add(list[i])
                    }
                }
            }
        }
    }

}

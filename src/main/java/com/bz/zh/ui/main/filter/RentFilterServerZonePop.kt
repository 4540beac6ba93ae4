/*
 * Shows a drop-down list of zones that slides in from the top and reports the tapped zone through
 * filterCallback before closing itself. updateZones refills the shared zones list from a
 * FilterArrBean and hands it to zoneAdapter, and onViewCreated connects the RecyclerView to that
 * adapter and installs the click handler. A tap rewrites the select flag on every ZoneBean in
 * zones. convert reads those flags to color each row and show or hide its check icon, which keeps
 * the highlighted row and selectedZone in step.
 */
package com.bz.zh.ui.main.filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.orDefault
import com.bz.zh.vo.FilterArrBean
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 租号专用区服弹窗
 * 功能：展示区服列表，选择后回调选中的区服
 */
class RentFilterServerZonePop(
    private val context: Context,
    private val filterCallback: (zone: FilterArrBean.ZoneBean?) -> Unit
) : BasePopupWindow(context) {

    // 数据相关
    private val zones = mutableListOf<FilterArrBean.ZoneBean>()
    
    // 当前选中的区服
    private var selectedZone: FilterArrBean.ZoneBean? = null
    
    // UI组件
    private lateinit var zoneRecyclerView: RecyclerView
    
    // 适配器
    private val zoneAdapter = object : BaseQuickAdapter<FilterArrBean.ZoneBean, BaseViewHolder>(R.layout.rent_rv_item_screen_sort) {
        // Each row is drawn only from item.select, so a change to the flags appears only after the
        // adapter is notified.
        override fun convert(helper: BaseViewHolder, item: FilterArrBean.ZoneBean) {
            helper.setText(R.id.tv_text, item.name.orDefault())
            // Both branches set the text color and the icon visibility, so a recycled row never
            // keeps the previous item's highlight.
            if(item.select){
                helper.setTextColor(R.id.tv_text, getColorValue(context,R.color.color_df_theme_text))
                helper.setGone(R.id.iv_pxSelect1, false)
            }else{
                helper.setTextColor(R.id.tv_text, getColorValue(context,R.color.color_df_text))
                helper.setGone(R.id.iv_pxSelect1, true)
            }
        }
    }

    init {
        // Inflates the layout once, at construction; onViewCreated later looks up rv_zone inside
        // it.
        setContentView(createPopupById(R.layout.rent_screening_pop_game_filter_server))
    }

    override fun onViewCreated(contentView: View) {
        zoneRecyclerView = contentView.findViewById(R.id.rv_zone)!!

        // 设置RecyclerView
        zoneRecyclerView.layoutManager = LinearLayoutManager(context)
        // Checking the current decoration count stops a repeated onViewCreated on the same
        // RecyclerView from stacking a second divider.
        if (zoneRecyclerView.itemDecorationCount == 0) {
            zoneRecyclerView.addItemDecoration(
                VerticalLineDecoration(false, context.getDimensionOffset(R.dimen.dp1))
            )
        }
        zoneRecyclerView.adapter = zoneAdapter
        
        // 设置点击事件
        setupItemClick()
    }

    /**
     * 设置列表项点击事件
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupItemClick() {
        // 区服点击
        zoneAdapter.setOnItemClickListener { adapter, view, position ->
            zones.forEachIndexed{ index, item->
                if(index == position){
                    // These ZoneBean objects are the ones taken from the FilterArrBean passed to
                    // updateZones. The flag is therefore also visible through that bean, and the
                    // row stays highlighted when the popup is shown again with the same data.
                    item.select = true
                    selectedZone = item
                }else{
                    item.select = false
                }
            }
            zoneAdapter.notifyDataSetChanged()

            // The caller is notified before the popup closes, and every tap reports a zone, even a
            // tap on the row that was already selected.
            filterCallback(selectedZone)
            popupWindow.dismiss()
        }
    }

    /**
     * 更新区服数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateZones(filterArrBean: FilterArrBean?) {
        // Clearing first means a null bean, or a null or empty zone list, leaves the popup with no
        // rows instead of the previous ones.
        zones.clear()
        filterArrBean?.let {
            if (!it.zone.isNullOrEmpty()) {
                zones.addAll(it.zone!!)
            }
        }
        zoneAdapter.setList(zones)
        zoneAdapter.notifyDataSetChanged()
    }

    override fun onCreateShowAnimation(): Animation {
        val animationSet = AnimationHelper.asAnimation()
        animationSet.withTranslation(TranslationConfig.FROM_TOP)
        return animationSet.toShow().apply {
            // Show and dismiss both take 200 ms with an accelerating curve: the list slides down
            // from the top edge on show and back up on dismiss.
            duration = 200
            interpolator = AccelerateInterpolator()
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        val animationSet = AnimationHelper.asAnimation()
        animationSet.withTranslation(TranslationConfig.TO_TOP)
        return animationSet.toDismiss().apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }
    }
}

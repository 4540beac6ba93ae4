/*
 * Binds one row per equipment category, showing its name and used/total counts, and fills a nested
 * RecyclerView with that category's pictures through AccountPfAdapter. The "zhwyy" channel gets a
 * two-column grid with spacing and a rounded background, and tapping any picture opens the detail.
 * Other channels get a horizontal strip that ends in a "look all" footer, and that footer opens
 * the detail. The detail is a web page when gameId is 443, and otherwise
 * RentEquipmentCommonActivity, which receives hid, gameId and the category name. Clicks on ll_num
 * are passed to the host as child clicks.
 */
package com.bz.zh.adapter

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.isChannel
import com.bz.zh.net.Api
import com.bz.zh.ui.detail.RentEquipmentCommonActivity
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.NewEqInfoVO
import com.bz.zh.widget.recyclerview.GridSpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

class AccountEquipInfoAdapter(rawDataList: ArrayList<NewEqInfoVO>, private val hid: String, private val gameId: Int) :
    BaseQuickAdapter<NewEqInfoVO, BaseViewHolder>(R.layout.item_rent_equip_list, rawDataList) {
    init {
        addChildClickViewIds(R.id.ll_num)
    }

    override fun convert(holder: BaseViewHolder, item: NewEqInfoVO) {
        holder.setText(R.id.tv_equipTypeName, item.dt_name)
            .setText(R.id.tv_useNum, "${item.use_num}")
            .setText(R.id.tv_allNum, "/${item.all_num}")

        // Rows whose list is null skip all nested-list setup.
        if (item.list != null) {
            //加入图片列表
            val rvEquipPicture = holder.getView<RecyclerView>(R.id.rv_equipPictures)
            if (isChannel("zhwyy")) {
                //复用的列表已有间距时不再重复添加
                if (rvEquipPicture.itemDecorationCount == 0) {
                    // The span count 2 matches the GridLayoutManager set just below, and the
                    // spacing is 16dp converted to pixels.
                    rvEquipPicture.addItemDecoration(
                        GridSpacingItemDecoration(
                            2,
                            context.dpToPx( 16f),
                            true
                        )
                    )
                }
                // The layout manager and adapter are replaced on every bind, so a recycled holder
                // always shows the current item's pictures.
                rvEquipPicture.layoutManager = GridLayoutManager(context,2)
                rvEquipPicture.background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Rectangle)
                    .setCornersRadius(context.getDimensionFloat( R.dimen.dp11))
                    .setSolidColor(context.getColorValue( R.color.color_df_f5f8fc)).build()
            } else {
                rvEquipPicture.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            val equipAdapter = AccountPfAdapter(item.list)
            rvEquipPicture.adapter = equipAdapter
            if (isChannel("zhwyy")) {
                // The clicked position is ignored: every picture in the category leads to the same
                // detail screen.
                equipAdapter.setOnItemClickListener { adapter, view, position ->
                    if(gameId == 443){
                        // The page URL combines Api.baseUrl with the game id, the hid, and
                        // hasTitleBar=false.
                        WebActivity.start(context,"${Api.baseUrl}/Appv2/GameData/index.html?gid=${gameId}&hid=${hid}&hasTitleBar=false")
                    }else {
                        val intent = Intent(context, RentEquipmentCommonActivity::class.java)
                        intent.putExtra("hid", hid)
                        intent.putExtra("gameId", gameId)
                        // Passes the category name dt_name to the detail screen under the key
                        // "indexstr".
                        intent.putExtra("indexstr", item.dt_name)
                        context.startActivity(intent)
                    }
                }
            } else {
                // Inflated against the nested list with attachToRoot false, so the footer gets
                // RecyclerView layout params without being added twice.
                val lookAllFooter = LayoutInflater.from(context).inflate(R.layout.foot_view_equip_look_all, rvEquipPicture, false)
                // An index of -1 appends the footer after the last picture, and orientation 0
                // (horizontal) matches the horizontal LinearLayoutManager.
                equipAdapter.addFooterView(
                    lookAllFooter,
                    -1,
                    0
                )
                lookAllFooter.setOnClickListener {
                    if(gameId == 443){
                        WebActivity.start(context, "${Api.baseUrl}/Appv2/GameData/index.html?gid=${gameId}&hid=${hid}&hasTitleBar=false")
                    }else {
                        val intent = Intent(context, RentEquipmentCommonActivity::class.java)
                        intent.putExtra("hid", hid)
                        intent.putExtra("gameId", gameId)
                        intent.putExtra("indexstr", item.dt_name)
                        context.startActivity(intent)
                    }
                    // Reports this click to the ThinkingData analytics helper after the navigation
                    // has started.
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}

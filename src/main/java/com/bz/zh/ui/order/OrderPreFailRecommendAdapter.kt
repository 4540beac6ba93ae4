/*
 * Binds each IndexGameListVO to an item_fail_account_recommend row. It loads the logo image and
 * sets the title and price. It also shows the server and zone names joined by a slash, with
 * orDefault applied to each name to handle null values.
 */
package com.bz.zh.ui.order

import com.bz.zh.R
import android.widget.ImageView
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.orDefault
import com.bz.zh.vo.IndexGameListVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderPreFailRecommendAdapter(data: ArrayList<IndexGameListVO>) : BaseQuickAdapter<IndexGameListVO, BaseViewHolder>(
    R.layout.item_fail_account_recommend,
    data) {

    override fun convert(holder: BaseViewHolder, item: IndexGameListVO) {
        holder.getView<ImageView>(R.id.iv_recommend_logo).loadImage(context, item.imgurl, 3)
        holder.setText(R.id.tv_account_title, item.pn)
            .setText(R.id.tv_account_qf, "${item.game_server_name.orDefault()}/${item.game_zone_name.orDefault()}")
            .setText(R.id.tv_account_price, item.pmoney)
    }
}

/*
 * Binds review rows with an avatar, name, time, text and star rating. LoadMoreModule adds paging,
 * and the footer comes from the default that App sets.
 */
package com.bz.zh.adapter

import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.loadCircleImage
import com.bz.zh.vo.AppraiseDetailVO
import com.bz.zh.widget.XRatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AppraiseAdapter(dataList: ArrayList<AppraiseDetailVO>) : BaseQuickAdapter<AppraiseDetailVO, BaseViewHolder>(R.layout.item_rent_detail_appraise, dataList),LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: AppraiseDetailVO) {
        val imgHead = holder.getView<ImageView>(R.id.iv_user_head)
        // The avatar is loaded through the application context and drawn as a circle.
        imgHead.loadCircleImage(ContextProvider.getAppContext(),item.userHead)
        holder.setText(R.id.tv_user_name,item.userName)
        holder.setText(R.id.tv_appraise_time,item.appraiseTime)
        holder.setText(R.id.tv_appraise_content,item.appraiseContent)
        // The review's appraiseLevel sets how many stars are shown as selected.
        holder.getView<XRatingBar>(R.id.rb_appraise_level).setCountSelected(item.appraiseLevel)
    }
}

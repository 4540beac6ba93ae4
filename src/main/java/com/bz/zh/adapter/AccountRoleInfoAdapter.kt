/*
 * Binds role cards with name, occupation, level, an optional title and an image loaded from
 * capture. Clicks on the image are passed to the host as child clicks.
 */
package com.bz.zh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.DNFRoleVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AccountRoleInfoAdapter(rawDataList: ArrayList<DNFRoleVO>) :
    BaseQuickAdapter<DNFRoleVO, BaseViewHolder>(R.layout.item_account_detail_roleinfo, rawDataList) {
    init {
        addChildClickViewIds(R.id.item_roleimg)
    }

    override fun convert(holder: BaseViewHolder, item: DNFRoleVO) {
        holder.setText(R.id.tv_role_name, item.role_name.nullToEmpty())
            .setText(R.id.tv_role_zhiye,"职业："+item.occupation_name.nullToEmpty())
            .setText(R.id.tv_role_leven, item.level.nullToEmpty()+"级")
        val titleText = holder.getView<TextView>(R.id.tv_title)
        // Visibility is set in both branches, so a recycled card never keeps the previous role's
        // title.
        if(!TextUtils.isEmpty(item.title)){
            titleText.visibility=View.VISIBLE
            titleText.text=item.title
        }else{
            titleText.visibility=View.GONE
        }
        val imgView = holder.getView<ImageView>(R.id.item_roleimg)
        imgView.loadImage(context, item.capture,8)
    }
}

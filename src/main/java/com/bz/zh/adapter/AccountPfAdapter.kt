/*
 * Adapter with several view types for equipment pictures such as skins. Each NewEqDescVO selects
 * one of three layouts by its itemType. Every type shows the name and loads img_url into
 * iv_pfImage. Type 1 also shows drawableBg as label text, and type 2 shows only the image. Any
 * other type resizes the image and picks a coloured background frame from drawableBg.
 */
package com.bz.zh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.getDimensionSize
import com.bz.zh.extension.loadImage
import com.bz.zh.vo.NewEqDescVO
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//皮肤等装备适配器
class AccountPfAdapter(rawDataList: ArrayList<NewEqDescVO>) :
    BaseMultiItemQuickAdapter<NewEqDescVO, BaseViewHolder>(rawDataList) {
    /**
     * Only types 1, 2 and 3 have layouts, so an item with any other itemType cannot get a holder
     * created for it.
     */
    init {
        addItemType(1, R.layout.item_accout_equi_pf_info1)
        addItemType(2, R.layout.item_accout_equi_pf_info2)
        addItemType(3, R.layout.item_accout_equi_pf_info3)

    }

    override fun convert(holder: BaseViewHolder, item: NewEqDescVO) {
        holder.setText(R.id.tv_pfName,item.name)
        val imgView= holder.getView<ImageView>(R.id.iv_pfImage)
        if(item.itemType==1){
            imgView.loadImage(context,item.img_url,8)
            // In this layout drawableBg is displayed as text, and the label is hidden when it is
            // empty.
            if(!TextUtils.isEmpty(item.drawableBg)){
                holder.setText(R.id.tv_pfTypeName,item.drawableBg)
                holder.setGone(R.id.tv_pfTypeName,false)
            }else{
                holder.setGone(R.id.tv_pfTypeName,true)
            }
        }else if(item.itemType==2){
            imgView.loadImage(context,item.img_url,8)
        }else{
            val imgViewBg=holder.getView<ImageView>(R.id.iv_itemBg)
            val params=imgView.layoutParams
            // With a drawableBg the image is 48dp inside a coloured frame; without one it is 53dp
            // with no frame. For example, "gold" gives the small gold frame around a 48dp image.
            if(!TextUtils.isEmpty(item.drawableBg)){
                imgView.loadImage(context,item.img_url,5)
                params.height=context.getDimensionSize(R.dimen.dp48)
                params.width=context.getDimensionSize(R.dimen.dp48)
                when (item.drawableBg) {
                    "pink" -> {
                        imgViewBg.setImageResource(R.drawable.ic_pi_fu_bg_pink_small)
                    }
                    "purple" -> {
                        imgViewBg.setImageResource(R.drawable.ic_pi_fu_bg_purple_small)
                    }
                    "gold" -> {
                        imgViewBg.setImageResource(R.drawable.ic_pi_fu_bg_gold_small)
                    }
                    else -> {
                        // An unrecognised colour clears both background and image, so a frame left
                        // on a recycled holder does not carry over.
                        imgViewBg.setBackground(null)
                        imgViewBg.setImageDrawable(null)
                    }
                }
            }else{
                imgView.loadImage(context,item.img_url,8)
                params.height= context.getDimensionSize(R.dimen.dp53)
                params.width=  context.getDimensionSize(R.dimen.dp53)
                imgViewBg.setBackground(null)
                imgViewBg.setImageDrawable(null)
            }
            // The size is reassigned through setLayoutParams so the new width and height are
            // applied on the next layout.
            imgView.setLayoutParams(params)
        }
    }

}

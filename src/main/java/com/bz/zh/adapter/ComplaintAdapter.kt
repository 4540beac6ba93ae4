/*
 * Two-level complaint reason picker. Each top-level row shows a title, an optional subtitle and a
 * nested flex list of its child reasons, bound by ComplaintTypeAdapter. Tapping the row flips its
 * isExpand flag and rebinds it, which shows or hides the nested list and switches the arrow.
 * Tapping a child reason clears isSelected on every child in every row and marks only the tapped
 * one. It then refreshes the list and passes that child to onChildSelected, so at most one reason
 * is selected across the whole list.
 */
package com.bz.zh.adapter

import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.OrderTsLevel1VO
import com.bz.zh.vo.OrderTsLevel2VO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * onChildSelected may be null, in which case selection still updates but nobody is notified.
 */
class ComplaintAdapter(complaintList: ArrayList<OrderTsLevel1VO>,private val onChildSelected: ((item: OrderTsLevel2VO)->Unit)?) : BaseQuickAdapter<OrderTsLevel1VO, BaseViewHolder>(R.layout.item_complaint, complaintList){
    init {
        addChildClickViewIds(R.id.root)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindChildList(rv: RecyclerView?, parentPosition: Int, dataList: List<OrderTsLevel1VO>){
        val childList = dataList[parentPosition].child
        if (childList != null) {

            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.justifyContent = JustifyContent.FLEX_START
            rv?.layoutManager = layoutManager

            val adapter = ComplaintTypeAdapter(childList)
            rv?.adapter = adapter
            adapter.setOnItemChildClickListener { adapter1, view, clickPosition ->
                if(view.id == R.id.tvQuestionType){
                    // Walks every row and every child while counting indices. For example, with
                    // parentPosition 1 and clickPosition 2, only the third child of the second row
                    // ends selected, and all others are set to false.
                    var parentIndex = 0
                    for(complaintItem in dataList){
                        complaintItem.child?.let {
                            var childIndex = 0
                            for(question in it){
                                question.isSelected = false //所有的都设置未被选中
                                if(parentIndex == parentPosition && childIndex == clickPosition){
                                    question.isSelected = true //点击的变成选中
                                    // Rebinds every outer row, which rebuilds each nested adapter
                                    // so the new selection state is drawn.
                                    notifyDataSetChanged()
                                    onChildSelected?.invoke(question)
                                }
                                ++childIndex
                            }
                        }
                        ++parentIndex
                    }
                }

            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: OrderTsLevel1VO) {
        // Read once at bind time and reused both for the click refresh and as the index into data
        // for the child list.
        val position = holder.layoutPosition
        holder.setText(R.id.tvTitle, item.itemName)
        if(item.itemDesc.nullToEmpty().isEmpty()){
            holder.setGone(R.id.tvSubTitle,true)
        }else{
            holder.setGone(R.id.tvSubTitle,false)
            holder.setText(R.id.tvSubTitle, item.itemDesc)
        }

        if (item.isExpand) {
            holder.setGone(R.id.rv,false)
            holder.setBackgroundResource(R.id.ivMore, R.drawable.icon_arrow_gray_up)
        } else {
            holder.setGone(R.id.rv,true)
            holder.setBackgroundResource(R.id.ivMore, R.drawable.icon_arrow_gray_down)
        }
        val root = holder.getView<ConstraintLayout>(R.id.root)
        root.setOnClickListener {
            // Only the flag matters here: notifyItemChanged reruns convert, which sets the list
            // visibility and the arrow from the new isExpand value.
            item.isExpand = !item.isExpand
            holder.setGone(R.id.rv,item.isExpand)
            notifyItemChanged(position)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        val rv = holder.getView<RecyclerView>(R.id.rv)

        // The child list is rebuilt on every bind and given the adapter's full data, so the
        // selection loop can reach every row.
        bindChildList(rv, position,data)
    }
}

/*
 * Binds one card per CommonFilterData and picks one of three forms per card: a range slider, a
 * price panel with preset chips and min/max text boxes, or a grid of option chips. Each branch
 * shows its own sub-views and hides the others because holders are recycled between cards of
 * different forms. User changes are written back into the CommonFilterData (curMin/curMax,
 * curPriceMin/curPriceMax, or each entry's selected flag), so reading the list afterwards gives
 * the chosen filters. Slider moves go through SeekBarListener and typed prices through
 * MinPriceWatcher and MaxPriceWatcher.
 */
package com.bz.zh.ui.main.filter

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.toIntOrDefault
import com.bz.zh.vo.CommonFilterData
import com.bz.zh.widget.RangeSeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.jvm.internal.Ref

class FilterItemAdapter :
    BaseQuickAdapter<CommonFilterData, BaseViewHolder>(R.layout.item_advanced_filter) {
    override fun convert(holder: BaseViewHolder, fabean: CommonFilterData) {
        val rvFilter = holder.getView<RecyclerView>(R.id.rv_filter)
        holder.setText(R.id.tv_filter_typename, fabean.dt_name)
        // Three columns by default; only the option-grid branch uses this, widened to four for two
        // named filters.
        var manager = GridLayoutManager(context, 3)
        //字段不为空且最大值大于最小值时显示滑块
        if (!fabean.dt_field.isNullOrEmpty().orFalse()&&fabean.max>fabean.min) {
            // The slider check runs first, so a card with dt_field set and min 0, max 100 gets a
            // slider even if dt_name is 价格范围, titled e.g. "name(0-100)".
            holder.setText(
                R.id.tv_filter_typename,
                "${fabean.dt_name}(${fabean.min}-${fabean.max})"
            )
            rvFilter.visibility=View.GONE
            holder.setGone(R.id.cl_seekbar, false)
            holder.setGone(R.id.ll_price, true)
            holder.setText(R.id.tv_num_start, fabean.min.toString())
            holder.setText(R.id.tv_num_end, fabean.max.toString())
            val seekBar = holder.getView<RangeSeekBar>(R.id.seekbar_performance)
            //设置最小值/最大值
            seekBar.setRange(fabean.min, fabean.max)
            //已有当前值时使用当前值，否则使用最小值和最大值
            if (fabean.curMin>0&&fabean.curMax>0){
                // A saved range is reused only when both ends are above zero; a stored 0 to 50
                // falls back to the full min to max range.
                seekBar.setValues(fabean.curMin, fabean.curMax)
                //设置显示当前值文本内容
                holder.setText(R.id.tv_num_start, fabean.curMin.toString())
                    .setText(R.id.tv_num_end, fabean.curMax.toString())
            }else{
                seekBar.setValues(fabean.min, fabean.max)
                //设置显示默认值文本内容
                holder.setText(R.id.tv_num_start, fabean.min.toString())
                    .setText(R.id.tv_num_end, fabean.max.toString())
            }
            //进度监听
            seekBar.setOnRangeChangedListener(SeekBarListener(fabean, holder))
            // Returning skips the price and grid setup; a new SeekBarListener bound to this card's
            // data and holder is attached on every bind.
            return
        }
        // The price panel is chosen by exact match on the display name.
        if (fabean.dt_name == "价格范围") {
            rvFilter.visibility=View.GONE
            holder.setGone(R.id.cl_seekbar, true)
            holder.setGone(R.id.ll_price, false)
            val gridLayoutManager = GridLayoutManager(context, 4)
            val pricRv = holder.getView<RecyclerView>(R.id.rv_price)
            pricRv.layoutManager = gridLayoutManager
            val priceAdapter = FilterAdvancedAdapter(R.layout.item_screen_type, fabean.dataList)
            pricRv.adapter = priceAdapter
            val editMinPrice = holder.getView<EditText>(R.id.et_min_price)
            val editMaxPrice = holder.getView<EditText>(R.id.et_max_price)
            (editMinPrice.getTag(R.id.et_min_price) as? TextWatcher)?.let { editMinPrice.removeTextChangedListener(it) }
            (editMaxPrice.getTag(R.id.et_max_price) as? TextWatcher)?.let { editMaxPrice.removeTextChangedListener(it) }
            // Watchers stored in the tags by an earlier bind are removed first, so setting this
            // card's saved prices does not fire watchers bound to another card's data.
            editMinPrice.setText(fabean.curPriceMin)
            editMaxPrice.setText(fabean.curPriceMax)
            // These refs are shared between the chip click handler and both watchers; they hold
            // the prices last filled in from a chip and stay null until one is picked, which keeps
            // the watchers idle.
            val currentMinPrice = Ref.ObjectRef<String>()
            val currentMaxPrice = Ref.ObjectRef<String>()
            // Price chips behave as single choice: the tapped chip toggles and all others are
            // cleared.
            priceAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_text) {
                    fabean.dataList.forEachIndexed { indexSelect, filterBean ->
                        if (indexSelect == position) {
                            filterBean.selected = (!filterBean.selected)
                            if (filterBean.selected) {
                                // A chip with two or more column entries supplies the min from
                                // column[0] and the max from column[1]; the refs are set before
                                // setText, so the watchers see text equal to the ref and leave the
                                // selection alone.
                                if (filterBean.column?.size.toIntOrDefault() > 1) {
                                    currentMinPrice.element = filterBean.column?.get(0)?.value
                                    currentMaxPrice.element = filterBean.column?.get(1)?.value
                                    editMinPrice.setText(currentMinPrice.element)
                                    editMaxPrice.setText(currentMaxPrice.element)
                                    fabean.curPriceMin =currentMinPrice.element
                                    fabean.curPriceMax =currentMaxPrice.element
                                } else {
                                    editMinPrice.text.clear()
                                    editMaxPrice.text.clear()
                                }
                            } else {
                                // Clearing the boxes fires the watchers too; once a chip has
                                // filled the refs, they also empty curPriceMin and curPriceMax and
                                // clear all chip flags.
                                editMinPrice.text.clear()
                                editMaxPrice.text.clear()
                            }
                        } else {
                            filterBean.selected = false
                        }
                    }
                    priceAdapter.notifyDataSetChanged()
                }
            }

            // The watchers get the same refs as the click handler so they can tell chip-filled
            // text from typed text.
            val minPriceWatcher = MinPriceWatcher(currentMinPrice, priceAdapter, fabean)
            val maxPriceWatcher = MaxPriceWatcher(currentMaxPrice, priceAdapter, fabean)
            editMinPrice.addTextChangedListener(minPriceWatcher)
            editMaxPrice.addTextChangedListener(maxPriceWatcher)
            editMinPrice.setTag(R.id.et_min_price, minPriceWatcher)
            editMaxPrice.setTag(R.id.et_max_price, maxPriceWatcher)
        } else {
            rvFilter.visibility=View.VISIBLE
            holder.setGone(R.id.cl_seekbar, true)
            holder.setGone(R.id.ll_price, true)

            if (fabean.dt_name == "在榜排名" || fabean.dt_name == "VIP等级") {
                manager = GridLayoutManager(context, 4)
            }
            //所有的服务优惠项都改成多选
            if (fabean.dt_name=="服务/优惠"){
                // This writes into the data, so later binds and any reader of multi_choose also
                // see this filter as multi-select.
                fabean.multi_choose="1"
            }
            rvFilter.layoutManager = manager
            val shfsAdapter = FilterAdvancedAdapter(R.layout.item_screen_type, fabean.dataList)
            rvFilter.adapter = shfsAdapter
            // In multi-select mode only the tapped entry toggles; in single-select mode tapping an
            // unselected entry selects it alone, and tapping the selected one leaves none
            // selected.
            shfsAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_text) {
                    //多选
                    if ("1"==fabean.multi_choose){
                        fabean.dataList[position].selected=(!fabean.dataList[position].selected)
                    }else{
                        //单选
                        if (!fabean.dataList[position].selected) {
                            fabean.dataList.forEachIndexed { indexSelect, filterBean ->
                                filterBean.selected = indexSelect == position
                            }
                        } else {
                            fabean.dataList[position].selected = false
                        }
                    }
                    shfsAdapter.notifyDataSetChanged()
                }
            }
        }

    }
}

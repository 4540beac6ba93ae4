/*
 * Writes the slider's thumb positions into the card's CommonFilterData and refreshes the card's
 * start, end and title texts as the thumbs move.
 */
package com.bz.zh.ui.main.filter

import com.bz.zh.R
import com.bz.zh.vo.CommonFilterData
import com.bz.zh.widget.RangeSeekBar
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class SeekBarListener constructor(
    private val data: CommonFilterData,
    private val holder: BaseViewHolder
) :
    RangeSeekBar.OnRangeChangedListener {

    override fun onRangeChanged(
        view: RangeSeekBar,
        leftValue: Float,
        rightValue: Float,
        isFromUser: Boolean
    ) {
        // Floats are truncated, so 12.9 and 80.2 give 12 and 80, and the title becomes
        // "name(12-80)", the same format FilterItemAdapter uses for the full range.
        data.curMin = leftValue.toInt()
        data.curMax = rightValue.toInt()
        holder.setText(R.id.tv_num_start, data.curMin.toString())
        holder.setText(R.id.tv_num_end, data.curMax.toString())
        holder.setText(R.id.tv_filter_typename, "${data.dt_name}(${data.curMin}-${data.curMax})")
    }

    override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

    }

    override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

    }
}

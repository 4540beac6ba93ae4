/*
 * RecyclerView that applies a background built by BackgroundFactory from its XML attributes
 * whenever it is constructed.
 */
package com.bz.zh.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.noober.background.BackgroundFactory

class BLRecyclerView : RecyclerView {

    /**
     * There is no single-argument constructor, so instances come from code that has an
     * AttributeSet, such as layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBackground(context, attrs)
    }

    private fun initBackground(context: Context, attrs: AttributeSet?) {
        BackgroundFactory.setViewBackground(context, attrs, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBackground(context, attrs)
    }
}

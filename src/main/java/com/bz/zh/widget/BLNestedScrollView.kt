/*
 * A NestedScrollView whose background is built from its XML attributes by BackgroundFactory in
 * each constructor.
 */
package com.bz.zh.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.noober.background.BackgroundFactory

/**
 * 带背景选择器效果的可嵌套滚动视图，可以直接在XML里面修改selector配置Rect背景
 */
class BLNestedScrollView : NestedScrollView {

    /**
     * Both constructors take an AttributeSet, which is the form used when the view is inflated
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyBackground(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyBackground(context, attrs)
    }

    // 设置背景的适配
    private fun applyBackground(context: Context, attrs: AttributeSet?) {
        BackgroundFactory.setViewBackground(context, attrs, this)
    }
}

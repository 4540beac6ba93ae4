package com.bz.zh.widget.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Description : 首页底部导航栏容器，各 Tab 横向等分排列
 */
class LottieBottomBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Set after LinearLayout has read its attributes, so it overrides any orientation given in
        // XML.
        orientation = HORIZONTAL
    }
}

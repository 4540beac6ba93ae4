/*
 * Comparator used by LimitRedPacketDialog2; compareValues puts a null count_down before any
 * number.
 */
package com.bz.zh.ui.main

import com.bz.zh.vo.RPTimeLimitVO

/**
 * 按倒计时从短到长排序限时红包
 */
class LimitRedPacketDialog2CountDownComparator : Comparator<RPTimeLimitVO> {
    override fun compare(o1: RPTimeLimitVO, o2: RPTimeLimitVO): Int {
        return compareValues(o1.count_down, o2.count_down)
    }

}

package com.bz.zh.ui.order

import com.bz.zh.extension.toHidString
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiIndulgeVO

/**
 * 获取防沉迷结果
 */
suspend fun fetchAntiIndulgeResult(vm: PlaceOrderNewVM): ApiResponse<AntiIndulgeVO> =
    Api.service.checkAntiIndulge( // 调用查询接口
        hashMapOf(
            "token" to vm.token,
            "hid" to vm.renterDetailVO.id.toHidString()
        )
    )

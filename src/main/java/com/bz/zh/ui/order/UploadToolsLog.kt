package com.bz.zh.ui.order

import com.bz.zh.net.Api
import java.util.HashMap

/**
 * Suspending OrderDetailVM extension that posts a log parameter map through saveShangBaoMsg.
 */
suspend fun OrderDetailVM.uploadToolsLog(params: HashMap<String, Any>) =
    Api.service.saveShangBaoMsg(params)

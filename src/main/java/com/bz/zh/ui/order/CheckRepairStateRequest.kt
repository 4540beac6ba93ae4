/*
 * Suspending OrderDetailVM extension returning isReplaceByOrder for a token and order id.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api

suspend fun OrderDetailVM.checkRepairStateRequest(token: String, orderId: String) =
    Api.service.isReplaceByOrder(token, orderId)

/*
 * Looks up the helper status of an order and opens the matching screen. Inside viewModelScope it
 * turns loading on, calls suspendOrderStatusHelper through safeCall, then turns loading off. If
 * authType is positive, it opens OrderDetailActivity. Otherwise, if helperStatus is 1, it opens
 * OrderSuccessPreActivity, and in all other cases it opens OrderDetailActivity. A failed response
 * only shows its message as a toast.
 */
package com.bz.zh.ui.order

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.orDefaultInt
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import kotlinx.coroutines.launch

class OrderPreStateVM : BaseViewModel() {

    fun checkOrderStatusPreDetail(mContext: Context, orderId: String, unLockCode: String) {
        viewModelScope.launch {
            postLoading(true)
            val orderResponse = safeCall {
                Api.service.suspendOrderStatusHelper(userToken, orderId, 0)
            }
            // Loading is turned off before the result is checked, so it clears on both success and
            // failure.
            postLoading(false)
            if (orderResponse.isSuccess()) {
                val data = orderResponse.data
                // authType takes priority: authType 2 with helperStatus 1 still opens the detail
                // screen.
                if (data?.authType.orDefaultInt() > 0) {
                    Intent(mContext, OrderDetailActivity::class.java).apply {
                        putExtra("orderId", orderId)
                        mContext.startActivity(this)
                    }
                } else if (data?.helperStatus.orDefaultInt() == 1) {
                    Intent(mContext, OrderSuccessPreActivity::class.java).apply {
                        putExtra("orderId", orderId)
                        // The server's wait time is passed on, with orDefaultInt's default used
                        // when it is null.
                        putExtra("normalWaitTime", data?.helperPreWaitMS.orDefaultInt())
                        putExtra("skipOrderSuccessFlag", false)
                        putExtra("unlockCode", unLockCode)
                        mContext.startActivity(this)
                    }
                } else {
                    Intent(mContext, OrderDetailActivity::class.java).apply {
                        putExtra("orderId", orderId)
                        mContext.startActivity(this)
                    }
                }
            } else {
                showToast(orderResponse.message)
            }
        }
    }

}

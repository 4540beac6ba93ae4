/*
 * Builds an AccountDetailDialog whose inputs are packed into its arguments Bundle under fixed
 * keys. Overriding applyPopupAnimation with an empty body replaces the parent's version with a
 * no-op.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import com.bz.zh.extension.integerOrDefault

class AccountDetailDialog:AccountDetailParentDialog() {
    override fun applyPopupAnimation() {}
    companion object {
 /**
  * Keys must match the ones the parent dialog reads; renaming a key here alone breaks that link.
  */
 fun newInstance(
            id: String,
            orderId: String? = "",
            pageSource: String,
            trackingCode: String? = null,
            trackingSource: String? = null,
            isRecommend: Int? = null,
            freeTicketHour: String? = null,
            isSkipDetail: Boolean = false,
            clickPosition: Int = 0,
        ): AccountDetailDialog {
            val bundle = Bundle(
            ).apply {
                putString("id", id)
                putString("orderId", orderId)
                putString("pageFrom", pageSource)
                putString("_f_bd_hc2_", trackingCode)
                putString("_HIFO_TRK_", trackingSource)
                // isRecommend is nullable, but putInt needs an Int, so integerOrDefault converts
                // it first.
                putInt("is_recommend", isRecommend.integerOrDefault())
                putString("free_ticket_hour", freeTicketHour)
                putBoolean("isSkipDetail", isSkipDetail)
                putInt("click_position", clickPosition)
            }
            
            return AccountDetailDialog().apply { arguments = bundle }
        }
    }
}

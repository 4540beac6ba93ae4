/*
 * Loads the balance in viewModelScope through safeCall and posts it to balance as a two-decimal
 * string, or "0.00" when the call fails.
 */
package com.bz.zh.ui.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import kotlinx.coroutines.launch

class MyWalletVM : BaseViewModel() {

    val balance = MutableLiveData<String>()

    fun loadUserBalance(token: String) {
        viewModelScope.launch {
            val resp = safeCall {
                Api.service.getUserMoney(token)
            }

            if (resp.isSuccess()) {
                // Formats with the default locale, so 12.5 becomes "12.50".
                val real = String.format("%.2f", resp.data?.userMoney)
                balance.postValue(real)
            } else {
                balance.postValue("0.00")
            }
        }
    }

}

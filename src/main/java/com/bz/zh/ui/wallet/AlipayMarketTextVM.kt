/*
 * Fetches marketing text for a pay source in viewModelScope and posts it to marketText for
 * observers. A failed response or an empty text leaves marketText unchanged.
 */
package com.bz.zh.ui.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import kotlinx.coroutines.launch

class AlipayMarketTextVM : BaseViewModel() {

    val marketText: MutableLiveData<String> = MutableLiveData()

    fun getAliPayMarketText(paySource: String) {
        viewModelScope.launch {
            val response = safeCall { Api.service.getAlpMarketing(paySource) }
            if (response.isSuccess) {
                val data = response.data
                // The null text becomes a default before the emptiness check, so only a non-empty
                // string is posted.
                if (data?.alp_text.stringOrDefault().isNotEmpty()) {
                    marketText.postValue(data?.alp_text)
                }
            }
        }
    }

}

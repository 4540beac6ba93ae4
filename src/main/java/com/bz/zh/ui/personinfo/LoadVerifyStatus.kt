/*
 * Loads the verify status with the user token and sets the modify-name entry's visibility from the
 * result.
 */
package com.bz.zh.ui.personinfo

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RealNameVerifyActivity.loadVerifyStatus() {
    // postValue works from any thread, while the view writes are switched to Main below.
    loadingState.postValue(true)
    val params = hashMapOf<String, String>()
    params["token"] = userToken
    val result = vm.getVerifyStatus(params)
    loadingState.postValue(false)
    withContext(Dispatchers.Main) {
        // Status 1 and any unlisted status both hide the entry.
        when (result.status) {
            1 -> binding.tvModifyAuthName.visibility = View.GONE
            // The modify entry is shown only when the server allows changing the real name
            20181222 -> binding.tvModifyAuthName.visibility = if (result.data?.modify_authname == 1) View.VISIBLE else View.GONE
            else -> binding.tvModifyAuthName.visibility = View.GONE
        }
    }
}

/*
 * Sends ad interaction reports on a GlobalScope IO coroutine wrapped in safeCall, so a request
 * keeps running after the dialog closes.
 */
package com.bz.zh.ui.main

import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IndexAdVM : BaseViewModel() {
    fun upUserLog(token: String,aid: String, position: Int, type: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            safeCall {
                Api.getInstance().upUserLog(token, aid, position, type)
            }
        }
    }
}

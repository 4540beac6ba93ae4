/*
 * Sends alias requests through the PushOperatorCallback singleton. Each call packs the uid, an
 * action code and the alias flag into an AliasBean. An empty uid makes no request.
 */
package com.bz.zh.receiver

import android.util.Log
import com.bz.zh.context.ContextProvider

object JPushAliasHelper {
    fun deleteAlias(uid: String) {
        if (uid.isEmpty()) return
        val input = PushOperatorCallback.AliasBean().apply {
            // 3：删除别名
            setAction(3)
            setAlias(uid)
            setAliasAction(true)
        }
        // If getInstance() returns null, no request is made, but the log line below still prints.
        PushOperatorCallback.getInstance()?.handleAction(ContextProvider.getContext(), 1, input)
        Log.d("JPush", "Del alias in handler.")
    }

    fun setAlias(uid: String) {
        if (uid.isEmpty()) return
        val input = PushOperatorCallback.AliasBean().apply {
            // 2：设置别名
            setAction(2)
            setAlias(uid)
            setAliasAction(true)
        }
        PushOperatorCallback.getInstance()?.handleAction(ContextProvider.getContext(), 1, input)
        Log.d("JPush", "Set alias in handler.")
    }
}

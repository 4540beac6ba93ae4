package com.bz.zh.receiver

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import com.velraria.util.NetUtil

/**
 * Sends the push alias operations (set, delete) to JPush and handles their results: a request that
 * failed for a timeout or a busy server is sent again a minute later while the network is up.
 */
class PushOperatorCallback private constructor() {
    /**
     * Requests still awaiting a JPush result, keyed by sequence. Reusing a sequence before its
     * result arrives replaces the earlier bean.
     */
    private val pending = SparseArray<AliasBean>()
    private val handler = Handler(Looper.getMainLooper())

    class AliasBean {
        private var actionValue = 0
        private var aliasValue: String? = null
        private var aliasActionValue = true

        /** 2 sets the alias, 3 deletes it. */
        val action: Int get() = actionValue
        val alias: String? get() = aliasValue
        /** True for an alias (not a tag) operation; the only kind sent here. */
        val isAliasAction: Boolean get() = aliasActionValue

        fun setAction(action: Int) {
            actionValue = action
        }

        fun setAlias(alias: String?) {
            aliasValue = alias
        }

        fun setAliasAction(isAliasAction: Boolean) {
            aliasActionValue = isAliasAction
        }
    }

    fun handleAction(context: Context, sequence: Int, bean: AliasBean) {
        // The bean is stored before the SDK call so the result callback can find it. An unknown
        // action is removed again at once.
        pending.put(sequence, bean)
        when (bean.action) {
            ACTION_SET -> JPushInterface.setAlias(context, sequence, bean.alias)
            ACTION_DELETE -> JPushInterface.deleteAlias(context, sequence)
            else -> {
                pending.remove(sequence)
                Log.w(TAG, "unknown alias action ${bean.action}")
            }
        }
    }

    fun onAliasOperatorResult(context: Context, message: JPushMessage) {
        val sequence = message.sequence
        // The bean is null for a sequence not sent through handleAction or already finished. Such
        // results are logged and never retried.
        val bean = pending.get(sequence)
        if (message.errorCode == 0) {
            pending.remove(sequence)
            Log.i(TAG, "alias action ${bean?.action} done: ${message.alias}")
        } else if (bean != null && retryLater(context, message.errorCode, sequence, bean)) {
            Log.i(TAG, "alias action ${bean.action} failed (${message.errorCode}), retry in 60 s")
        } else {
            pending.remove(sequence)
            Log.e(TAG, "alias action ${bean?.action} failed: ${message.errorCode}")
        }
    }

    fun onCheckTagOperatorResult(context: Context, message: JPushMessage) = logResult("check tag", message)

    fun onTagOperatorResult(context: Context, message: JPushMessage) = logResult("tag", message)

    fun onMobileNumberOperatorResult(context: Context, message: JPushMessage) = logResult("mobile number", message)

    private fun logResult(what: String, message: JPushMessage) {
        Log.i(TAG, "$what operation ${message.sequence}: ${message.errorCode}")
    }

    private fun retryLater(context: Context, errorCode: Int, sequence: Int, bean: AliasBean): Boolean {
        // Only the timeout and busy codes are retried. Any other error drops the request.
        if (errorCode != ERROR_TIMEOUT && errorCode != ERROR_BUSY) return false
        if (!NetUtil.isNetworkConnected(context)) return false
        // The delayed runnable keeps the application context, so an Activity context is not held
        // for a minute.
        val appContext = context.applicationContext
        // The retry reuses the same sequence and bean, so another timeout or busy result while
        // online schedules yet another attempt.
        handler.postDelayed({ handleAction(appContext, sequence, bean) }, RETRY_DELAY_MS)
        return true
    }

    companion object {
        private const val TAG = "PushOperator"
        private const val ACTION_SET = 2
        private const val ACTION_DELETE = 3
        private const val ERROR_TIMEOUT = 6002
        private const val ERROR_BUSY = 6014
        private const val RETRY_DELAY_MS = 60_000L

        private val shared by lazy { PushOperatorCallback() }

        /**
         * The lazy value is always set, so this never returns null despite the nullable type.
         */
        fun getInstance(): PushOperatorCallback? = shared
    }
}

/*
 * Passes each of the four JPush operation results (alias, tag check, mobile number and tag) to the
 * PushOperatorCallback singleton, then runs the base class handler. When getInstance() returns
 * null, only the base handler runs.
 */
package com.bz.zh.receiver

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

class MyJPushMessageReceiver : JPushMessageReceiver() {
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // The callback sees the result before the superclass does, and both receive the same
        // context and message.
        PushOperatorCallback.getInstance()?.onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        PushOperatorCallback.getInstance()?.onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        PushOperatorCallback.getInstance()?.onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        PushOperatorCallback.getInstance()?.onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }
}

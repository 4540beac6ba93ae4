/*
 * Each call reads the Float extra under key from the activity's current intent, giving 0f when it
 * is absent.
 */
package com.bz.zh.extension

import android.app.Activity

/* ktlint-disable */
@PublishedApi
internal class ActivityFloatArg(
    private val activity: Activity,
    private val key: String
) : () -> Float {
    override fun invoke(): Float {
        return activity.intent.getFloatExtra(key, 0f)
    }
}

/*
 * Each call reads the Serializable extra under key from the activity's current intent and casts it
 * to T, giving null when it is absent.
 */
package com.bz.zh.extension

import android.app.Activity
import java.io.Serializable

/* ktlint-disable */
@PublishedApi
internal class ActivitySerializableArg<T : Serializable>(
    private val activity: Activity,
    private val key: String
) : () -> T? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T? {
        return activity.intent.getSerializableExtra(key) as T?
    }

}

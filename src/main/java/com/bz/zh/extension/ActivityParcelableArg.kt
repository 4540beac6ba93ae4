/*
 * Each call reads the Parcelable extra under key from the activity's current intent, giving null
 * when it is absent.
 */
package com.bz.zh.extension

import android.app.Activity
import android.os.Parcelable

/* ktlint-disable */
@PublishedApi
internal class ActivityParcelableArg<T : Parcelable>(
    private val activity: Activity,
    private val key: String
) : () -> T? {

    override fun invoke(): T? {
        return activity.intent.getParcelableExtra(key)
    }
}

/*
 * Each call reads the Parcelable argument under key, giving null when arguments are null or the
 * key is absent.
 */
package com.bz.zh.extension

import android.os.Parcelable
import androidx.fragment.app.Fragment

/* ktlint-disable */
@PublishedApi
internal class FragmentParcelableArg<T : Parcelable>(
    private val fragment: Fragment,
    private val key: String
) : () -> T? {
    override fun invoke(): T? {
        return fragment.arguments?.getParcelable(key)
    }
}

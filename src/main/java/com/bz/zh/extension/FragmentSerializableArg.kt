/*
 * Each call reads the Serializable argument under key and casts it to T, giving null when
 * arguments or the key are absent.
 */
package com.bz.zh.extension

import androidx.fragment.app.Fragment
import java.io.Serializable

/* ktlint-disable */
@PublishedApi
internal class FragmentSerializableArg<T : Serializable>(
    private val fragment: Fragment,
    private val key: String
) : () -> T? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T? {
        return fragment.arguments?.getSerializable(key) as T?
    }
}

/*
 * Each call reads the Float argument under key, giving 0f when arguments are null or the key is
 * missing.
 */
package com.bz.zh.extension

import androidx.fragment.app.Fragment

/* ktlint-disable */
@PublishedApi
internal class FragmentFloatArg(
    private val fragment: Fragment,
    private val key: String
) : () -> Float {
    override fun invoke(): Float {
        return fragment.arguments?.getFloat(key, 0f) ?: 0f
    }
}

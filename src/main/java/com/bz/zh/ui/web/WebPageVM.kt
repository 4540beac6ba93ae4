/*
 * Rewrites URL query strings: replaceQueryParameter rebuilds a builder's query with one key set,
 * and appendAuthParams uses it to add token when userToken is non-empty, then always sets a fixed
 * app_id.
 */
package com.bz.zh.ui.web

import android.net.Uri
import androidx.core.net.toUri
import com.bz.zh.base.BaseViewModel

class WebPageVM : BaseViewModel() {
    fun replaceQueryParameter(builder: Uri.Builder, key: String, newValue: String): Uri.Builder {
        val uri = builder.build()
        val paramNames = uri.queryParameterNames
        // clearQuery mutates the same builder, so names and values are read from the earlier
        // build() first; order is kept, a repeated name keeps only its first value, and a new key
        // goes last (?a=1, key b gives ?a=1&b=v).
        val newUriBuilder = builder.clearQuery()

        paramNames.forEach { name ->
            val value = if (name == key) {
                newValue
            } else {
                uri.getQueryParameter(name)
            }
            newUriBuilder.appendQueryParameter(name, value)
        }

        if (key !in paramNames) {
            newUriBuilder.appendQueryParameter(key, newValue)
        }

        return newUriBuilder
    }


    fun appendAuthParams(url: String): String = url.toUri().buildUpon()
        .run {
            takeIf { userToken.isNotEmpty() }?.let { replaceQueryParameter(it, "token", userToken) }
                ?: this
        }
        .let { replaceQueryParameter(it, "app_id", "YOUR_APP_ID") }
        .build().toString()
}

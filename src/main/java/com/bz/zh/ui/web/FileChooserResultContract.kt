/*
 * Turns a MIME type string into a GET_CONTENT intent for openable content and maps the picker's
 * result back to an array of chosen URIs. Register it with the Activity Result API; a cancelled
 * pick or a missing result intent yields an empty array.
 */
package com.bz.zh.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toUri

class FileChooserResultContract : ActivityResultContract<String, Array<Uri>>() {

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri> {
        val result = ArrayList<Uri>()
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val stringDataUri = intent.dataString?.toUri()
            val multiSelectedUris = intent.clipData?.run {
                (0 until itemCount).asSequence().map { getItemAt(it).uri }
            }
            multiSelectedUris?.let { result.addAll(multiSelectedUris) }
            // A single data URI wins: it clears any clip-data URIs, so two clip items plus a data
            // URI return one entry.
            stringDataUri?.let {
                result.run {
                    clear()
                    add(it)
                }
            }
        }
        return result.toTypedArray()
    }

    override fun createIntent(context: Context, input: String): Intent {
        // 构造表单交互行为 Intent
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input)
    }
}

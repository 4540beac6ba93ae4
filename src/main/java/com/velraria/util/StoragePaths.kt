package com.velraria.util

import android.os.Environment

object StoragePaths {
    /**
     * The object itself, as in NotchUtil.instance.
     */
    val instance: StoragePaths get() = this

    /** The app's own external files folder (its internal files folder when there is no external storage). */
    fun getExternalFilesDir2(): String {
        val app = AppBootstrap.app
        // The fallback means callers always get a path.
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
    }

    /** The shared Download folder. */
    @Suppress("DEPRECATION")
    fun getDownloadDir(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
}

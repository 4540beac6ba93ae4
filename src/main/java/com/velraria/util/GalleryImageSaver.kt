package com.velraria.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Turns views into pictures and saves pictures, to a file and, when asked, to the system gallery.
 */
object GalleryImageSaver {

    /** What the laid-out [view] shows, as a bitmap; null while it has no size. */
    fun captureView(view: View): Bitmap? {
        // Before layout the width or height is 0, and createBitmap throws for a zero size.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun captureBitmap(view: View): Bitmap? = captureView(view)

    fun getBitmap(view: View): Bitmap? = captureView(view)

    /**
     * Writes [bmp] as a JPEG to [savePath]; with [toGallery] it is also added to the gallery
     * (Pictures) under [fileName]. True when the file was written.
     */
    fun saveImage(context: Context, savePath: String, fileName: String, bmp: Bitmap, toGallery: Boolean = false): Boolean {
        val saved = try {
            val file = File(savePath)
            file.parentFile?.mkdirs()
            // The result is compress's own return value; an exception while creating the folder,
            // opening or writing the file becomes false.
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // The gallery copy is tried even when the file write failed, and its outcome never changes
        // the returned value.
        if (toGallery) addToGallery(context, fileName, bmp)
        return saved
    }

    fun saveToGallery(context: Context, savePath: String, fileName: String, bmp: Bitmap, toGallery: Boolean = false): Boolean =
        saveImage(context, savePath, fileName, bmp, toGallery)

    private fun addToGallery(context: Context, fileName: String, bmp: Bitmap) {
        try {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH exists only from API 29 (Q); older versions don't have this
                // column.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }
            val resolver = context.contentResolver
            // insert returns null when no entry can be created, and then nothing is written.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            resolver.openOutputStream(uri)?.use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

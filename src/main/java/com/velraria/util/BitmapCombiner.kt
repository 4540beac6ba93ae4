package com.velraria.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object BitmapCombiner {

    /**
     * A black-on-white QR code of [content], [width] x [height] px; with [highCorrection] it can
     * lose a fifth of its area (room for a logo). Null for empty content.
     */
    fun createQrCode(content: String?, width: Int, height: Int, highCorrection: Boolean): Bitmap? {
        // Also null for a zero or negative size.
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        // MARGIN 1 is a one-module quiet zone; level H survives about 30% damage, M about 15%.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 1,
            EncodeHintType.ERROR_CORRECTION to if (highCorrection) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M
        )
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        // Row-major: pixel i is column i % width, row i / width; with width 200, i = 401 is (1,
        // 2).
        val pixels = IntArray(width * height) { i -> if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** [background] with [logo] drawn in its middle, a fifth of its width; [background] alone without a logo. */
    fun combine(background: Bitmap?, logo: Bitmap?): Bitmap? {
        if (background == null || logo == null) return background
        // Drawn on a mutable copy, so the caller's background is left as it was.
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        // For a 500 x 500 background the logo is 100 px square, its top-left corner at (200, 200).
        val size = result.width / 5
        val left = (result.width - size) / 2
        val top = (result.height - size) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        return result
    }
}

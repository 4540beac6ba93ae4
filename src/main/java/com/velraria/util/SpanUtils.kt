package com.velraria.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Builds styled text piece by piece: [append] (or [appendImage]) starts a piece, the setters
 * that follow style that piece, [create] returns the whole text.
 */
class SpanUtils() {
    private var textView: TextView? = null
    private val builder = SpannableStringBuilder()
    /**
     * Where the current piece begins in builder; flush styles start until the current end.
     */
    private var start = 0
    /**
     * Spans for the current piece, applied by flush once the piece's end is known.
     */
    private val pending = ArrayList<Any>()

    constructor(textView: TextView) : this() {
        this.textView = textView
    }

    fun append(text: CharSequence): SpanUtils {
        // Closes the previous piece first, so its spans stop at its own end. Setters called before
        // the first append are dropped here, because that piece is empty.
        flush()
        builder.append(text)
        return this
    }

    /** An image piece; [align] is an ImageSpan alignment (0 bottom, 1 baseline, 2 center). */
    fun appendImage(@DrawableRes resId: Int, align: Int): SpanUtils {
        flush()
        // U+FFFC gives the ImageSpan one character to draw over.
        builder.append(IMAGE_PLACEHOLDER)
        // Without a TextView the drawable is loaded with the app context.
        pending.add(ImageSpan(textView?.context ?: AppBootstrap.app, resId, align))
        return this
    }

    fun setBold(): SpanUtils = addSpan(StyleSpan(Typeface.BOLD))

    fun setFontSize(size: Int, isSp: Boolean = false): SpanUtils = addSpan(AbsoluteSizeSpan(size, isSp))

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = addSpan(ForegroundColorSpan(color))

    /**
     * Like the setters, these spans wait for the next flush and cover the current piece.
     */
    fun setSpans(vararg spans: Any): SpanUtils {
        pending.addAll(spans)
        return this
    }

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without a
        // TextView this is not set here.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        return addSpan(clickSpan)
    }

    /** A clickable piece drawn in [color], underlined or not. */
    fun setClickSpan(@ColorInt color: Int, underline: Boolean, listener: (View) -> Unit): SpanUtils =
        setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener(widget)

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        })

    fun create(): SpannableStringBuilder {
        // Flushes the last piece. The same builder is returned, not a copy, so later appends still
        // change it.
        flush()
        return builder
    }

    fun build(): SpannableStringBuilder = create()

    private fun addSpan(span: Any): SpanUtils {
        pending.add(span)
        return this
    }

    private fun flush() {
        val end = builder.length
        // An empty piece gets no spans; they are cleared, not carried to the next piece.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later outside each span.
        if (end > start) pending.forEach { builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        pending.clear()
        start = end
    }

    companion object {
        private const val IMAGE_PLACEHOLDER = "\uFFFC"

        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}

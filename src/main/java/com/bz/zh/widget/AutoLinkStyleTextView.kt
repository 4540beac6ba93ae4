package com.bz.zh.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bz.zh.R

/**
 * Description : 协议文字中的关键词变为可点击链接，点击时回调关键词的序号
 *
 * The linked words come from alst_textValue (comma separated); without it every 《…》 part of the
 * text is a link. Indices follow the order of the words in the text.
 */
class AutoLinkStyleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Receives the zero-based index of the tapped link, counted in text order.
     */
    fun interface ClickCallback {
        fun onClick(position: Int)
    }

    private var clickCallback: ClickCallback? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkStyleTextView)
        val textValue = a.getString(R.styleable.AutoLinkStyleTextView_alst_textValue)
        val linkColor = a.getColor(R.styleable.AutoLinkStyleTextView_alst_linkColor, Color.parseColor("#7078FF"))
        val underline = a.getBoolean(R.styleable.AutoLinkStyleTextView_alst_underline, false)
        a.recycle()
        applyLinks(textValue, linkColor, underline)
    }

    private fun applyLinks(textValue: String?, linkColor: Int, underline: Boolean) {
        // Only the text present at inflation is linked, since applyLinks runs from init alone.
        val content = text?.toString().orEmpty()
        if (content.isEmpty()) return
        val ranges = if (textValue.isNullOrEmpty()) {
            // range.last is inclusive, so +1 turns it into the exclusive end a span needs.
            Regex("《[^》]*》").findAll(content).map { it.range.first to it.range.last + 1 }.toList()
        } else {
            // Each word is searched from the end of the previous match, so words must be listed in
            // text order; a word that is not found is dropped without moving from.
            var from = 0
            textValue.split(',').filter { it.isNotEmpty() }.mapNotNull { word ->
                val start = content.indexOf(word, from)
                if (start < 0) null else (start to start + word.length).also { from = it.second }
            }
        }
        if (ranges.isEmpty()) return
        val spannable = SpannableString(content)
        ranges.forEachIndexed { index, (start, end) ->
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // index counts only the words that were found, so a dropped word shifts the
                    // indices after it down by one.
                    clickCallback?.onClick(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = underline
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = spannable
        movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the coloured flash LinkMovementMethod draws on a tapped
        // link.
        highlightColor = Color.TRANSPARENT
    }

    fun setOnClickCallBack(callback: ClickCallback?) {
        clickCallback = callback
    }
}

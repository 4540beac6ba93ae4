package com.bz.zh.widget.tagtextview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Description : 文字前带标签的 TextView：每个标签由一个 TextView 绘制成图片，以 TagSpan 排在文字前
 */
class TagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * tags[i] is drawn by tagViews[i]; each tag is followed by [marginRight] px of space. Extra
     * tags without a view are skipped.
     */
    fun setTextWithTags(text: CharSequence?, tags: List<String>, tagViews: List<TextView>, marginRight: Int) {
        // Each tag's characters are put in the text and covered by a TagSpan built from the tag
        // view's image.
        val builder = SpannableStringBuilder()
        for (i in tags.indices) {
            // Extra tags are skipped, so the two lists may differ in length.
            val tagView = tagViews.getOrNull(i) ?: continue
            tagView.text = tags[i]
            val drawable = BitmapDrawable(resources, renderView(tagView))
            // Without bounds a drawable has no size to draw at.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Offset taken before the append, so the span covers exactly this tag's characters.
            val start = builder.length
            builder.append(tags[i])
            builder.setSpan(TagSpan(drawable, 0, marginRight), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A null text still shows the tags.
        builder.append(text ?: "")
        setText(builder)
    }

    private fun renderView(view: TextView): Bitmap {
        // Fixed sizes set on the tag view (setWidth/setHeight) win; otherwise it wraps its text.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        // Bitmap.createBitmap rejects a zero width or height, so an empty view becomes a 1×1
        // image.
        val width = view.measuredWidth.coerceAtLeast(1)
        val height = view.measuredHeight.coerceAtLeast(1)
        // Layout gives the view its size; otherwise it would draw at 0×0.
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

/*
 * A text view that shows the text from gtv_text with a GradientSpan between two colours across its
 * whole length. It also applies the background attributes handled by BackgroundFactory. All the
 * work happens once in init: the attributes are read, the span is applied when the text is
 * non-empty, and fake bold is set on the paint if requested.
 */
package com.bz.zh.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.noober.background.BackgroundFactory

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var gradientText: String = ""
    private var fakeBold: Boolean = false
    private var startColor = 0
    private var endColor = 0

    /**
     * 初始化布局及其属性
     */
    init {
        // Applies the library's background attributes from the same XML attributes before this
        // view's own gtv_ attributes are read.
        BackgroundFactory.setViewBackground(context, attrs, this)
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.GradientTextView
        )
        // Missing colours fall back to the primary-button colour resources.
        gradientText = array.getString(R.styleable.GradientTextView_gtv_text) ?: ""
        fakeBold = array.getBoolean(R.styleable.GradientTextView_gtv_fakeBold, false)
        startColor = array.getColor(
            R.styleable.GradientTextView_gtv_startColor, getColorValue(
                context, R.color.color_df_primary_button_start
            )
        )
        endColor = array.getColor(
            R.styleable.GradientTextView_gtv_endColor, getColorValue(
                context, R.color.color_df_primary_button_end
            )
        )
        array.recycle()
        // With an empty gtv_text, the text from android:text stays and gets no span. For "Pay" the
        // span covers indices 0 to 3.
        if (gradientText.isNotEmpty()) {
            // The colours are already resolved, so the span is built here rather than through
            // GradientSpan.applyGradient, which takes colour resources.
            text = SpannableString(gradientText).apply {
                setSpan(GradientSpan(startColor, endColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        invalidate()
        // Fake bold is set on the view's paint, so it applies to all text this view draws, not
        // only the spanned text.
        if (fakeBold) paint.isFakeBoldText = true
    }
}

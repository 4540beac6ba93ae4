package com.bz.zh.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Description : 分格输入框（验证码、数字密码），每格一个字符，输满后回调 InputListener
 *
 * The number of boxes is the android:maxLength of the layout (6 when unset). A password input
 * type shows dots instead of the characters.
 */
class SplitEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
    }
    private val contentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }
    private val boxRect = RectF()
    private val boxSpacing = 8 * density
    private val inputCount: Int
    private var inputListener: InputListener? = null

    init {
        // The box count comes from android:maxLength; without one, a filter of 6 is added so the
        // input cannot outgrow the boxes.
        val lengthFilter = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()
        inputCount = lengthFilter?.max ?: 6
        if (lengthFilter == null) {
            filters = filters + InputFilter.LengthFilter(inputCount)
        }
        // The boxes drawn in onDraw are the only frame.
        background = null
        isCursorVisible = false
        setTextIsSelectable(false)
        isLongClickable = false
        // The text colour and size are copied to contentPaint before the text is made transparent;
        // onDraw then draws each character in its box.
        contentPaint.color = currentTextColor
        contentPaint.textSize = textSize
        setTextColor(Color.TRANSPARENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // wrap_content gets square 44dp boxes.
        val box = (44 * density).toInt()
        // E.g. 6 boxes at density 2: 6 × 88 + 5 × 16 = 608px, plus padding.
        val width = box * inputCount + (boxSpacing * (inputCount - 1)).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(box + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    fun setOnInputListener(listener: InputListener?) {
        inputListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The caret always stays after the last character.
        val length = text?.length ?: 0
        if (selStart != length || selEnd != length) {
            // setSelection calls back here with the caret at the end, which then reaches super.
            setSelection(length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Fires only when an edit adds characters and the text reaches inputCount; deleting never
        // fires it, while setText with a full-length string does.
        if (text != null && text.length == inputCount && lengthAfter > 0) {
            inputListener?.onInputComplete(text.toString())
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = inputCount
        // The boxes share what padding and spacing leave, e.g. 608px minus 80px of spacing gives
        // 88px for each of 6 boxes.
        val boxWidth = (width - paddingLeft - paddingRight - boxSpacing * (count - 1)) / count
        if (boxWidth <= 0) return
        val content = text?.toString().orEmpty()
        // Only the variation bits decide between dots and characters.
        val isPassword = (inputType and InputType.TYPE_MASK_VARIATION).let {
            it == InputType.TYPE_NUMBER_VARIATION_PASSWORD || it == InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Inset by the stroke width so the top and bottom edges of the boxes are not clipped.
        val top = paddingTop + boxPaint.strokeWidth
        val bottom = height - paddingBottom - boxPaint.strokeWidth
        val fm = contentPaint.fontMetrics
        // Subtracting half of ascent plus descent centres the glyphs vertically in the box.
        val baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2
        for (i in 0 until count) {
            val left = paddingLeft + i * (boxWidth + boxSpacing)
            boxRect.set(left, top, left + boxWidth, bottom)
            // The box that takes the next character is drawn in the text colour.
            boxPaint.color = if (i == content.length && isFocused) contentPaint.color else Color.parseColor("#DDDDDD")
            canvas.drawRoundRect(boxRect, 4 * density, 4 * density, boxPaint)
            if (i < content.length) {
                if (isPassword) {
                    canvas.drawCircle(boxRect.centerX(), boxRect.centerY(), 5 * density, contentPaint)
                } else {
                    canvas.drawText(content[i].toString(), boxRect.centerX(), baseline, contentPaint)
                }
            }
        }
    }
}

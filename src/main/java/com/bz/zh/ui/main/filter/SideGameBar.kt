/*
 * A vertical letter index bar that splits its height into equal rows, one per entry of letters,
 * draws each entry centred in its row and marks the selected entry with a filled circle. A touch
 * maps its y position to a row. While the finger is down, the attached TextView shows that entry
 * and the listener receives the letter and the touching state; lifting the finger hides the
 * TextView. setTextView and setOnChangeLis must be called before any touch, because onTouchEvent
 * dereferences both with !!.
 */
package com.bz.zh.ui.main.filter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bz.zh.R

class SideGameBar : View {
    /**
     * Row i of the bar is letters[i], so drawing, touch mapping and setSelect all index this same
     * array, with "#" in the top row.
     */
    private val letters = arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    /**
     * Recomputed as height / letters.size with integer division, so a 540px bar gets 20px rows and
     * any remainder stays empty below "Z".
     */
    private var itemHeight = 0 // 每个字母占用的高度
    /**
     * Starts at 0, the "#" row, and changes only through setSelect.
     */
    private var selectedIndex = 0// 当前选中的字母
    private var touching = false// 是否正在被触摸
    private var touchIndex = 0// 当前触摸的字母索引
    /**
     * Declared nullable, but init assigns it from all three constructors, so the !! uses in onDraw
     * find it set.
     */
    private var textPaint: Paint? = null
    private var strokePaint: Paint? = null
    private val textBounds = Rect()

    // 用于更新文字
    var mTextView: TextView? = null
    var mOnchangeString: OnLetterChangeListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // 初始化画笔
        textPaint = Paint().apply {
            color = Color.WHITE
            textSize = 30f
            isAntiAlias = true
        }
        strokePaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setBackgroundColor(resources.getColor(R.color.color_df_transparent))
        itemHeight = height / letters.size


        for (i in letters.indices) {
            // Bounds are measured before textSize is set below, so they reflect the size the paint
            // held when this row was measured.
            textPaint!!.getTextBounds(letters[i], 0, letters[i].length, textBounds)
            textPaint!!.textAlign = Paint.Align.CENTER
            textPaint!!.textSize = resources.getDimensionPixelSize(R.dimen.sp9).toFloat()
            // The shared textPaint colour is set in both branches so the selected row's colour
            // does not carry over to later rows.
            if (i == selectedIndex) {
                val bgPaint = Paint().apply { color = resources.getColor(R.color.color_fe3f6d) }
                // The circle is centred on the middle of row i with a radius of dp7; for example,
                // with 20px rows, row 2 is centred at y = 50.
                canvas.drawCircle(
                    (width / 2).toFloat(),
                    (i * itemHeight + itemHeight / 2).toFloat(),
                    resources.getDimensionPixelOffset(R.dimen.dp7).toFloat(),
                    bgPaint
                )
                textPaint!!.color = resources.getColor(R.color.color_df_white)
            } else {
                textPaint!!.color = resources.getColor(R.color.txt_title_color)
            }
            val fontHeight = textBounds.height()
            val fontWidth = textBounds.width()
            // Adds half the glyph-bounds height to the row centre; with itemHeight 20, glyph
            // height 8 and i = 2, this gives y = 40 + 10 + 4 = 54.
            val y = i * itemHeight + itemHeight / 2 + fontHeight / 2 // 垂直居中
            canvas.drawText(letters[i], (width / 2).toFloat(), y.toFloat(), textPaint!!)

            if (touching) {
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        itemHeight = height / letters.size
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Every action other than ACTION_UP counts as touching, including down, move and cancel.
     * Returning true for all events keeps the move events coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchY = event.y
        if (event.action == MotionEvent.ACTION_UP) {
            touching = false
            mTextView!!.visibility = GONE
            mOnchangeString!!.onTouchStateChanged(false)
            invalidate()
        } else {
            touching = true
            // The float result is truncated toward zero: y = 45 with 20px rows gives 2 ("B"), and
            // y = -5 gives 0. An index outside 0..26 leaves the text, listener and selection
            // untouched.
            touchIndex = (touchY / itemHeight).toInt()
            if (touchIndex < letters.size && touchIndex >= 0) {
                mTextView!!.visibility = VISIBLE
                mTextView!!.text = letters[touchIndex]
                mOnchangeString!!.onLetterSelected(letters[touchIndex])
                mOnchangeString!!.onTouchStateChanged(true)
                setSelect(letters[touchIndex])
                invalidate()
            }
        }
        return true
    }

    fun setOnChangeLis(listener: OnLetterChangeListener?) {
        mOnchangeString = listener
    }

    fun setTextView(textView: TextView?) {
        mTextView = textView
    }

    /**
     * Linear search that stops at the first match; an unknown letter leaves selectedIndex
     * unchanged. It does not invalidate, so a caller outside onTouchEvent must request the redraw
     * itself.
     */
    fun setSelect(letter: String) {
        for (i in letters.indices) {
            if (letters[i] == letter) {
                selectedIndex = i
                break
            }
        }
    }

    interface OnLetterChangeListener {
        fun onLetterSelected(letter: String)
        fun onTouchStateChanged(isTouching: Boolean)  // 通知触摸状态
    }
}

/*
 * A TextSwitcher that cycles through a list of strings and animates each change with the
 * text_switcher_in and text_switcher_out animations. The init block reads color, size, gravity and
 * an optional first text from styled attributes. setTexts replaces the list and shows its first
 * entry. startAutoPlay then advances one entry every three seconds on the main scope. currentPos
 * indexes mTexts and is shared by showNextText, updateText and currentText. Playback stops when
 * setTexts is called again or when the view is detached.
 */
package com.bz.zh.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * <pre>
 *     desc   : 跑马灯布局效果
 * </pre>
 */
class AdvTextSwitcher(
    private val mContext: Context, attrs: AttributeSet?
) : TextSwitcher(mContext, attrs), CoroutineScope {
    /**
     * Auto-play coroutines run here, on the main thread, so setText is called from the UI thread.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val mTexts: ArrayList<String> = ArrayList()
    /**
     * Index into mTexts; it is only meaningful while mTexts is non-empty.
     */
    private var currentPos = 0
    private var autoPlayJob: Job? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AdvTextSwitcher)

        val textColor = array.getColor(
            R.styleable.AdvTextSwitcher_ats_textColor,
            getColorValue(mContext, R.color.color_df_gray_level1)
        )

        val textSize = array.getDimension(
            R.styleable.AdvTextSwitcher_ats_textSize, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics
            )
        )
        val gravityInt = array.getInt(R.styleable.AdvTextSwitcher_ats_gravity, 1)

        // Attribute values 0 and 2 map to left and right; 1, the default, and any other value
        // center the text vertically.
        val gravity = when (gravityInt) {
            0 -> Gravity.LEFT
            1 -> Gravity.CENTER_VERTICAL
            2 -> Gravity.RIGHT
            else -> Gravity.CENTER_VERTICAL
        }

        val message: CharSequence? = array.getString(R.styleable.AdvTextSwitcher_ats_text)
        array.recycle()

        // The factory builds the TextViews that the switcher swaps between, so every one gets the
        // same style.
        setFactory { createTextView(this, gravity, textSize, textColor) }

        val animIn = AnimationUtils.loadAnimation(mContext, R.anim.text_switcher_in)
        val animOut = AnimationUtils.loadAnimation(mContext, R.anim.text_switcher_out)
        inAnimation = animIn
        outAnimation = animOut
        if (!message.isNullOrEmpty()) {
            setText(message)
        }
    }

    private fun createTextView(
        switcher: AdvTextSwitcher, gravity: Int, textSize: Float, textColor: Int
    ): TextView {
        val textView = TextView(switcher.mContext)
        textView.gravity = gravity
        // getDimension already returned pixels, including the 14sp default after conversion, so
        // the size is applied as PX to avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setTextColor(textColor)
        return textView
    }

    private fun updateText() {
        // An empty list shows a blank line instead of indexing out of range.
        val txt: String = if (mTexts.isNotEmpty()) mTexts[currentPos] else ""
        setText(txt)
    }

    fun startAutoPlay() {
        // With zero or one text there is nothing to rotate, so no job starts.
        if (mTexts.size > 1) {
            autoPlayJob = launch {
                // The loop ends after 1000 steps of 3000 ms, which is about 50 minutes of
                // rotation.
                repeat(1000) {
                    delay(3000L)
                    showNextText()
                }

            }
        }
    }

    fun showNextText() {
        if (mTexts.isNotEmpty()) {
            // This wraps around: with 3 texts, position 2 goes back to 0.
            if (currentPos < mTexts.size - 1) {
                currentPos++
            } else {
                currentPos = 0
            }
            updateText()
        }
    }

    fun setTexts(texts: ArrayList<String>): AdvTextSwitcher {
        // Any running rotation is stopped, because currentPos is about to be reset for the new
        // list.
        autoPlayJob?.cancel()
        mTexts.clear()
        mTexts.addAll(texts)
        if (mTexts.isNotEmpty()) {
            currentPos = 0
        }
        updateText()
        return this
    }

    val currentText: String
        get() {
        val text: String = if (mTexts.isNotEmpty()) {
            mTexts[currentPos]
        } else ""
        return text
    }

    /**
     * This returns the backing list itself, not a copy.
     */
    fun getLoopTexts(): ArrayList<String> {
        return mTexts
    }

    /**
     * The rotation is cancelled so it does not keep calling setText on a detached view.
     */
    override fun onDetachedFromWindow() {
        autoPlayJob?.cancel()
        super.onDetachedFromWindow()
    }

}

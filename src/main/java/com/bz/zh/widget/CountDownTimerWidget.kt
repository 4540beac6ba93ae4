/*
 * Shows a countdown as separate digit TextViews inside an inflated LinearLayout and steps them
 * down once per second. Styled attributes are read once at construction. They fix text size,
 * color, boldness, separator text, and which of the day, hour, minute and second groups are
 * visible. startCountdown splits a millisecond duration into digits, writes them to the views and
 * starts a Ticker. Each tick calls advance, which decrements the seconds digit and borrows
 * leftward through the decrement helpers. After startCountdown the TextView texts are the running
 * state, and displayMode decides whether hours wrap at 24 into the day count.
 */
package com.bz.zh.widget

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset

/**
 * 倒计时
 */
class CountDownTimerWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Holds the running Ticker so that a new start, cancelCountdown or a detach can cancel it; it
     * is not cleared after cancelling.
     */
    private var countDownTimer: CountDownTimer? = null // 倒计时实例

    /**
     * Stays -1 until applyAttributes reads cdw_displayMode. startCountdown and the two hour
     * helpers compare it with the day modes to choose between total hours and hours within a day.
     */
    private var displayMode: Int = -1      // 显示模式

    /**
     * These fields are set only in startCountdown. Once ticking starts, the live values are in the
     * TextViews, which the decrement helpers parse and rewrite.
     */
    private var dayDecade: Int = 0         // 天：十位
    private var hourDecade: Int = 0        // 时：十位
    private var hourUnit: Int = 0          // 时：个位
    private var minDecade: Int = 0         // 分：十位
    private var minUnit: Int = 0           // 分：个位
    private var secDecade: Int = 0         // 秒：十位
    private var secUnit: Int = 0           // 秒：个位

    /**
     * tvDayUnit holds the whole day count, which may have several digits. Each other numeral view
     * holds one digit, except tvHourDecade outside the day modes, where total hours are not capped
     * at 23.
     */
    private lateinit var tvDayUnit: TextView
    private lateinit var tvHourDecade: TextView
    private lateinit var tvHourUnit: TextView
    private lateinit var tvMinDecade: TextView
    private lateinit var tvMinUnit: TextView
    private lateinit var tvSecDecade: TextView
    private lateinit var tvSecUnit: TextView

    /**
     * Each separator follows one group, and its text is set in applyAttributes to either a colon
     * or a Chinese unit word.
     */
    private lateinit var tvUnitSplit1: TextView     // 天后分隔符
    private lateinit var tvUnitSplit2: TextView     // 时后分隔符
    private lateinit var tvUnitSplit3: TextView     // 分后分隔符
    private lateinit var tvUnitSplit4: TextView     // 秒后分隔符

    /**
     * Runs during construction, so every lateinit view is bound and styled before any public
     * method can write to it.
     */
    init {
        applyAttributes(context, attrs)
    }

    /**
     * 应用属性
     *
     * @param context
     * @param attrs
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        // The typed array is recycled at the end of this method, so every attribute read happens
        // before that.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CountDownWidget)

        // getDimensionPixelSize already yields pixels, which is why the sizes below are applied
        // with COMPLEX_UNIT_PX rather than as sp.
        val number               = a.getDimensionPixelSize(R.styleable.CountDownWidget_cdw_textSize, context.getDimensionOffset(R.dimen.sp13))
        val marginUnitSplit      = a.getDimensionPixelSize(R.styleable.CountDownWidget_cdw_unitMargin, 0)
        val textColor            = a.getColor(R.styleable.CountDownWidget_cdw_textColor, context.getColorValue(R.color.color_df_white))
        // Defaults to NORMAL. A value outside CountDownMode matches no branch below and leaves
        // visibility as the layout declares it.
        displayMode              = a.getInt(R.styleable.CountDownWidget_cdw_displayMode, CountDownMode.NORMAL)
        // Defaults to colons. Any value other than the two CountDownUnit constants leaves the
        // separator text as the layout has it.
        val unitModel            = a.getInt(R.styleable.CountDownWidget_cdw_unitModel, CountDownUnit.UNIT_COLON)
        val numberBoldEnable     = a.getBoolean(R.styleable.CountDownWidget_cdw_numberBold, true)

        //inflate view
        val rootView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_main_account_countdowntimer, this)

        // Every id below must be present in the inflated layout, since each view is used without a
        // null check.
        tvDayUnit = rootView.findViewById(R.id.tv_day_unit)
        tvUnitSplit1 = rootView.findViewById(R.id.tv_unit_split1)
        tvHourDecade = rootView.findViewById(R.id.tv_hour_decade)
        tvHourUnit = rootView.findViewById(R.id.tv_hour_unit)
        tvUnitSplit2 = rootView.findViewById(R.id.tv_unit_split2)
        tvMinDecade = rootView.findViewById(R.id.tv_min_decade)
        tvMinUnit = rootView.findViewById(R.id.tv_min_unit)
        tvUnitSplit3 = rootView.findViewById(R.id.tv_unit_split3)
        tvSecDecade = rootView.findViewById(R.id.tv_sec_decade)
        tvSecUnit = rootView.findViewById(R.id.tv_sec_unit)
        tvUnitSplit4 = rootView.findViewById(R.id.tv_unit_split4)

        //设置文字样式
        tvDayUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        // Size and color go to numerals and separators alike, so Chinese unit words match the
        // digits.
        tvDayUnit.setTextColor(textColor)
        tvHourDecade.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvHourDecade.setTextColor(textColor)
        tvHourUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvHourUnit.setTextColor(textColor)
        tvMinDecade.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvMinDecade.setTextColor(textColor)
        tvMinUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvMinUnit.setTextColor(textColor)
        tvSecDecade.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvSecDecade.setTextColor(textColor)
        tvSecUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvSecUnit.setTextColor(textColor)
        tvUnitSplit1.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvUnitSplit1.setTextColor(textColor)
        tvUnitSplit2.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvUnitSplit2.setTextColor(textColor)
        tvUnitSplit3.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvUnitSplit3.setTextColor(textColor)
        tvUnitSplit4.setTextSize(TypedValue.COMPLEX_UNIT_PX, number.toFloat())
        tvUnitSplit4.setTextColor(textColor)

        //数字是否加粗
        if(numberBoldEnable){
            // The separators are bolded too, not only the numerals.
            tvDayUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvHourDecade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvHourUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvMinDecade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvMinUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvSecDecade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvSecUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvUnitSplit1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvUnitSplit2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvUnitSplit3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvUnitSplit4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }else{
            tvDayUnit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvHourDecade.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvHourUnit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvMinDecade.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvMinUnit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvSecDecade.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvSecUnit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvUnitSplit1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvUnitSplit2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvUnitSplit3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvUnitSplit4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }

        //设置单位分隔符间距
        val tvUnitSplit1Param = tvUnitSplit1.layoutParams as LayoutParams
        // The same horizontal margin goes on both sides of the separator, with none above or
        // below.
        tvUnitSplit1Param.setMargins(marginUnitSplit,0,marginUnitSplit,0)
        tvUnitSplit1.layoutParams = tvUnitSplit1Param

        val tvUnitSplit2Param = tvUnitSplit2.layoutParams as LayoutParams
        tvUnitSplit2Param.setMargins(marginUnitSplit,0,marginUnitSplit,0)
        tvUnitSplit1.layoutParams = tvUnitSplit2Param

        val tvUnitSplit3Param = tvUnitSplit3.layoutParams as LayoutParams
        tvUnitSplit3Param.setMargins(marginUnitSplit,0,marginUnitSplit,0)
        tvUnitSplit1.layoutParams = tvUnitSplit3Param

        //设置单位样式
        when(unitModel){
            //字符模式
            CountDownUnit.UNIT_ZH ->{
                // With Chinese units the fourth separator carries the seconds word, so the modes
                // that show seconds keep it visible.
                tvUnitSplit1.text = "天"
                tvUnitSplit2.text = "时"
                tvUnitSplit3.text = "分"
                tvUnitSplit4.text = "秒"
            }
            //符号冒号
            CountDownUnit.UNIT_COLON ->{
                // With colons the fourth separator would trail the seconds, so the modes below
                // hide it unless units are Chinese.
                tvUnitSplit1.text = ":"
                tvUnitSplit2.text = ":"
                tvUnitSplit3.text = ":"
                tvUnitSplit4.text = ":"
            }
        }

        //设置显示模式
        when(displayMode){
            // 显示天/时/分/秒
            CountDownMode.DAY_HOUR_MIN_SEC ->{
                // Every group is shown, and startCountdown pairs this mode with hours taken modulo
                // 24.
                tvDayUnit.visibility = VISIBLE
                tvUnitSplit1.visibility = VISIBLE
                tvHourDecade.visibility = VISIBLE
                tvHourUnit.visibility = VISIBLE
                tvUnitSplit2.visibility = VISIBLE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
                tvUnitSplit4.visibility = if (unitModel == CountDownUnit.UNIT_ZH) VISIBLE else GONE
            }
            // 显示时/分/秒
            CountDownMode.NORMAL ->{
                // With no day group, hours are the total count: for example, 90061 s shows
                // 25:01:01.
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = VISIBLE
                tvHourUnit.visibility = VISIBLE
                tvUnitSplit2.visibility = VISIBLE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
                tvUnitSplit4.visibility = if (unitModel == CountDownUnit.UNIT_ZH) VISIBLE else GONE
            }
            // 只显示分/秒
            CountDownMode.MIN_SEC ->{
                // Minutes are taken modulo 60 in startCountdown, so whole hours are not shown
                // here, though the hidden hour views still count.
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = GONE
                tvHourUnit.visibility = GONE
                tvUnitSplit2.visibility = GONE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
                tvUnitSplit4.visibility = if (unitModel == CountDownUnit.UNIT_ZH) VISIBLE else GONE
            }

            // 只显示秒
            CountDownMode.SEC ->{
                // Only the seconds within the current minute show. The hidden minute and hour
                // views still change through borrows.
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = GONE
                tvHourUnit.visibility = GONE
                tvUnitSplit2.visibility = GONE
                tvMinDecade.visibility = GONE
                tvMinUnit.visibility = GONE
                tvUnitSplit3.visibility = GONE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
                tvUnitSplit4.visibility = if (unitModel == CountDownUnit.UNIT_ZH) VISIBLE else GONE
            }

            // 显示天/时/分
            CountDownMode.DAY_HOUR_MIN ->{
                // Seconds are hidden but still counted, so the shown minute changes only when the
                // hidden seconds digits borrow.
                tvDayUnit.visibility = VISIBLE
                tvUnitSplit1.visibility = VISIBLE
                tvHourDecade.visibility = VISIBLE
                tvHourUnit.visibility = VISIBLE
                tvUnitSplit2.visibility = VISIBLE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = GONE
                tvSecUnit.visibility = GONE
                tvUnitSplit4.visibility = GONE
            }

            // 只显示时/分
            CountDownMode.HOUR_MIN ->{
                // There is no day group, so hours are the total count, as in NORMAL.
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = VISIBLE
                tvHourUnit.visibility = VISIBLE
                tvUnitSplit2.visibility = VISIBLE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = GONE
                tvSecUnit.visibility = GONE
                tvUnitSplit4.visibility = GONE
            }
        }
        // Returns the typed array to the pool, which is why every read of a comes earlier in this
        // method.
        a.recycle()
    }

    /**
     * 起始时长（以毫秒为单位）
     *
     * @param startTimeMillis
     */
    fun startCountdown(
        startTimeMillis: Long,
        onTick: ((millisUntilFinished: Long) -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        // Integer division drops leftover milliseconds. For example, 10500 ms shows 10 s, and the
        // Ticker does not step until less than 10000 ms remain.
        val timeSeconds = startTimeMillis / 1000
        // This is the count of whole days, written to tvDayUnit as one number rather than split
        // into digits.
        val day = (timeSeconds / (24 * 3600)).toInt()
        val hour: Int
        // Minutes and seconds always come from remainders. For example, 3725 s gives 2 minutes and
        // 5 seconds, and the branch below supplies the hour.
        val minute = ((timeSeconds % 3600) / 60).toInt()
        val second = (timeSeconds % 60).toInt()
        // Day modes take hours within the day (90061 s gives 1 day and 1 hour). Other modes take
        // total hours (25), since no day group shows.
        if (displayMode == CountDownMode.DAY_HOUR_MIN_SEC || displayMode == CountDownMode.DAY_HOUR_MIN) {
            hour = ((timeSeconds % (24 * 3600)) / 3600).toInt()
        } else {
            hour = (timeSeconds / 3600).toInt()
        }

        // Each tens digit is value / 10 and each units digit is value - 10 * tens. For example, 47
        // gives 4 and 7, while 150 total hours puts "15" in the tens view and 0 in the units view.
        dayDecade = day            / 10
        hourDecade = hour          / 10
        hourUnit = hour            - 10 * hourDecade
        minDecade = minute         / 10
        minUnit = minute           - 10 * minDecade
        secDecade = second         / 10
        secUnit = second           - 10 * secDecade

        // Every numeral is written here, including hidden ones, because advance borrows through
        // hidden views as well.
        tvDayUnit.text = day.toString()
        tvHourDecade.text = hourDecade.toString()
        tvHourUnit.text = hourUnit.toString()
        tvMinDecade.text = minDecade.toString()
        tvMinUnit.text = minUnit.toString()
        tvSecDecade.text = secDecade.toString()
        tvSecUnit.text = secUnit.toString()

        // Cancelling first keeps an earlier timer from also calling advance on the same views,
        // which would step the display twice per second.
        countDownTimer?.cancel()
        // The Ticker counts from the full startTimeMillis while the views show whole seconds, and
        // it reconciles the two on each tick.
        countDownTimer = Ticker(startTimeMillis, onTick, onFinish).also { it.start() }
    }

    /**
     * 逐一递减
     */
    private fun advance() {
        // Each helper returns true only when its digit wrapped, which moves the step one place
        // left. For example, 1:00 becomes 0:59 as the seconds units go 0 to 9, the seconds tens 0
        // to 5, and the minutes 1 to 0. The day view changes only when the hour tens digit
        // borrows.
        if (decrementMod10(tvSecUnit)) {
            if (decrementMod6(tvSecDecade)) {
                if (decrementMod10(tvMinUnit)) {
                    if (decrementMod6(tvMinDecade)) {
                        if (decrementHourUnit(tvHourUnit)) {
                            if (decrementHourDecade(tvHourDecade)) {
                                decrementDayUnit(tvDayUnit)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 分、秒十位减一，不足时回到 5
     *
     * @return 是否需要向上一位借位
     */
    private fun decrementMod6(numeralTextView: TextView): Boolean {
        // Used for the tens digits of minutes and seconds. It reads the digit back from the view,
        // so it relies on startCountdown having written numeric text.
        val value = numeralTextView.text.toString().toInt() - 1
        return if (value < 0) {
            numeralTextView.text = 5.toString()
            true
        } else {
            numeralTextView.text = value.toString()
            false

        }
    }

    /**
     * 个位减一，不足时回到 9
     *
     * @return 是否需要向上一位借位
     */
    private fun decrementMod10(numeralTextView: TextView): Boolean {
        // Used for the units digits of seconds and minutes, where 0 wraps to 9 and borrows.
        val value = numeralTextView.text.toString().toInt() - 1
        return if (value < 0) {
            numeralTextView.text = 9.toString()
            true
        } else {
            numeralTextView.text = value.toString()
            false
        }
    }

    /**
     * 天
     *
     * @param numeralTextView
     * @return 是否已减到 0 以下
     */
    private fun decrementDayUnit(numeralTextView: TextView): Boolean {
        // Parses the whole multi-digit day count and stops at 0. advance ignores the result
        // because there is no place left of days.
        val value = numeralTextView.text.toString().toInt() - 1
        return if (value < 0) {
            numeralTextView.text = 0.toString()
            true
        } else {
            numeralTextView.text = value.toString()
            false
        }
    }

    /**
     * 时十位减一，显示天时不足则回到 2
     *
     * @param numeralTextView
     * @return 是否需要向上一位借位
     */
    private fun decrementHourDecade(numeralTextView: TextView): Boolean {
        val value = numeralTextView.text.toString().toInt() - 1
        // In the day modes, decrementHourUnit has already set the units to 3, so setting the tens
        // to 2 here turns 00 into 23 before a day is borrowed.
        if (value < 0 && (displayMode == CountDownMode.DAY_HOUR_MIN_SEC || displayMode == CountDownMode.DAY_HOUR_MIN)) {
            numeralTextView.text = 2.toString()
            return true
        }
        // Outside the day modes, the tens view may hold several digits of total hours; it stays at
        // 0 and still reports a borrow.
        return if (value < 0) {
            numeralTextView.text = 0.toString()
            true
        } else {
            numeralTextView.text = value.toString()
            false
        }
    }

    /**
     * 时个位减一，显示天时 00 跨天回到 23
     *
     * @return 是否需要向上一位借位
     */
    private fun decrementHourUnit(numeralTextView: TextView): Boolean {
        val value = numeralTextView.text.toString().toInt() - 1
        // The units digit wraps to 3 only when the tens is 0, and it is checked before
        // decrementHourDecade runs. Thus in day modes 00 becomes 23, while 10 becomes 09 through
        // the ordinary 9 below. For example, 1 day 00:00:00 steps to 0 days 23:59:59.
        if (value < 0 && (displayMode == CountDownMode.DAY_HOUR_MIN_SEC || displayMode == CountDownMode.DAY_HOUR_MIN)
            && tvHourDecade.text.toString().toInt() == 0) {
            numeralTextView.text = 3.toString()
            return true
        }
        return if (value < 0) {
            numeralTextView.text = 9.toString()
            true
        } else {
            numeralTextView.text = value.toString()
            false
        }
    }

    /**
     * 停止倒计时
     */
    fun cancelCountdown() {
        // Stops further ticks without calling onFinish. The digits stay where they were, and only
        // another startCountdown resets them.
        countDownTimer?.cancel()
    }

    /**
     * Inner so its ticks can call the outer advance. The number of steps per tick comes from
     * millisUntilFinished, not from counting ticks.
     */
    private inner class Ticker(
        startTimeMillis: Long,
        private val onTick: ((millisUntilFinished: Long) -> Unit)? = null,
        private val onFinish: (() -> Unit)? = null
    ) : CountDownTimer(startTimeMillis, 1000) {
        /**
         * The seconds currently displayed, starting from the same truncated value that
         * startCountdown wrote.
         */
        private var shownSeconds = startTimeMillis / 1000

        override fun onTick(millisUntilFinished: Long) {
            // The caller's callback runs before the digits are updated for this tick.
            onTick?.invoke(millisUntilFinished)
            // One millisecond less, so a whole-second start still steps down on its first tick.
            val targetSeconds = (millisUntilFinished - 1) / 1000
            // Steps once per whole second passed, and more than once if ticks came late. For
            // example, with 9 shown and 6500 ms left, it steps three times to 6. For any
            // millisUntilFinished of at least 1 the target is not below 0, so the loop never steps
            // past zero.
            while (shownSeconds > targetSeconds) {
                shownSeconds--
                advance()
            }
        }

        /**
         * Only forwards to the caller; the digits keep whatever the last tick reached.
         */
        override fun onFinish() {
            onFinish?.invoke()
        }
    }

    /**
     * Cancelling on detach stops ticks from writing to a removed view, and the timer is not
     * restarted if the view is attached again.
     */
    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 时分秒 模式
     */
    object CountDownMode{

        /**
         * 显示天/时/分/秒
         */
        const val DAY_HOUR_MIN_SEC = 0

        /**
         * 显示时/分/秒
         */
        const val NORMAL = 1

        /**
         * 显示分/秒（最长59分59秒）
         */
        const val MIN_SEC = 2

        /**
         * 显示秒
         */
        const val SEC = 3

        /**
         * 显示天/时/分
         */
        const val DAY_HOUR_MIN = 4

        /**
         * 显示时/分
         */
        const val HOUR_MIN = 5
    }

    /**
     * 倒计时单位
     */
    object CountDownUnit{

        /**
         * 冒号
         */
        const val UNIT_COLON = 0

        /**
         * 中文
         */
        const val UNIT_ZH = 1

    }
}

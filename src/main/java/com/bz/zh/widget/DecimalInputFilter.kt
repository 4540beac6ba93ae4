package com.bz.zh.widget

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) :
    InputFilter {
    /**
     * integerDigits 3 and decimalDigits 2 allow up to 3 integer digits and 2 decimals.
     */
    private val pattern: Pattern = Pattern.compile("[0-9]{0," + integerDigits + "}+((\\.[0-9]{0," + decimalDigits + "})?)||(\\.)?")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The text that this edit would produce is matched; returning empty
        // rejects the input.
        val result = dest.subSequence(0, dstart).toString() +
            source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val matcher = pattern.matcher(result)
        return if (!matcher.matches()) "" else null
    }

}

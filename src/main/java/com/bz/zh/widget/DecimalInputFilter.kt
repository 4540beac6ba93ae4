package com.bz.zh.widget

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) :
    InputFilter {
    /**
     * Counts are reduced by one, so integerDigits 3 and decimalDigits 2 allow up to 2 integer
     * digits and 1 decimal.
     */
    private val pattern: Pattern = Pattern.compile("[0-9]{0," + (integerDigits - 1) + "}+((\\.[0-9]{0," + (decimalDigits - 1) + "})?)||(\\.)?")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Only the existing text (dest) is matched, not the result of this edit; returning empty
        // rejects the input.
        val matcher = pattern.matcher(dest)
        return if (!matcher.matches()) "" else null
    }

}

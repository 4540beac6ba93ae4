/*
 * Updates the price card's maximum when the box's text no longer matches the value a preset chip
 * filled in, clearing all chip selections because no chip then matches. Before any chip fills the
 * shared ref it stays empty and typing here changes nothing.
 */
package com.bz.zh.ui.main.filter

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.CommonFilterData
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

class MaxPriceWatcher(
    private val currentPrice: Ref.ObjectRef<String>,
    private val priceAdapter: FilterAdvancedAdapter,
    private val fabean: CommonFilterData
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        try {
            val changedInputVal =  nullToEmpty(currentPrice.element).isNotEmpty()
            // With ref "500", typing "5000" clears the chips and stores "5000"; text equal to
            // "500" stores nothing.
            if (changedInputVal && s.toString() !=
                currentPrice.element ) {
                priceAdapter.clearSelection()
                fabean.curPriceMax =s.toString()
            }
        } catch (e: Exception) {
            Logger.e(Log.getStackTraceString(e))
        }
    }

}

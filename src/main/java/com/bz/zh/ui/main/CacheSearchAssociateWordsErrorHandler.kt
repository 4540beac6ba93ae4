/*
 * Handles a throwable by writing its full stack trace to the debug log as a failed associate-word
 * update.
 */
package com.bz.zh.ui.main

import android.util.Log
import com.orhanobut.logger.Logger

private object CacheSearchAssociateWordsErrorHandler :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.d(
            "HomeTabVM 搜索联想词库更新异常=${Log.getStackTraceString(throwable)}"
        )
    }

}

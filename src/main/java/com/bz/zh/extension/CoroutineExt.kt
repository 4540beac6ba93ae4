/*
 * Launches a coroutine whose body runs inside a nested coroutineScope, so failures from the block
 * or its child launches are caught here instead of propagating to the parent scope. Exceptions
 * other than cancellation are logged and passed to onError, and onFinally runs on every exit;
 * anything either callback throws is only logged.
 */
package com.bz.zh.extension

import android.util.Log
import com.orhanobut.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 安全启动携程: 捕获所有异常, 包括各种子携程 launch 默认的异常向上传播
 */
fun CoroutineScope.safetyLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    onError: ((Throwable) -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
) {
    launch(context) {
        try {
            coroutineScope { block() }
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation working; swallowing it would let the coroutine finish
            // as if it had completed normally.
            throw e
        } catch (e: Exception) {
            Logger.e(
                "CoroutineExt",
                "occurs exception in ${Log.getStackTraceString(e)}"
            )
            // 通知调用方异常，回调自身抛出的异常只记录日志
            try {
                onError?.invoke(e)
            } catch (e: Exception) {
                Logger.e(
                    "CoroutineExt",
                    "occurs exception in ${Log.getStackTraceString(e)}"
                )
            }
        } finally {
            try {
                onFinally?.invoke()
            } catch (e: Exception) {
                Logger.e(
                    "CoroutineExt",
                    "occurs exception in ${Log.getStackTraceString(e)}"
                )
            }
        }
    }
}

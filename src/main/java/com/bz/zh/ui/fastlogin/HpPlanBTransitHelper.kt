package com.bz.zh.ui.fastlogin

import com.bz.zh.extension.userCache
import com.bz.zh.net.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 协助上号 plan_b: while the helper's countdown runs, the login data the helper sends is fetched
 * from the transit (/quick/transitData) and its receipt pushed back (/quick/pushTransitData).
 * One transit runs at a time; it ends with the countdown or once the data has arrived.
 */
object HpPlanBTransitHelper {

    private const val POLL_INTERVAL_MS = 3_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    fun isRunning(): Boolean = job?.isActive == true

    /**
     * A second start while a transit runs is ignored, even with another helper or unlock code.
     */
    fun start(helperId: String, unlockCode: String, durationMs: Long) {
        if (isRunning()) return
        job = scope.launch {
            // durationMs bounds the whole transit; when it runs out, the loop is cancelled and the
            // job ends.
            withTimeoutOrNull(durationMs) {
                while (isActive) {
                    val params = hashMapOf<String, Any>(
                        "token" to userCache.getString("user_token"),
                        "helper_id" to helperId,
                        "uncode" to unlockCode
                    )
                    // A failed request counts as no data yet and is retried after
                    // POLL_INTERVAL_MS.
                    val received = runCatching { Api.service.getTransitData(params) }.getOrNull()
                    if (received?.status == 1 && received.data != null) {
                        // The receipt reuses the poll parameters plus status 1; polling stops even
                        // if the push fails.
                        params["status"] = 1
                        runCatching { Api.service.pushTransitData(params) }
                        break
                    }
                    delay(POLL_INTERVAL_MS)
                }
            }
        }
    }
}

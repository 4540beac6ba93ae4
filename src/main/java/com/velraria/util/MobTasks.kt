package com.velraria.util

/**
 * Start-up tasks of the Mob SDK. This build ships no Mob SDK, so there is no task to start; the
 * call stays so that App.onCreate keeps its order.
 */
object MobTasks {
    /**
     * The body is empty, so calling it any number of times, from any thread, has no effect.
     */
    fun initMobTask() {}
}

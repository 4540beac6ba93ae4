package com.velraria.util

import android.app.Application
import android.content.Context

/**
 * Start-up of this utility package: [attach] runs from Application.attachBaseContext, [init] from
 * Application.onCreate and again when the SDKs start; only the first init counts.
 */
object AppBootstrap {
    /**
     * Null until init; app throws until then.
     */
    private var application: Application? = null

    /** The application given to [init]. */
    val app: Application
        get() = application ?: throw IllegalStateException("AppBootstrap.init has not run")

    fun attach(base: Context) {
        // The finalizer watchdog must be stopped before any object is finalized.
        FinalizerWatchdogFixer.stopFinalizerWatchdog()
    }

    @Synchronized
    fun init(app: Application) {
        // Later calls keep the first application; @Synchronized keeps concurrent first calls from
        // both setting it.
        if (application == null) application = app
    }
}

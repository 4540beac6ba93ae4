/*
 * When Build.BRAND matches the brand in the check, ignoring case, and the SDK is below N, this
 * stops the runtime's finalizer watchdog daemon through reflection. Otherwise it does nothing, and
 * any reflection failure is only printed.
 */
package com.velraria.util

import android.os.Build
import java.lang.reflect.Method

object FinalizerWatchdogFixer {

    fun stopFinalizerWatchdog() {
        if (Build.BRAND.equals("oppo", ignoreCase = true) &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        ) {
            try {
                val clazz = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                // stop is declared on the daemon's superclass. INSTANCE is static, so get(null)
                // reads it.
                val stopMethod: Method? = clazz.superclass?.getDeclaredMethod("stop")
                stopMethod?.isAccessible = true
                val instance = clazz.getDeclaredField("INSTANCE")
                instance.isAccessible = true
                stopMethod?.invoke(instance.get(null))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Gives empty bodies to five lifecycle callbacks, so a subclass only has to write
 * onActivityCreated and onActivityDestroyed, which stay abstract here.
 */
package com.bz.zh.context

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * activity生命周期管理
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks{
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}

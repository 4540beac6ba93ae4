package com.bz.zh.extension

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.velraria.util.DeviceInfo
import org.json.JSONObject

/**
 * The app's analytics: events (with the time since [trackTimeEvent] as "#duration" when timed),
 * screen views and user properties ("user_set", "user_set_once", "user_add"), tied to the device
 * id and, after [login], the account id. No analytics SDK ships with this build, so each record
 * goes to the log (tag AnalyticsTracker).
 */
object AnalyticsTracker {
    private const val TAG = "AnalyticsTracker"
    /**
     * Start times in elapsedRealtime milliseconds, keyed by event name. They are read and written
     * only while holding this object's monitor.
     */
    private val timedEvents = HashMap<String, Long>()
    private var accountId: String? = null

    val instance: AnalyticsTracker get() = this

    /** The id of this install in the analytics. */
    var uniqueId: String = ""
        private set

    /** The device id sent with the user properties. */
    val deviceId: String get() = uniqueId

    fun initialize(context: Context) {
        uniqueId = DeviceInfo.getDeviceUuid(context)
    }

    fun login(accountId: String) {
        this.accountId = accountId
    }

    fun logout() {
        accountId = null
    }

    @Synchronized
    fun trackTimeEvent(eventName: String) {
        // A second call before track restarts the timer. elapsedRealtime is not moved by
        // wall-clock changes.
        timedEvents[eventName] = SystemClock.elapsedRealtime()
    }

    fun track(eventName: String, properties: Map<String, Any?>? = null) {
        val json = JSONObject()
        // JSONObject.put with a null value removes the key, so nulls are stored as JSONObject.NULL
        // to keep the key in the record.
        properties?.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
        // remove makes timing one-shot: only the first track after trackTimeEvent gets #duration.
        // For example, a start at 10000 ms and a track at 12500 ms give 2.5 seconds.
        synchronized(this) { timedEvents.remove(eventName) }?.let {
            json.put("#duration", (SystemClock.elapsedRealtime() - it) / 1000.0)
        }
        record("track", eventName, json)
    }

    fun trackEvent(eventName: String, properties: Map<String, Any?>? = null) = track(eventName, properties)

    /** A screen view of [activity], named after its class. */
    fun trackScreen(activity: Activity) {
        record("screen", activity.javaClass.name, JSONObject())
    }

    /** [type] is "user_set", "user_set_once" or "user_add". */
    fun updateUser(type: String, properties: Map<String, Any?>) {
        val json = JSONObject()
        properties.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
        record(type, "user", json)
    }

    fun trackUpdateUser(type: String, properties: Map<String, Any?>) = updateUser(type, properties)

    private fun record(type: String, name: String, properties: JSONObject) {
        val record = JSONObject()
            .put("#type", type)
            .put("#event_name", name)
            .put("#distinct_id", uniqueId)
            .put("#account_id", accountId ?: JSONObject.NULL)
            .put("#time", System.currentTimeMillis())
            .put("properties", properties)
        Log.i(TAG, record.toString())
    }
}

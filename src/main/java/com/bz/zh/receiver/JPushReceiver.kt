/*
 * Handles JPush broadcast intents by logging each one with a dump of its extras and then branching
 * on the intent action. Only two branches do more than log. A custom message whose EXTRA JSON has
 * type 1012 and txt "2" posts its unread_num on the "kf_badge" LiveEventBus channel. An opened
 * notification passes its EXTRA string to NotificationRouter. buildBundleLog reads each extra with
 * a getter chosen by its key.
 */
package com.bz.zh.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.bz.zh.extension.orZero
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        Logger.t("JPushReceiver").d("onReceive - ${intent.action}，extras:${buildBundleLog(extras)}")

        when (intent.action) {
            "cn.jpush.android.intent.REGISTRATION" -> {
                val registrationId = extras?.getString("cn.jpush.android.REGISTRATION_ID")
                Logger.t("JPushReceiver").d("接收Registration Id : " + registrationId)
            }

            //接收到自定义消息，解析extra字段内容
            "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                Logger.t("JPushReceiver").d("接收到推送下来的自定义消息: extra = ${extras?.getString("cn.jpush.android.EXTRA")}, message: ${extras?.getString("cn.jpush.android.MESSAGE")}")

                val extra = extras?.getString("cn.jpush.android.EXTRA")
                try {
                    // A missing or non-object EXTRA, or a missing type or txt field, throws here
                    // or on the next lines. The catch below handles it, so no badge is posted.
                    val json = JsonParser.parseString(extra).asJsonObject
                    val type = json.get("type").asInt
                    val text = json.get("txt").asString
                    // Both conditions must hold. For example, type 1012 with txt "1" posts
                    // nothing.
                    if (type == 1012 && text == "2") {//客服未读数
                        val unreadNum = json.get("unread_num").asInt.orZero()
                        LiveEventBus.get<Int>("kf_badge").post(unreadNum)
                    }
                } catch (e: Exception) {
                    Logger.t("JPushReceiver").e(Log.getStackTraceString(e))
                }
            }

            //接收到通知
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                Logger.t("JPushReceiver").d("接收到推送下来的通知: id = ${extras?.getInt("cn.jpush.android.NOTIFICATION_ID")}, extra = ${extras?.getString("cn.jpush.android.EXTRA")}")
            }

            //用户点击了通知
            "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                val json = extras?.getString("cn.jpush.android.EXTRA")
                Logger.t("JPushReceiver").d("用户点击打开了通知 json: $json")
                // A notification without an EXTRA string opens no screen.
                if (null != json) {
                    NotificationRouter.route(context, json)
                }
            }

            //富媒体通知回调
            "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" -> {
                Logger.t("JPushReceiver").d("用户收到到RICH PUSH CALLBACK: ${extras?.getString("cn.jpush.android.EXTRA")}")
            }

            //连接状态的改变
            "cn.jpush.android.intent.CONNECTION" -> {
                // This flag is read from the intent itself and is false when it is absent.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                // The ${'$'} template prints a literal dollar sign, so the log reads like
                // "$cn.jpush.android.intent.CONNECTION connected state change to true".
                Logger.t("JPushReceiver").d("${'$'}${intent.action} connected state change to $connected")
            }

            else -> {
                Logger.t("JPushReceiver").d("Unhandled intent - ${intent.action}")
            }
        }
    }

    companion object {
        /**
         * The entries are appended with no separator between them, so the result is one run-on
         * string.
         */
        private fun buildBundleLog(bundle: Bundle?): String {
            val sb = StringBuilder()
            bundle?.keySet()?.forEach { key ->
                when (key) {
                    "cn.jpush.android.NOTIFICATION_ID" -> {
                        // The int and boolean keys use typed getters because Bundle.getString
                        // returns null for a value that is not a String.
                        sb.append("key:" + key + ", value:" + bundle.getInt(key))
                    }
                    "cn.jpush.android.CONNECTION_CHANGE" -> {
                        sb.append("key:" + key + ", value:" + bundle.getBoolean(key))
                    }
                    "cn.jpush.android.EXTRA" -> {
                        if (bundle.getString("cn.jpush.android.EXTRA").isNullOrEmpty()) {
                            Logger.t("JPushReceiver").d("This message has no Extra data")
                            // The labelled return skips only this key, and the loop goes on with
                            // the remaining keys.
                            return@forEach
                        }

                        try {
                            val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                            val it = json.keys()
                            while (it.hasNext()) {
                                val myKey = it.next()
                                // Each field of the EXTRA object becomes its own entry. For
                                // example, {"type":1012,"txt":"2"} adds
                                // "key:cn.jpush.android.EXTRA, value: [type - 1012]" and then the
                                // same form for txt.
                                sb.append("key:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]")
                            }
                        } catch (e: JSONException) {
                            // If EXTRA is malformed, the constructor throws before any of its
                            // entries are appended, so the dump leaves EXTRA out.
                            Logger.t("JPushReceiver").e("Get message extra JSON error!")
                        }
                    }
                    else -> {
                        sb.append("key:" + key + ", value:" + bundle.getString(key))
                    }
                }
            }
            return sb.toString()
        }
    }
}

/*
 * Maps an opened notification's EXTRA JSON to one activity. The numeric type chooses the branch,
 * and txt, content and targetUrl supply the details. An unknown type, an unusable URL or a parse
 * failure falls back to the Home tab of MainActivity. The chosen intent gets its flags set and is
 * started from the given context, which need not be an Activity.
 */
package com.bz.zh.receiver

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.ui.order.OrderDetailActivity
import com.bz.zh.ui.order.RecallRecommendActivity
import com.bz.zh.ui.rp.RedPacketActivity
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.ui.web.WebActivity
import org.json.JSONObject

object NotificationRouter {
    /**
     * Turns a notification's extra JSON into at most one activity start. intent stays null when
     * nothing should open.
     */
    fun route(context: Context, extraJson: String) {
        // The var has no initial value. Every when branch and the catch assign it, and Kotlin's
        // definite-assignment check enforces this before the null test at the end.
        var intent: Intent?
        try {
            val json = JSONObject(extraJson)
            // optInt gives 0 when type is missing or not numeric, so such a payload reaches the
            // else branch and opens Home. optString gives "" for a missing text field.
            val type = json.optInt("type")
            val txt = json.optString("txt")
            val content = json.optString("content")
            val targetUrl = json.optString("targetUrl")

            when (type) {
                1004 -> {
                    // Only txt "0" opens Home. Any other txt, including an empty one, opens the
                    // red packet page with content as "sendno".
                    if (txt == "0") {
                        intent = MainActivity.createIntent(context, HomePageTabType.Home, true)
                    } else {//跳转红包页面
                        intent = Intent(context, RedPacketActivity::class.java)
                        intent.putExtra("sendno", content)
                    }
                }

                1010 -> {
                    // An empty or scheme-less targetUrl cannot match http, https or native, so it
                    // ends on Home through one of the fallback branches.
                    val uri = Uri.parse(targetUrl)

                    // This check comes first because getQueryParameter throws on an opaque URI
                    // such as "mailto:x". Opaque URIs go straight to Home instead.
                    if (uri.isHierarchical) {
                        when (uri.scheme) {
                            "http", "https" -> {
                                // Web links open WebActivity with the flags below, as the other targets do.
                                intent = Intent(context, WebActivity::class.java).putExtra("link", uri.toString())
                            }

                            "native" -> {
                                intent = when (uri.host) {
                                    "order_detail" -> {
                                        val orderId = uri.getQueryParameter("orderId")
                                        Intent(context, OrderDetailActivity::class.java).also {
                                            it.putExtra("orderId", orderId)
                                        }
                                    }

                                    "recall_recommend" -> {
                                        val recallType = uri.getQueryParameter("recall_type")
                                        Intent(context, RecallRecommendActivity::class.java).also {
                                            it.putExtra("recall_type", recallType)
                                        }
                                    }

                                    else -> {
                                        MainActivity.createIntent(context, HomePageTabType.Home, true)
                                    }
                                }
                            }

                            else -> {
                                intent = MainActivity.createIntent(context, HomePageTabType.Home, true)
                            }
                        }
                    } else {
                        intent = MainActivity.createIntent(context, HomePageTabType.Home, true)
                    }
                }

                1012 -> {
                    // For type 1012, only txt "2" opens anything.
                    intent = if (txt == "2") {//点击跳转在线客服页面
                        Intent(context, CustomerServiceActivity::class.java)
                    } else {
                        null
                    }
                }

                else -> {
                    intent = MainActivity.createIntent(context, HomePageTabType.Home, true)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            intent = MainActivity.createIntent(context, HomePageTabType.Home, true)
        }

        if (intent != null) {
            // Assigning flags replaces any flags the intent already held. NEW_TASK is needed to
            // start an activity from a non-Activity context such as the receiver's. CLEAR_TOP
            // finishes the activities above the target if it is already in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}

/*
 * Routes a link string to a screen. openUrl escapes and parses the link, then sends http and https
 * links either to an outside app through ACTION_VIEW or to the in-app WebActivity. It passes
 * native links to handleNativeScheme, which picks the activity or dialog to open from the host
 * name and fills it from query parameters such as ids, keywords and share text. The login flag is
 * read once per native link, and hosts that need a signed-in user send signed-out users to
 * JVAuthActivity instead, either inline or through the two tab helpers. Unknown or missing hosts
 * show a toast.
 */
package com.velraria.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bz.zh.R
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.parseGameId
import com.bz.zh.extension.showToast
import com.bz.zh.ui.detail.EquipmentSearchActivity
import com.bz.zh.ui.login.JVAuthActivity
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.ui.main.NotificationHintDialog
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.ui.order.OrderDetailActivity
import com.bz.zh.ui.personinfo.BindPhoneActivity
import com.bz.zh.ui.personinfo.ForgetPayPasswordActivity
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.ui.rp.RedPacketActivity
import com.bz.zh.ui.search.SearchActivity
import com.bz.zh.ui.share.H5ShareImageDialog
import com.bz.zh.ui.share.H5ShareLinkDialog
import com.bz.zh.ui.wallet.MyWalletActivity
import com.bz.zh.ui.wallet.NewRechargeActivity
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.ui.web.WebActivity
import com.jeremyliao.liveeventbus.LiveEventBus

object DeepLinkHandler {

    // http(s) links open in the system browser or WebActivity; native:// links open in-app pages
    fun openUrl(
        context: FragmentActivity,
        url: String?,
        loginPageSource: String = "main_page",
        webTitle: String = "",
        callback: ((Int, String) -> Unit)? = null
    ) {
        // Null or empty input is dropped without any message.
        if (url.isNullOrEmpty()) return

        // Percent-encodes every character except letters, digits, the unreserved marks and the
        // listed separators, so a raw value such as keyword=a b becomes keyword=a%20b and still
        // parses; getQueryParameter later decodes it back to a b.
        val encodedUrl = Uri.encode(url, "/:?&=")
        val uri = Uri.parse(encodedUrl)
        // Opaque URIs, such as mailto:x with no // after the scheme, make the query getters below
        // throw UnsupportedOperationException, so they are stopped here with a toast.
        if (!uri.isHierarchical) {
            showToast("数据异常，请稍后再试")
            return
        }

        // Scheme matching is case-sensitive, and any other scheme, or none for a relative link,
        // falls through with no action.
        when (uri.scheme) {
            "http", "https" -> {
                // getBooleanQueryParameter is false when the parameter is absent, 0 or false, and
                // true for any other value, so the exact-match check narrows it: phone_browser=1
                // opens outside the app, while phone_browser=true goes to WebActivity.
                val isPhoneBrowser = uri.getBooleanQueryParameter("phone_browser", false)
                if (isPhoneBrowser && uri.getQueryParameter("phone_browser") == "1") {
                    try {
                        // If no app can handle the link, startActivity throws
                        // ActivityNotFoundException, which the catch turns into a toast.
                        val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                        context.startActivity(browserIntent)
                    } catch (e: Exception) {
                        showToast("请安装手机官方浏览器")
                        e.printStackTrace()
                    }
                } else {
                    WebActivity.start(context, uri.toString(), webTitle)
                }
            }

            "native" -> handleNativeScheme(context, uri, loginPageSource)
        }
    }

    private fun handleNativeScheme(context: FragmentActivity, uri: Uri, loginPageSource: String) {
        // Read once here; every login-gated branch below uses this same value.
        val isLogin = getUserCache().getBoolean("user_login_state", false)
        when (uri.host ?: run {
            showToast("暂不支持此页面跳转")
            return
        }) {
            "place_order" -> {
                // With no hid nothing opens and no message is shown.
                uri.getQueryParameter("hid")?.let { hid ->
                    val trk = uri.getQueryParameter("_HIFO_TRK_") ?: ""
                    // Opens without a login check, and only a missing hid is rejected, so hid=
                    // with an empty value still opens the dialog; no free_ticket_hour is passed
                    // here, unlike rent_detail.
                    AccountDetailDialog.newInstance(
                        id = hid,
                        pageSource = loginPageSource,
                        trackingSource = trk,
                    ).showDialog(context.supportFragmentManager)
                }
            }

            "login" -> {
                // Signed-in users get a toast instead of a second login screen; this is the only
                // branch that passes loginPageSource on to JVAuthActivity.
                if (!isLogin) {
                    val intent = Intent(context, JVAuthActivity::class.java)
                    intent.putExtra("pageSource", loginPageSource)
                    context.startActivity(intent)
                } else {
                    showToast("用户已登录")
                }
            }

            "close_web" -> {
                // Finishes whichever activity was passed in as context.
                context.finish()
            }

            "search" -> {
                val keyword = uri.getQueryParameter("keyword")
                // keyword must be present but may be empty; gameId and activity_track may be
                // absent, and a missing activity_track goes into the intent as a null extra.
                if (keyword != null) {
                    val gameId = uri.getQueryParameter("gameId")
                    val activityTrack = uri.getQueryParameter("activity_track")
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("keyword", keyword)
                    intent.putExtra("autoSearch", true)
                    intent.putExtra("gameId", parseGameId(gameId))
                    intent.putExtra("activity_track", activityTrack)
                    context.startActivity(intent)
                }
            }

            "share_webpage" -> {
                val shareTitle = uri.getQueryParameter("share_title") ?: ""
                val shareDesc = uri.getQueryParameter("share_desc") ?: ""
                val shareLink = uri.getQueryParameter("share_link") ?: ""
                val taTitle = uri.getQueryParameter("ta_title") ?: ""
                val taActivityName = uri.getQueryParameter("ta_activity_name") ?: ""
                val taActivityUrl = uri.getQueryParameter("ta_activity_url") ?: ""
                // Title, description and link must all be non-empty or nothing is shown; the ta_
                // values are optional and default to empty strings, and spaces in the decoded link
                // are turned into + before it is passed on.
                if (shareTitle.isNotEmpty() && shareDesc.isNotEmpty() && shareLink.isNotEmpty()) {
                    H5ShareLinkDialog.newInstance(
                        shareTitle,
                        shareDesc,
                        shareLink.replace(" ", "+"),
                        taTitle,
                        taActivityName,
                        taActivityUrl
                    ).showDialog(context.supportFragmentManager)
                }
            }

            "FreePlay", "free_play" -> {
                // Ignores every query parameter; the address comes from the
                // platform_free_play_release string resource.
                WebActivity.start(
                    context,
                    context.getFormattedString(R.string.platform_free_play_release)
                )
            }

            "share_image" -> {
                val taTitle = uri.getQueryParameter("ta_title") ?: ""
                val taActivityName = uri.getQueryParameter("ta_activity_name") ?: ""
                val taActivityUrl = uri.getQueryParameter("ta_activity_url") ?: ""
                // Nothing opens without base64. Spaces are turned into +, which base64 uses and
                // never a space, and only the exact data:image/jpeg;base64, prefix is removed.
                uri.getQueryParameter("base64")?.let { base64 ->
                    H5ShareImageDialog.newInstance(
                        base64.replace(" ", "+").replace("data:image/jpeg;base64,", ""),
                        taTitle,
                        taActivityName,
                        taActivityUrl,
                    ).showDialog(context.supportFragmentManager)
                }
            }

            "user_center" -> {
                context.startActivity(
                    MainActivity.createIntent(
                        context,
                        HomePageTabType.UserCenter
                    )
                )
            }

            "RentActivity", "app_home" -> {
                context.startActivity(
                    MainActivity.createIntent(
                        context,
                        HomePageTabType.Home
                    )
                )
            }

            "wallet" -> {
                context.startActivity(Intent(context, MyWalletActivity::class.java))
            }

            "forget_pwd" -> {
                context.startActivity(Intent(context, ForgetPayPasswordActivity::class.java))
            }

            "logout" -> {
                // Clears the whole user cache, not just the login flag, before posting false on
                // login_state, so observers reading the cache already find it signed out; the home
                // tab opens last.
                getUserCache().clearAll()
                LiveEventBus.get<Any>("login_state").post(false)
                context.startActivity(
                    MainActivity.createIntent(
                        context,
                        HomePageTabType.Home
                    )
                )
            }

            "notification" -> {
                if (!PermissionHelper2.instance.isNotificationEnabled(context)) {
                    NotificationHintDialog.create()
                        .showDialog(context.supportFragmentManager)
                } else {
                    showToast("系统通知已打开")
                }
            }

            "KF", "kf" -> {
                // Signed-out users are sent to JVAuthActivity with no pageSource extra; the same
                // check follows in the next branches and in both tab helpers.
                if (isLogin) {
                    context.startActivity(Intent(context, CustomerServiceActivity::class.java))
                } else {
                    context.startActivity(Intent(context, JVAuthActivity::class.java))
                }
            }

            "real_name_auth" -> {
                if (isLogin) {
                    context.startActivity(Intent(context, RealNameVerifyActivity::class.java).also {
                        it.putExtra("event", 6)
                    })
                } else {
                    context.startActivity(Intent(context, JVAuthActivity::class.java))
                }
            }

            "bind_phone" -> {
                if (isLogin) {
                    context.startActivity(Intent(context, BindPhoneActivity::class.java))
                } else {
                    context.startActivity(Intent(context, JVAuthActivity::class.java))
                }
            }

            "redPacketManage", "red_packet_list" -> {
                if (isLogin) {
                    context.startActivity(Intent(context, RedPacketActivity::class.java))
                } else {
                    context.startActivity(Intent(context, JVAuthActivity::class.java))
                }
            }

            "recharge" -> {
                if (isLogin) {
                    context.startActivity(Intent(context, NewRechargeActivity::class.java))
                } else {
                    context.startActivity(Intent(context, JVAuthActivity::class.java))
                }
            }

            "order_detail" -> {
                if (isLogin) {
                    val intent = Intent(context, OrderDetailActivity::class.java)
                    // A missing orderId is sent as an empty string, not left out.
                    intent.putExtra("orderId", uri.getQueryParameter("orderId") ?: "")
                    context.startActivity(intent)
                } else {
                    context.startActivity(Intent(context, JVAuthActivity::class.java))
                }
            }

            "order_list" -> openOrderListTab(context, isLogin)

            "Collect", "user_favorite" -> openFavoriteTab(context, isLogin)

            "TenantLeaseOrderActivity" -> openOrderListTab(context, isLogin)

            "NewRentDescActivity", "rent_detail" -> {
                // id is used only when hid is absent: with hid= and id=5 the elvis keeps the empty
                // hid and the toast shows, while with only id=5 the 5 is used.
                val hid = uri.getQueryParameter("hid") ?: uri.getQueryParameter("id")
                if (!hid.isNullOrEmpty()) {
                    val trk = uri.getQueryParameter("_HIFO_TRK_") ?: ""
                    // Passed on as text, with 0 when absent.
                    val freeTicketHour = uri.getQueryParameter("free_ticket_hour") ?: "0"
                    AccountDetailDialog.newInstance(
                        id = hid,
                        pageSource = loginPageSource,
                        trackingSource = trk,
                        freeTicketHour = freeTicketHour,
                    ).showDialog(context.supportFragmentManager)
                } else {
                    showToast("缺少参数，无法中转")
                }
            }

            "equipment_search" -> {
                val id = uri.getQueryParameter("id") ?: ""
                val needLoad = uri.getBooleanQueryParameter("needload_boolean", false)
                // Both are required: a missing id, or needload_boolean=0 or false, opens nothing
                // and shows no message, so the needload extra is always true when sent.
                if (id.isNotEmpty() && needLoad) {
                    val intent = Intent(context, EquipmentSearchActivity::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("needload", needLoad)
                    context.startActivity(intent)
                }
            }

            else -> {
                // Any host not listed above ends here, including a different-case spelling of a
                // listed one.
                showToast("暂不支持此页面跳转")
            }
        }
    }

    private fun openFavoriteTab(context: FragmentActivity, isLogin: Boolean) {
        if (isLogin) {
            context.startActivity(
                MainActivity.createIntent(
                    context,
                    HomePageTabType.Favorite
                )
            )
        } else {
            context.startActivity(Intent(context, JVAuthActivity::class.java))
        }
    }

    /**
     * Shared by order_list and TenantLeaseOrderActivity.
     */
    private fun openOrderListTab(context: FragmentActivity, isLogin: Boolean) {
        if (isLogin) {
            context.startActivity(
                MainActivity.createIntent(
                    context,
                    HomePageTabType.OrderList
                )
            )
        } else {
            context.startActivity(Intent(context, JVAuthActivity::class.java))
        }
    }
}

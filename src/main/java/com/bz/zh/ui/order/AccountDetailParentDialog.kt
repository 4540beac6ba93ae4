/*
 * Shows a loading dialog that checks login and the listing id, records a visit, fetches the rent
 * detail through the view model on an IO coroutine, then dismisses itself and routes the user on.
 * With isSkipDetail set, a successful fetch logs a click analytics event and opens the detail
 * screen through openRentDetail. Otherwise it opens PlaceOrderDialogActivity with the transition
 * from applyPopupAnimation. A failed fetch dismisses the dialog and shows the returned message as
 * a toast. Every input comes from fragment arguments, and subclasses can override openRentDetail
 * and applyPopupAnimation to change the destination or the transition.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogLoadingBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.fragmentBooleanArg
import com.bz.zh.extension.fragmentIntArg
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.safetyLaunch
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.detail.RentDetailActivity
import com.velraria.util.StringUtil
import com.bz.zh.vo.RenterDetailVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class AccountDetailParentDialog : BaseDialogFragment<DialogLoadingBinding>(DialogLoadingBinding::inflate) {
    override fun getDialogTheme() = R.style.TipDialog
    val viewModel: AccountDetailDialogVM by viewModels()
    /**
     * When true, the login check in initView is bypassed and success leads to the detail screen;
     * when false, success leads to the order screen.
     */
    private val isSkipDetail: Boolean by fragmentBooleanArg("isSkipDetail")
    //页面来源
    protected val pageFrom: String by fragmentStringArg("pageFrom")
    private val id: String by fragmentStringArg("id")
    private val orderId: String by fragmentStringArg("orderId")
    /**
     * Only forwarded as a request parameter under the same key.
     */
    private val trackingCode: String by fragmentStringArg("_f_bd_hc2_")
    protected val trackingSource: String by fragmentStringArg("_HIFO_TRK_")
    protected val diamondId: Int by fragmentIntArg("diamondId")
    /**
     * Sent only in the request; openRentDetail takes its free hours from the response instead.
     */
    private val freeTicketHour: String by fragmentStringArg("free_ticket_hour")
    protected val isRecommend: Int by fragmentIntArg("is_recommend")
    /**
     * Used only as the from_no analytics value.
     */
    private val clickPosition: Int by fragmentIntArg("click_position")

    /**
     * Does nothing when either the id or the token is empty. It runs on GlobalScope, so the caller
     * does not wait for it, and dismissing the dialog does not cancel it.
     */
    private fun uploadBrowseVisit(hid: String) {
        val token = userToken
        if (hid.isNotEmpty() && token.isNotEmpty()) {
            GlobalScope.safetyLaunch(block = {
                val params = mutableMapOf<String, Any>()
                params["actids"] = hid
                params["token"] = token
                Api.service.actVisit(params)
            })
        }
    }

    /**
     * Puts the diamond id, the fetched detail object, free hours parsed from the response through
     * intOrDefault, tracking source and recommend flag into the intent. from_double_zone is added
     * only when pageFrom is exactly recall_recommend.
     */
    protected open fun openRentDetail(result: ApiResponse<RenterDetailVO>) {
        val intent = Intent(hostContext, RentDetailActivity::class.java)// 通过Intent打开租号详情页
        intent.putExtra("diamondId", diamondId)// 传递钻石ID
        intent.putExtra("renterDetailVO", result.data)// 传递租号详情VO对象
        if (pageFrom=="recall_recommend"){
            intent.putExtra("from_double_zone", 1)
        }
        intent.putExtra("free_ticket_hour", result.data?.freeTicketHour.intOrDefault())// 传递免费点卡小时数
        intent.putExtra("_HIFO_TRK_", trackingSource)// 传递追踪来源参数
        intent.putExtra("is_recommend", isRecommend)// 传递是否推荐参数
        startActivity(intent)// 启动租号详情页
    }

    override fun initView() {
        // With isSkipDetail true, logged-out users still reach the fetch below.
        if (!isSkipDetail && !isUserLoggedIn()) { // 如果不直接跳过详情且用户未登录
            dismissWithoutStateLoss() // 不保存状态关闭对话框
            launchAuthActivity(pageFrom) // 跳转到登录页面
            return // 结束后续处理
        }
        // An empty id closes the dialog silently, with no request and no toast.
        if (id.isEmpty()) { // 如果ID为空
            dismissWithoutStateLoss() // 不保存状态关闭对话框
            return // 结束后续处理
        }
        // The network work runs on IO and each UI step switches to Main. Because the scope belongs
        // to the view lifecycle, a fetch still pending when the view is destroyed is cancelled.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            uploadBrowseVisit(id)
            val map = hashMapOf<String, Any>( // 创建请求参数Map
                "token" to userToken,
                "uid" to (getUserCache().get("user_id", "") as String),
                "id" to id,
                "version" to 2510,
                "_f_bd_hc2_" to trackingCode,
                "_HIFO_TRK_" to trackingSource,
                "free_ticket_hour" to freeTicketHour,
            )
            val result = viewModel.fetchRentDetail(map) // 获取租号详情
            if (result.isSuccess) { // 如果获取成功
                // The click analytics event is recorded only on this skip-detail path, before
                // navigation.
                if (isSkipDetail) {
                    result.data.let { data ->
                        AnalyticsTracker.instance.track(
                            "df_click_hao_list", hashMapOf(
                                "#title" to viewModel.getPageTitle(pageFrom),
                                "hao_id" to id,
                                "huser_id" to data?.hzUserid.stringOrDefault(),
                                "game_type" to "手游",
                                "game_id" to data?.gid,
                                "game_name" to data?.gameName.stringOrDefault(),
                                "hao_status" to data?.haoZtMap.stringOrDefault(),
                                "is_recommend" to isRecommend,
                                "pool_id" to StringUtil.getHaoPoolFromBase64(
                                    trackingSource
                                ),
                                "hot_rank" to data?.cRank.intOrDefault(),
                                "pmoney" to data?.pmoney,
                                "pn" to data?.pn,
                                "tags" to data?.accountTag.stringOrDefault(),
                                "from_no" to clickPosition,
                            )
                        )
                    }
                    // 主线程关闭对话框并打开租号详情页
                    withContext(Dispatchers.Main) {
                        dismissWithoutStateLoss()
                        openRentDetail(result)
                    }
                } else {
                    // 执行主线程操作：关闭当前对话框并启动快速下单Activity
                    withContext(Dispatchers.Main) {
                        dismissWithoutStateLoss() // 不保存状态关闭对话框
                        val intent = Intent(hostContext, PlaceOrderDialogActivity::class.java)// 通过Intent打开快速下单Activity
                        intent.putExtra("renterDetailVO", result.data)// 传递租户详情VO对象
                        intent.putExtra("orderId", orderId)// 传递订单ID
                        intent.putExtra("pageFrom", pageFrom)// 传递来源页面
                        intent.putExtra("_HIFO_TRK_", trackingSource)// 传递追踪来源参数
                        intent.putExtra("is_recommend", isRecommend)// 传递是否推荐参数
                        startActivity(intent)// 启动快速下单页
                        // Called right after startActivity because overridePendingTransition
                        // applies to the transition that was just started.
                        applyPopupAnimation()// 应用弹出动画
                    }
                }
            } else { // 如果获取失败
                // 执行主线程操作：关闭对话框并显示错误提示
                withContext(Dispatchers.Main) {
                    dismissWithoutStateLoss() // 不保存状态关闭对话框
                    showToast(result.message) // 显示错误消息
                }
            }
        }
    }

    /**
     * requireActivity throws if the fragment is no longer attached, so this must run while the
     * host activity is present.
     */
    protected open fun applyPopupAnimation() {
        requireActivity().overridePendingTransition(R.anim.anim_popup_in, R.anim.anim_popup_out)
    }

    /**
     * Sizes the window to its content and centers it. Outside taps do not cancel it, so the dialog
     * normally stays until initView's flow dismisses it.
     */
    override fun initData() {
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        // 设置对话框不可点击外部取消
        dialog?.setCanceledOnTouchOutside(false)
    }
}

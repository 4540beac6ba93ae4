package com.bz.zh.ui.fastlogin

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAutoLoginBinding
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.vo.QQAutoLoginVO
import com.bz.zh.vo.QuickInfoVO
import com.quamedex.cloudgame.mivevia.MiveviaConfig
import com.quamedex.cloudgame.mivevia.MiveviaPlayActivity
import kotlinx.coroutines.launch

/**
 * 自动上号: fetches the order's quick-login info (/quick/getServerOrderToken) and hands the order
 * to the way it names: WeChat server, QQ protocol login, the cloud phone, or the QQ token login.
 */
class AutoLoginDialog : BaseDialogFragment<DialogAutoLoginBinding>(DialogAutoLoginBinding::inflate) {

    /**
     * The order travels in the arguments bundle, so it is still there when the fragment is
     * recreated.
     */
    companion object FACTORY {
        fun newInstance(qqAutoLoginVO: QQAutoLoginVO): AutoLoginDialog =
            AutoLoginDialog().apply {
                arguments = Bundle().apply { putParcelable("qq_auto_login_vo", qqAutoLoginVO) }
            }
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        // Without an order there is nothing to fetch, so the dialog closes at once.
        val qqAutoLoginVO = arguments?.getParcelable<QQAutoLoginVO>("qq_auto_login_vo") ?: run {
            dismissWithoutStateLoss()
            return
        }
        binding.tvMsg.text = "正在获取上号信息..."
        lifecycleScope.launch {
            val params = hashMapOf<String, Any>(
                "token" to userToken,
                "order_id" to qqAutoLoginVO.orderid.stringOrDefault(),
                "quick_version" to "14"
            )
            // A thrown call counts as a failed response, so the toast shows the default text.
            val response = runCatching { Api.service.getServerOrderToken(params) }.getOrNull()
            val quickInfo = response?.data
            // The answer may arrive after the dialog was removed, when there is no context left
            // for a toast or child dialogs.
            if (!isAdded) return@launch
            if (response?.isSuccess != true || quickInfo == null) {
                showToast(response?.message ?: "获取上号信息失败，请稍后重试")
            } else {
                startLogin(qqAutoLoginVO, quickInfo)
            }
            // Closes on success as well as on failure; the chosen way carries on in its own dialog
            // or activity.
            dismissWithoutStateLoss()
        }
    }

    private fun startLogin(vo: QQAutoLoginVO, quickInfo: QuickInfoVO) {
        val manager = parentFragmentManager
        // The way with the highest weight gives the report source; default_source otherwise.
        val source = quickInfo.quickType?.maxByOrNull { it.weight }?.source ?: quickInfo.defaultSource
        // The first match wins, so when several flags are set the order of these branches decides
        // the way.
        when {
            quickInfo.isWxServer == 1 ->
                WXQuickLoginDialog.newInstance(vo.orderid.stringOrDefault(), vo.gid.stringOrDefault())
                    .showDialog(manager)
            !quickInfo.cloudProtoData.isNullOrEmpty() ->
                QQProto8AutoLoginDialog.newInstance(vo, false).showDialog(manager)
            quickInfo.quickCloud == "privilin" -> HmStartActivity.start(requireContext(), vo, quickInfo, source)
            quickInfo.nlCloudLogin == 1 -> MiveviaPlayActivity.start(requireContext(), MiveviaConfig(
                quickInfo.nlCloudAppid.stringOrDefault(), quickInfo.nlCloudToken.stringOrDefault(),
                getUserCache().get("user_id", "") as String, gamePkg = quickInfo.gameInfo?.packageAndroid.stringOrDefault()))
            else -> QQBackupToken13QLDialog.newInstance(
                isBackupTokenWay = quickInfo.quickToken.isNullOrEmpty() && quickInfo.cloudLogin != 1,
                hwCloud = quickInfo.cloudLogin == 1,
                vpnData = vo.vpnDataVO,
                faceVerifyVo = null,
                reportSource = source,
                qqAutoLoginVo = vo,
                quickInfo = quickInfo,
                gameSign = quickInfo.gameInfo?.signAndroid,
                fastTokenData = null
            ).showDialog(manager)
        }
    }

    override fun initData() {
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // A tap outside cannot close the dialog while the info is being fetched.
        dialog?.setCanceledOnTouchOutside(false)
    }
}

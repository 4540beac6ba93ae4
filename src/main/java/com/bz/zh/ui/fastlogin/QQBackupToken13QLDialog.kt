/*
 * Shows a progress dialog while a QQ game login runs through the view model, and closes itself
 * when the view model reports success or failure. Arguments packed by Factory.newInstance pick one
 * of three paths in initView: hwCloudLogin, a backup-token login triggered through the view
 * model's own event, or autoLogin. Each path starts a RemindCountDownTimer that shares a mutable
 * progress counter with startProgress and finishProgress, and that timer dismisses the dialog if
 * its full duration runs out. A fast-token event instead asks for confirmation and launches
 * StartPrepActivity with the token, order and VPN details as intent extras.
 */
package com.bz.zh.ui.fastlogin

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogBackupTokenAutoLoginBinding
import com.bz.zh.extension.fragmentBooleanArg
import com.bz.zh.extension.fragmentIntArg
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.vo.FastTokenVO
import com.bz.zh.vo.QQAutoLoginVO
import com.bz.zh.vo.QuickFaceVerifySwitchVO
import com.bz.zh.vo.QuickInfoVO
import com.bz.zh.vo.VpnDataVO
import com.quamedex.dfhwcloud.ui.StartPrepActivity
import com.quamedex.dfhwcloud.util.DebugLog
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class QQBackupToken13QLDialog :
    BaseDialogFragment<DialogBackupTokenAutoLoginBinding>(DialogBackupTokenAutoLoginBinding::inflate) {

    /**
     * Scoped to this fragment, so its events last as long as this dialog.
     */
    private val viewModel: QQBackupToken13VM by viewModels()

    /**
     * Read lazily from the arguments on first use; null when the key was not put.
     */
    private val faceVerifyVo by lazy {
        arguments?.getSerializable("face_verify_vo") as QuickFaceVerifySwitchVO?
    }

    private val reportSource by fragmentStringArg("report_source")
    private val gameSign by fragmentStringArg("game_sign")
    private val backupTokenWay by fragmentBooleanArg("is_backup_token_way")
    private val hwCloud by fragmentBooleanArg("is_hw_cloud")
    private val vpnSwitch by fragmentIntArg("vpn_switch")

    private val quickInfo by lazy {
        arguments?.getSerializable("quick_info") as QuickInfoVO?
    }

    private val fastTokenData by lazy {
        arguments?.getSerializable("fast_token_data_vo") as FastTokenVO?
    }

    private val vpnData by lazy {
        arguments?.getParcelable<VpnDataVO>("vpn_data")
    }

    private val qqAutoLoginVo by lazy {
        arguments?.getParcelable<QQAutoLoginVO>("qq_auto_login_vo")
    }

    /**
     * Assigned only by startProgress, which each of the three branches in initView calls before
     * finishProgress or onDestroy cancel it.
     */
    private lateinit var remindDownTimer: CountDownTimer

    override fun initView() {
        // Registered before the branch below posts to backupLoginEvent, so the backup branch's
        // postValue(true) is handled here by backupTokenLogin with this dialog's argument values.
        viewModel.backupLoginEvent().observe(viewLifecycleOwner) {
            with(viewModel) {
                backupTokenLogin(mContext, faceVerifyVo, reportSource, qqAutoLoginVo!!, quickInfo, gameSign,fastTokenData)
            }
        }
        // hwCloud is checked before backupTokenWay, so when both are true only hwCloudLogin runs.
        if (hwCloud) {
            // At 2 s per tick over 30 s there are about 15 ticks: an increment of 7 passes 90 at
            // 91 on the 13th tick and stops the timer, while an increment of 6 reaches only about
            // 90 and lets onFinish dismiss the dialog.
            startProgress(
                (1..10).random(),
                arrayOf(
                    "启动游戏最多需要30秒，请勿退出本页面...",
                    "游戏启动中，请稍候...",
                ), 2 * 1000L, 30 * 1000L
            )
            with(viewModel) {
                hwCloudLogin(reportSource,qqAutoLoginVo!!, quickInfo)
            }
        } else if (backupTokenWay) {
            startProgress(
                (1..10).random(),
                arrayOf(
                    "启动游戏最多需要30秒，请勿退出本页面...",
                    "游戏启动中，请稍候...",
                ), 2 * 1000L, 30 * 1000L
            )

            viewModel.backupLoginEvent().postValue(true)
        } else {
            // Slower path with about 40 ticks: increment 2 tops out near 80, so the timer's
            // onFinish dismisses the dialog at 120 s, while increment 3 passes 90 at 93 and stops
            // the timer instead.
            startProgress(
                (1..5).random(),
                arrayOf(
                    "启动游戏大概需要3秒-60秒，请勿退出本页面...",
                    " 游戏正在启动中，请稍候...",
                ), 3 * 1000L, 120 * 1000L
            )
            with(viewModel) {
                autoLogin(mContext, gameSign,reportSource,qqAutoLoginVo!!, quickInfo)
            }
        }

        // Success fills the bar, stops the timer, posts to auto_login_notification_close for its
        // listeners, then dismisses.
        viewModel.loginSuccessEvent().observe(viewLifecycleOwner) {
            finishProgress()
            LiveEventBus.get<Boolean>("auto_login_notification_close").post(true)
            dismissWithoutStateLoss()
        }

        // Failure shows the event's message as a toast and closes the same way, without touching
        // the progress bar.
        viewModel.loginFailEvent().observe(viewLifecycleOwner) {
            it.showToast()
            LiveEventBus.get<Boolean>("auto_login_notification_close").post(true)
            dismissWithoutStateLoss()
        }
        // Shown as a child dialog; Cancel closes both dialogs, while Confirm closes the tip,
        // builds the launch intent and closes this dialog after starting the activity.
        viewModel.fastTokenEvent().observe(viewLifecycleOwner) { fastToken ->
            CommonTipBtn2Dialog.create().also {
                val message = "游戏过程中会消耗大量流量，请在wifi环境下体验游戏。"
                it.setContent(message)

                it.setLeftButton("取消") {
                    it.dismissWithoutStateLoss()
                    dismissWithoutStateLoss()
                }

                it.setRightButton("确定") {
                    it.dismissWithoutStateLoss()
                    DebugLog.enabled = false
                    val intent = Intent(mContext, StartPrepActivity::class.java).apply {
                        putExtra("base_url", Api.baseUrl + "/")
                        putExtra("ws_url", Api.socketUrl)
                        putExtra("uncode", qqAutoLoginVo?.unlockCode)
                        putExtra("gamepack", quickInfo?.gameInfo?.packageAndroid)
                        putExtra("orderId", qqAutoLoginVo?.orderid)
                        putExtra("app_id", "YOUR_APP_ID")
                        putExtra("app_version_name", "1.0.0")
                        putExtra("app_version_code", 2510)
                        putExtra("isLogin", 1)
                        putExtra("source", reportSource)
                        putExtra("user_token", userToken)
                        putExtra("atoken", fastToken.atoken)
                        putExtra("ptoken", fastToken.ptoken)
                        putExtra("openid", fastToken.openid)
                        putExtra("pfkey", fastToken.pfkey)
                        putExtra("pf", fastToken.pf)
                        putExtra("qqnumber", viewModel.qqNumber())
                        putExtra("isRelease", true)
                        // Host, port and password fall back to the stringOrDefault or intOrDefault
                        // value when vpnData or the field is null; the port is sent as a String.
                        putExtra("host", vpnData?.finalHost.stringOrDefault())
                        putExtra("remotePort", vpnData?.port.intOrDefault().toString())
                        putExtra(
                            "password", vpnData?.pwd.stringOrDefault()
                        )
                        // Forced VPN is on only when the vpn_switch argument, copied from
                        // quickInfo in newInstance, equals 1.
                        putExtra("isforceVPN", vpnSwitch == 1)
                    }
                    startActivity(intent)
                    dismissWithoutStateLoss()
                }
                it.showDialog(childFragmentManager)
            }

        }

    }

    override fun initData() {
        // Stretches the dialog to full width, keeps it centred, and ignores taps outside it so a
        // stray touch does not close it during login.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }


    override fun onDestroy() {
        // Stops the timer so it makes no further callbacks into this dialog once it is destroyed.
        remindDownTimer.cancel()
        super.onDestroy()
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    /**
     * Shows the first message, sets the bar to the new counter's starting 0, then starts a timer
     * that ticks every speedMs for totalMs; the Ref.IntRef is shared, so each tick adds to the
     * same value.
     */
    private fun startProgress(
        increment: Int, messageArray: Array<String>, speedMs: Long, totalMs: Long
    ) {
        binding.tvTip.text = messageArray[0]
        val progress =
            Ref.IntRef()
        binding.progressBar.progress = progress.element
        remindDownTimer =
            RemindCountDownTimer(dialog = this, progress = progress, increment = increment, messages = messageArray, millisInFuture = totalMs, countDownInterval = speedMs)
        remindDownTimer.start()
    }

    /**
     * 结束进度
     */
    private fun finishProgress() {
        // Forces the bar to 100 wherever the timer left it, then cancels so no later tick
        // overwrites it.
        binding.progressBar.progress = 100
        remindDownTimer.cancel()
    }

    companion object Factory {

        fun newInstance(
            isBackupTokenWay: Boolean,
            hwCloud: Boolean,
            vpnData: VpnDataVO?,
            faceVerifyVo: QuickFaceVerifySwitchVO?,
            reportSource: String?,
            qqAutoLoginVo: QQAutoLoginVO?,
            quickInfo: QuickInfoVO?,
            gameSign: String?,
            fastTokenData: FastTokenVO?
        ): QQBackupToken13QLDialog =
            QQBackupToken13QLDialog().apply {
                // Keys must match the names read by the delegates and lazy properties above;
                // vpn_switch is flattened from quickInfo so the fragment reads it as a plain Int.
                arguments = Bundle().apply {
                    putBoolean("is_backup_token_way", isBackupTokenWay)
                    putBoolean("is_hw_cloud", hwCloud)
                    putParcelable("vpn_data", vpnData)
                    putSerializable("face_verify_vo", faceVerifyVo)
                    putString("report_source", reportSource)
                    putParcelable("qq_auto_login_vo", qqAutoLoginVo)
                    putSerializable("quick_info", quickInfo)
                    putInt("vpn_switch", quickInfo?.vpnSwitch.intOrDefault())
                    putString("game_sign", gameSign)
                    putSerializable("fast_token_data_vo",fastTokenData)
                }
            }

        /**
         * Advances the progress bar by a fixed step and shows a random tip on every tick.
         */
        private class RemindCountDownTimer(
            millisInFuture: Long,
            countDownInterval: Long,
            private val dialog: QQBackupToken13QLDialog,
            private val progress: Ref.IntRef,
            private val increment: Int,
            private val messages: Array<String>
        ) : CountDownTimer(millisInFuture, countDownInterval) {

            override fun onTick(millisUntilFinished: Long) {
                // Skips the tick while the binding is null, so no view is touched without one.
                if (dialog.isBindingNull()) {
                    return
                }
                progress.element += increment
                dialog
                    .binding
                    .progressBar
                    .progress = progress.element
                dialog
                    .binding
                    .tvTip
                    .text = messages[Random.nextInt(messages.size)]
                // A CountDownTimer cancelled from onTick does not call onFinish, so the bar stays
                // between 91 and 100 until a success or fail event closes the dialog.
                if (progress.element > 90) {
                    cancel()
                }
            }

            /**
             * Runs only if the full duration passes without the counter going above 90, closing
             * the dialog on that timeout.
             */
            override fun onFinish() {
                dialog.dismissWithoutStateLoss()
            }
        }

    }
}

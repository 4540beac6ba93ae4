/*
 * Drives an SMS-code login screen where the user enters a phone number, requests a code, types it
 * into a split input and is logged in through the shared LoginVM. A ViewFlipper holds the
 * phone-entry page and the code-entry page. Sending a code sets awaitingSmsCode, so the next
 * hintVisible event flips to the code page on a first send and starts the 60-second resend
 * countdown. The isLoginProcessing flag on the view model records which page is showing. initEvent
 * must run before any send, because it wires the observers and creates the timer.
 */
package com.bz.zh.ui.login

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper

import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.cache.MmkvStore
import com.bz.zh.constant.LoginWay
import com.bz.zh.databinding.FragmentLoginSmsBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDeviceCache
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.isZhwyy
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.roundedSolidDrawable
import com.bz.zh.extension.showToast
import com.bz.zh.ui.personinfo.PrivacyAgreeDialog
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DeviceInfo
import com.velraria.util.SpanUtils
import com.velraria.util.StringUtil
import com.bz.zh.util.keyboard.KeyboardUtils
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.AutoLinkStyleTextView
import com.bz.zh.widget.InputListener

import java.util.HashMap

/**
 * Open base fragment. Subclasses can override the protected open hooks to change button styling,
 * timer behaviour or the login request while keeping the same flow.
 */
open class LoginBySmsParentFragment :
    BaseFragment<FragmentLoginSmsBinding>(FragmentLoginSmsBinding::inflate), LazyClickListener {
    // ---------------------------------------------------------------- ViewModel
    protected val viewModel by activityViewModels<LoginVM>()

    // ---------------------------------------------------------------- 验证码倒计时
    private var countDownTimer: CountDownTimer? = null

    // Set when a code is requested, so the hintVisible observer reacts only to a send that is pending.
    private var awaitingSmsCode = false

    /**
     * 登录页切换到 输入手机号 页
     */
    private fun showPhoneInputPage() {
        // Clearing the flag makes the next successful send flip forward to the code page again
        // instead of only restarting the timer.
        viewModel.isLoginProcessing = false

        binding.authViewFlipper.setInAnimation(requireContext(), R.anim.auth_anim_push_in_from_left)
        binding.authViewFlipper.setOutAnimation(
            requireContext(),
            R.anim.auth_anim_push_out_to_right
        )
        // Goes back from the code page to the phone page, with animations mirroring those in
        // showCodeSentState.
        binding.authViewFlipper.showPrevious()
    }

    private fun checkPrivacyAndSendCode() {
        // If the agreement box is already ticked, the code is sent at once. Otherwise the privacy
        // dialog is shown and the send happens only from its agree callback.
        if (viewModel.isAgreementChecked) {
            sendSmsCode()
            return
        }
        PrivacyAgreeDialog.newInstance().apply {
            setAgreeCallback {
                viewModel.isAgreementChecked = true
                // Ticking the box here also fires its checked-change listener, which writes the
                // same flag again and records a tracking event.
                binding.protocolCheckBox.isChecked = true
                sendSmsCode()
            }
        }.also { it.showDialog(childFragmentManager) }
    }

    /**
     * 发送短信登录验证码
     */
    private fun sendSmsCode() {
        // Strips the spaces added by the formatting watcher, so "138 1234 5678" is sent as
        // "13812345678".
        val phone = binding.phoneEdit.text.toString().replace(" ", "")
        // Set before the request so the hintVisible observer acts on the response to this send and
        // ignores unrelated emissions.
        awaitingSmsCode = true
        viewModel.getSmsLoginCode(phone)
    }

    /**
     * 短信登录
     *
     * @param smsCode
     */
    protected open fun loginWithSmsCode(smsCode: String) {
        KeyboardUtils.showKeyboard(binding.phoneEdit)

        val phoneText = binding.phoneEdit.text.toString().replace(" ", "")
        // Validation runs on the phone field's current text, not on the number the code was sent
        // to. An invalid number shows a toast and no login request is made.
        if (!StringUtil.isValidPhone(phoneText)) {
            showToast("请输入正确的手机号")
            return
        }

        val map = HashMap<String, Any>()
        // Device id read from the MMKV device cache and sent along with the code.
        val uniqueId =
            MmkvStore.getCacheString(getDeviceCache(), "device_uniqueId")

        map["uniqueId"] = uniqueId

        map["phone"] = phoneText
        map["code"] = smsCode
        map["device_type"] = "33"

        map["imei"] = DeviceInfo.instance.getDeviceId(requireContext())

        map["login_code"] = 0

        // Hands the request map to the view model, which performs the login for the CODELOGIN way.
        viewModel.loginStart(requireActivity(), LoginWay.CODELOGIN, map)
    }

    /**
     * 重置发送验证码文本为 "重新获取"
     */
    protected open fun resetResendButton() {
        // Shows the resend label again and re-enables the button. Used when the view model signals
        // a login fallback, after the countdown has been cancelled.
        binding.resendCodeText.setText(R.string.str_resend_sms)
        binding.resendCodeText.isEnabled = true

        binding.resendCodeText.setTextColor(getColorValue(requireContext(), R.color.color_df_white))
        binding.resendCodeText.background = requireContext().roundedGradientDrawable()
    }

    /**
     * 显示已发送验证码状态（切换到下一个ViewFlipper页面）
     */
    protected open fun showCodeSentState() {
        // Marks the code page as showing, so later sends (resends) only restart the timer without
        // flipping pages again.
        viewModel.isLoginProcessing = true

        binding.receiveCodeTipText.visibility = View.VISIBLE

        // Uses the formatted text with its spaces, so the tip shows the number as it was typed.
        val phone = binding.phoneEdit.text.toString().trim()
        val setSmsTip = binding.sendSmsTipText
        val ss = SpanUtils()
        ss.append("验证码已发送到\n")
        ss.append(phone)
        ss.create()

        ss.setFontSize(21, true)

        setSmsTip.text = ss.build()

        binding.authViewFlipper.setInAnimation(requireContext(), R.anim.auth_anim_push_in_from_right)
        binding.authViewFlipper.setOutAnimation(requireContext(), R.anim.auth_anim_push_out_to_left)
        binding.authViewFlipper.showNext()

        // Posted so focus and the soft keyboard are requested after the flipper switch has been
        // queued, on the newly shown code input.
        binding.smsSplitEdit.post {
            binding.smsSplitEdit.requestFocus()
            KeyboardUtils.showKeyboardWithFlags(binding.smsSplitEdit, 0)
        }
    }

    /**
     * 更新"获取验证码"按钮状态
     * 当手机号为11位时启用按钮，否则禁用
     */
    protected open fun updateGetCodeButton(s: Editable?) {
        // A length of 13 means 11 digits plus the two spaces inserted by the formatter. The button
        // is enabled only at exactly this length, and any other length, including empty or null,
        // disables it.
        if (!s.isNullOrEmpty() && s.length == 13) {
            binding.getCodeText.isEnabled = true

            // Enabled styling has two variants, an alpha/solid background or the gradient
            // background, chosen by "zhwyy".isZhwyy.
            if ("zhwyy".isZhwyy) {
                binding.getCodeText.alpha = 1f
                binding.getCodeText.background = requireContext().roundedSolidDrawable()
                binding.getCodeText.setTextColor(Color.parseColor("#1EFD91"))
            } else {
                binding.getCodeText.background = requireContext().roundedGradientDrawable()
                binding.getCodeText.setTextColor(
                    getColorValue(
                        requireContext(),
                        R.color.color_df_white
                    )
                )
            }
        } else {
            binding.getCodeText.isEnabled = false
            binding.getCodeText.setTextColor(
                getColorValue(
                    requireContext(),
                    R.color.color_df_white
                )
            )
            // When disabled, one variant dims the button with alpha 0.2 and the other swaps in the
            // disabled gradient.
            if ("zhwyy".isZhwyy) {
                binding.getCodeText.alpha = 0.2f
            } else {
                binding.getCodeText.background = requireContext().roundedDisabledGradientDrawable()
            }
        }
    }

    // ---------------------------------------------------------------- 重写方法

    override val trackerVO: ScreenAutoTrackerVO
        get() = ScreenAutoTrackerVO("示例应用-手机登录", "示例应用-手机登录")

    /**
     * Registers click handling, input watchers and view-model observers, then builds the countdown
     * timer. The timer must exist before hintVisible fires, or countDownTimer?.start() does
     * nothing.
     */
    override fun initEvent() {
        binding.phoneClearImage.setOnClickListener(this)
        binding.getCodeText.setOnClickListener(this) // 获取验证码按钮
        binding.resendCodeText.setOnClickListener(this)

        initInputWatchers()

        viewModel.hintVisible.observe(viewLifecycleOwner) {
            // Drops emissions that arrive with no pending send, such as a value redelivered when
            // the view is recreated.
            if (!awaitingSmsCode) return@observe
            awaitingSmsCode = false
            // On a first send this flips to the code page. On a resend the page is already
            // showing, so only the timer restarts below.
            if (!viewModel.isLoginProcessing) {
                showCodeSentState()
                viewModel.agreementDialog.postValue(false)
            }
            // Calling start on an existing CountDownTimer begins a fresh 60-second run.
            countDownTimer?.start()
        }

        viewModel.popupVisible.observe(
            viewLifecycleOwner
        ) { checkFlag -> binding.protocolCheckBox.isChecked = checkFlag }
        viewModel.antiIndulgeDialog.observe(
            viewLifecycleOwner
        ) { if (it) KeyboardUtils.showKeyboard(binding.smsSplitEdit) }
        viewModel.bindPhoneRequired.observe(
            viewLifecycleOwner
        ) { showFlag -> if (showFlag) showPhoneInputPage() }
        // Any emission, whatever its value, stops the countdown and restores the resend button at
        // once.
        viewModel.needLoginFallback.observe(
            viewLifecycleOwner
        ) {
            countDownTimer?.cancel()
            resetResendButton()
        }

        binding.protocolCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            viewModel.isAgreementChecked = isChecked
            ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // 初始化协议点击事件
        binding.protocolText.setOnClickCallBack(object :
            AutoLinkStyleTextView.ClickCallback {
            override fun onClick(position: Int) {
                // Position 0 opens the platform service protocol and position 1 opens the user
                // privacy protocol in a WebActivity. Other positions are ignored.
                when (position) {
                    0 -> {
                        WebActivity.start(
                            requireContext(),
                            getFormattedString(
                                requireContext(),
                                R.string.platform_server_protocol
                            )
                        )
                    }

                    1 -> {
                        WebActivity.start(
                            requireContext(),
                            getFormattedString(requireContext(), R.string.user_privacy_protocol)
                        )
                    }
                }
            }
        })

        // 初始化倒计时
        countDownTimer = createCountDownTimer()
    }

    /**
     * 重新发送验证码
     */
    protected open fun resendCode() {
        // A resend skips the privacy check, which was already passed on the first send.
        sendSmsCode()
    }

    override fun onClick(view: View?) {
        // Runs the LazyClickListener default handling first, then records the click for tracking.
        super<LazyClickListener>.onClick(view)

        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    override fun onDestroyView() {
        // Cancelled before the view is torn down, so no tick or finish callback touches views of a
        // destroyed hierarchy.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onLazyClick(view: View?) {
        when (view?.id) {
            R.id.iv_phone_clear -> {
                // Clearing the text fires both phone watchers, which hide the clear icon and
                // disable the get-code button.
                binding.phoneEdit.setText("")
            }

            R.id.tv_get_code -> checkPrivacyAndSendCode() // 获取验证码按钮

            R.id.tv_resend_code -> resendCode()
        }
    }

    /**
     * 创建验证码倒计时
     */
    protected open fun createCountDownTimer(): CountDownTimer {
        // Runs 60 s with 1 s ticks. Each tick shows whole seconds left, e.g. 42700 ms becomes
        // "42".
        return object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The disabled styling is applied only once per run, on the first tick where the
                // button is still enabled.
                if (binding.resendCodeText.isEnabled) {
                    binding.resendCodeText.isEnabled = false

                    binding.resendCodeText.setTextColor(
                        getColorValue(
                            this@LoginBySmsParentFragment.requireContext(),
                            R.color.color_df_white
                        )
                    )
                    binding.resendCodeText.background =
                        this@LoginBySmsParentFragment.requireContext().roundedDisabledGradientDrawable()
                }
                binding.resendCodeText.text = getFormattedString(
                    requireContext(),
                    R.string.str_resend_sms_seconds_countdown,
                    (millisUntilFinished / 1000).toString()
                )
            }

            override fun onFinish() {
                binding.resendCodeText.setText(R.string.str_resend_sms)
                binding.resendCodeText.isEnabled = true

                // When finished, the button is re-enabled, and its text colour depends on
                // "zhwyy".isZhwyy.
                if ("zhwyy".isZhwyy) {
                    binding.resendCodeText.setTextColor(
                        getColorValue(
                            this@LoginBySmsParentFragment.requireContext(),
                            R.color.color_df_theme_text
                        )
                    )
                } else {
                    binding.resendCodeText.setTextColor(
                        getColorValue(
                            this@LoginBySmsParentFragment.requireContext(),
                            R.color.color_df_white
                        )
                    )
                }
                binding.resendCodeText.background =
                    this@LoginBySmsParentFragment.requireContext().roundedGradientDrawable()
            }
        }
    }

    // ---------------------------------------------------------------- 输入框监听
    /**
     * 初始化输入框监听
     */
    protected open fun initInputWatchers() {
        // === 手机号输入监听 ===
        // 限制总长度为13（3+1+4+1+4）
        binding.phoneEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))

        // Reformats the phone text into 3-4-4 groups as the user types or deletes. Spaces are kept
        // only at indices 3 and 8, and every other space is dropped. A space is inserted before
        // the character that brings the builder to length 4 or 9. For example, typing a 4th digit
        // into "138" gives s="1381", the builder becomes "138 1", and the text is replaced.
        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) return

                val digitsOnly = StringBuilder()
                for (i in s.indices) {
                    if (i == 3 || i == 8 || s[i] != ' ') {
                        digitsOnly.append(s[i])
                        if (digitsOnly.length == 4 || digitsOnly.length == 9) {
                            // 插入空格（最多在第3、第8位插入一次）
                            if (digitsOnly[digitsOnly.length - 1] != ' ') {
                                digitsOnly.insert(digitsOnly.length - 1, ' ')
                            }
                        }
                    }
                }

                // The reformatted setText triggers this watcher again, but that pass matches its
                // own output and stops.
                if (digitsOnly.toString() != s.toString()) {
                    // 若格式变化了，重新赋值并保持光标位置
                    var cursor = start + 1
                    // If start is past the end of the rebuilt text, the text is not replaced.
                    if (start < digitsOnly.length) {
                        if (digitsOnly[start] == ' ') {
                            if (before == 0) cursor++
                            else cursor--
                        } else {
                            if (before == 1) cursor--
                        }
                        binding.phoneEdit.setText(digitsOnly.toString())
                        binding.phoneEdit.setSelection(cursor)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // 更新清除按钮显示状态
        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every change, including the formatter's own setText, so the clear icon
            // and get-code button always match the final text.
            override fun afterTextChanged(s: Editable?) {
                binding.phoneClearImage.visibility = if (!s.isNullOrEmpty()) View.VISIBLE
                else View.GONE

                // 更新获取验证码按钮状态
                updateGetCodeButton(s)
            }
        })

        // 键盘完成键触发获取验证码
        binding.phoneEdit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard's Done action follows the same privacy-check-and-send path as the
                // get-code button.
                checkPrivacyAndSendCode()
                return@OnEditorActionListener false
            }
            return@OnEditorActionListener false
        })

        // === 验证码输入监听 ===
        binding.smsSplitEdit.setOnInputListener(object : InputListener {
            // Fired by the split input once the full code has been entered, and starts the login
            // immediately with no further tap.
            override fun onInputComplete(smsCode: String) {
                // 调用登录逻辑
                loginWithSmsCode(smsCode)
            }
        })
    }
}

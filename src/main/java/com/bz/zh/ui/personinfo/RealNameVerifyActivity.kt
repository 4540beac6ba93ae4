package com.bz.zh.ui.personinfo

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityRealNameVerifyBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.userCache
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.ui.web.WebActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 实名认证: name and ID card number, with a face check when the server's face switch is on.
 * Callers pass event (the scene), needFaceVerify and pageFrom; a success sets result 1000.
 */
class RealNameVerifyActivity :
    BaseAppCompatActivity<ActivityRealNameVerifyBinding>(ActivityRealNameVerifyBinding::inflate) {

    val vm: RealNameVerifyVM by viewModels()
    /**
     * Both extras are sent to the face switch, and event is also sent with the submission.
     */
    private val event: Int by activityIntArg("event")
    private val needFaceVerify: String by activityStringArg("needFaceVerify")

    /**
     * 1 实名认证, 2 实名认证加人脸核验; 0 until the face switch has answered.
     */
    var verifyType = 0
        /**
         * Other classes may read verifyType, but only the face switch answer sets it.
         */
        private set
    private var verifyId = ""

    override fun initView() {
        binding.titleBar.setTitle("实名认证")
        binding.titleBar.rightView.text = "帮助"
        vm.fetchVerifyGuide(userToken).observe(this) { response ->
            val guide = response.data ?: return@observe
            binding.tvGuide.text = guide.text
            if (!guide.url.isNullOrEmpty()) {
                // The guide is clickable only when the server sends a non-empty url.
                binding.tvGuide.setOnClickListener { WebActivity.start(this, guide.url) }
            }
        }
        vm.fetchFaceSwitch(userToken, event, needFaceVerify).observe(this) { response ->
            verifyType = if (response.data?.faceSwitch == 1) 2 else 1
            verifyId = response.data?.verifyId.stringOrDefault()
        }
        // Runs alongside the guide and face switch requests, with no ordering between them.
        lifecycleScope.launch { loadVerifyStatus() }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener(BackClickAction(this))
        binding.titleBar.setOnRightClickListener(HelpClickAction(this))
        binding.tvModifyAuthName.setOnClickListener {
            startActivity(Intent(this, CustomerServiceActivity::class.java))
        }
        binding.tvSubmit.setOnClickListener { onSubmitClick() }
        // LivenessActivity (only_face) hands the face image back through this event.
        LiveEventBus.get<String>("real_name_image_base64").observe(this) { submitFaceData(true, it) }
    }

    private fun onSubmitClick() {
        if (binding.etName.text.isNullOrBlank() || binding.etIdCard.text.isNullOrBlank()) {
            showToast("请填写真实姓名和身份证号")
            return
        }
        // verifyType 0 (switch not answered yet) and 1 both submit at once with an empty image.
        if (verifyType != 2) {
            submitFaceData(true, "")
            return
        }
        // Name and ID card are trimmed here as in submitFaceData, so the face check and the
        // submission carry the same values.
        startActivity(Intent(this, LivenessActivity::class.java).apply {
            putExtra("verify_id", verifyId)
            putExtra("userName", binding.etName.text.toString().trim())
            putExtra("id_card", binding.etIdCard.text.toString().trim())
            putExtra("only_face", true)
            putExtra("real_name_scene", 1)
        })
    }

    /**
     * Submits the name, the ID card and the face image (empty without a face check). A first
     * failure offers one retry with the same data; a failed retry can only close the page.
     */
    fun submitFaceData(isFirst: Boolean, faceData: String) {
        val params = hashMapOf<String, Any>(
            "token" to userToken,
            "id_name" to binding.etName.text.toString().trim(),
            "id_card_no" to binding.etIdCard.text.toString().trim(),
            "event" to event,
            "verify_id" to verifyId,
            "image" to faceData
        )
        // Loading goes off on any response, success or failure.
        loadingState.value = true
        vm.submitRealNameInfo(params).observe(this) { response ->
            loadingState.value = false
            if (response.isSuccess) {
                vm.recordFirstAuthTime()
                // user_verify is one of the flags WithdrawalActivity checks before a withdrawal.
                userCache.put("user_verify", true)
                showSuccess()
            } else {
                val dialog = CommonTipBtn2Dialog.create()
                dialog.setTitle("认证失败")
                dialog.setContent(response.message)
                if (isFirst) {
                    dialog.setLeftButton("关闭", DoRealNameCloseAction(this))
                    dialog.setRightButton("重试", DoRealNameRetryAction(this, faceData))
                } else {
                    // A failed retry hides the left button, leaving only close.
                    dialog.setHideButtons(hideLeft = true)
                    dialog.setRightButton("关闭", DoRealNameCloseAction(this))
                }
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    /**
     * With a real-name activity cached, the result dialog offers its prize page; either way the
     * page then closes with result 1000.
     */
    private fun showSuccess() {
        val title = userCache.getString("real_name_back_title")
        val url = userCache.getString("real_name_success_url")
        // Both the title and the url must be cached. If either is empty, a toast shows and the
        // page closes.
        if (title.isEmpty() || url.isEmpty()) {
            showToast("实名认证成功")
            DoRealNameFinishAction(this).invoke()
            return
        }
        val dialog = RealNameSwitchDialog.newInstance(title, isRealNameResultDialog = true)
        dialog.setConfirmCallback(DoRealNameFinishAction(this))
        // Cancel, not confirm, opens the prize page. Both then close the page with result 1000.
        dialog.setCancelCallback {
            WebActivity.start(this, url)
            DoRealNameFinishAction(this).invoke()
        }
        dialog.showDialog(supportFragmentManager)
    }
}

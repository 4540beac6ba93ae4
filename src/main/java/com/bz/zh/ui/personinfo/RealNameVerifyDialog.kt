/*
 * Shows a dialog that prompts the user toward real-name verification. newInstance packs isForce,
 * pageFrom, event and needFaceVerify into the arguments, and the delegates and initView read them
 * back. initView uses user cache entries to set the title text, the award row and the follow-up
 * prompt. The later button dismisses the dialog; when the dialog is not forced, it calls
 * onBackListener and may queue a RealNameSwitchDialog. The go button dismisses the dialog and
 * opens RealNameVerifyActivity with the same three values.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRealNameVerifyBinding
import com.bz.zh.extension.fragmentIntArg
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.loadCircleImage
import com.bz.zh.extension.userCache
import com.velraria.util.GsonUtils
import com.bz.zh.util.x.ActivityDialogTask
import com.bz.zh.util.x.DialogHelper
import com.bz.zh.vo.RealNameAwardData
import com.google.gson.reflect.TypeToken

class RealNameVerifyDialog : BaseDialogFragment<DialogRealNameVerifyBinding>(DialogRealNameVerifyBinding::inflate) {
    /**
     * Nullable and lazy: it is null only when no arguments were set, and then the checks against 1
     * and 2 below both fail.
     */
    private val pageFrom by lazy { arguments?.getInt("pageFrom", 0) }
    private val event: Int by fragmentIntArg("event")
    private val needFaceVerify: String by fragmentStringArg("needFaceVerify")
    private var onBackListener: (() -> Unit)? = null
    /**
     * Subclassing keeps the generic List<RealNameAwardData> type at runtime, so Gson can build
     * typed elements instead of raw maps.
     */
    private class AwardListType : TypeToken<List<RealNameAwardData>>()
    companion object {
        /**
         * These bundle keys must match the ones read by the delegates above and by the isForce
         * lookup in initView.
         */
        fun newInstance(isForce: Boolean = false, pageFrom: Int = 0, event: Int = 0, needFaceVerify: String = "") = RealNameVerifyDialog().apply {
            arguments = Bundle().apply {
                putBoolean("isForce", isForce)
                putInt("pageFrom", pageFrom)
                putInt("event", event)
                putString("needFaceVerify", needFaceVerify)
            }
        }
    }

    override fun initView() {
        if (userCache.getInt("abnormal_zt") == 1)
            binding.titleText.text = "您的身份信息存在异常，为保证您的正常使用，请重新填写真实的身份信息。"

        val awardInfo = userCache.getString("real_name_award_info")
        if (awardInfo.isNotEmpty()) {
            // Only pageFrom 1 or 2 shows awards; 0, the default, skips showAwardInfo.
            if (pageFrom == 1) {
                showAwardInfo(awardInfo)
            } else if (pageFrom == 2) {
                showAwardInfo(awardInfo)
            }
        }

        // The unchecked cast throws when the arguments or the key are missing, so create the
        // dialog only through newInstance.
        val isForce = arguments?.get("isForce") as Boolean
        if (isForce) {
            binding.laterButton.visibility = View.GONE
        }
        binding.laterButton.setOnClickListener {
            // The dialog is dismissed first, so the listener and any follow-up dialog run after it
            // has closed.
            dismissWithoutStateLoss()
            if (!isForce) {
                onBackListener?.invoke()
                val title = userCache.getString("real_name_back_title")
                val content = userCache.getString("real_name_back_content")
                if (title.isNotEmpty() && content.isNotEmpty()) {
                    // The switch dialog is queued only for pageFrom 2 and only when both cached
                    // strings are non-empty.
                    if (pageFrom == 2) {
                        DialogHelper.getInstance().show(
                            ActivityDialogTask(
                                requireActivity(),
                                RealNameSwitchDialog.newInstance(
                                    title,
                                    content,
                                    false,
                                    pageFrom ?: 0,
                                    needFaceVerify,
                                    event
                                ),
                                2
                            )
                        )
                    }
                }
            }
        }

        binding.goButton.setOnClickListener {
            dismissWithoutStateLoss()
            // The same three values go to the activity, so it continues the same flow.
            val intent = Intent(hostContext, RealNameVerifyActivity::class.java)
            intent.putExtra("pageFrom", pageFrom)
            intent.putExtra("event", event)
            intent.putExtra("needFaceVerify", needFaceVerify)
            startActivity(intent)
        }
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // Back and outside touches still cancel the dialog even when isForce has hidden the later
        // button.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true) // 点击界面外是否能取消
    }

    private fun showAwardInfo(listData: String) {
        try {
            val awards = GsonUtils
                .fromJson2(listData, AwardListType().type) as List<RealNameAwardData>?
            if (awards != null && awards.size > 2) {
                binding.awardsLayout.visibility = View.VISIBLE
                binding.award1Icon.loadCircleImage(hostContext, awards[0].img)
                binding.award2Icon.loadCircleImage(hostContext, awards[1].img)
                binding.award3Icon.loadCircleImage(hostContext, awards[2].img)
                binding.award1NameText.text = awards[0].name
                binding.award2NameText.text = awards[1].name
                binding.award3NameText.text = awards[2].name
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    /**
     * The listener is called only from the later button when the dialog is not forced.
     */
    fun setOnBackListener(listener: (() -> Unit)?) {
        onBackListener = listener
    }
}

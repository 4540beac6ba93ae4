/*
 * Shows a centered dialog about an account restriction that does not close on an outside tap, and
 * can offer an appeal. newInstance packs the title, message, scene id and two int flags into the
 * fragment arguments. The delegated properties read those arguments back when initView binds them.
 * The appeal button either shows a pending-appeal notice or opens AccountExceptionAppealActivity,
 * and each of these paths then dismisses this dialog.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAccountExceptionAppealBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.fragmentIntArg
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.setMarginsFromDimens
import com.bz.zh.ui.main.CommonTipBtn2Dialog

class AccountExceptionAppealDialog : BaseDialogFragment<DialogAccountExceptionAppealBinding>(DialogAccountExceptionAppealBinding::inflate) {

    /**
     * Each of these is read from the arguments bundle under the matching companion key, so the
     * dialog is expected to be built through newInstance, which sets all five keys.
     */
    private val title: String by fragmentStringArg(KEY_TITLE)
    private val message: String by fragmentStringArg(KEY_MSG)
    private val sceneId: String by fragmentStringArg(KEY_SCENE_ID)
    private val appealStatus: Int by fragmentIntArg(KEY_APPEAL_STATUS)
    private val appealSwitch: Int by fragmentIntArg(KEY_APPEAL_SWITCH)

    override fun initView() {
        binding.title.text = title
        binding.msg.text = message
        // A switch value of 0 removes the appeal button and gives the confirm button dp20 margins
        // on two sides, since it is then the only button left.
        if (appealSwitch == 0) {
            binding.appeal.visibility = View.GONE
            binding.sure.setMarginsFromDimens(mContext, R.dimen.dp20, 0, R.dimen.dp20, 0)
        }

        binding.sure.setOnClickListener {
            dismissWithoutStateLoss()
        }
        binding.appeal.clickWithTrigger {
            if (appealStatus == 1) {
                //处理中不能申诉，需要提示
                val commonTipDialog = CommonTipBtn2Dialog.create()
                commonTipDialog.setTitle("温馨提示")
                commonTipDialog.setContent("已收到您的申诉，小刀已为您加急审核，请耐心等待")
                commonTipDialog.setHideButtons(true, false)
                commonTipDialog.setRightButton("我知道了") {
                    it.dismissWithoutStateLoss()
                }
                // The tip is shown on the activity's fragment manager rather than on this dialog,
                // so it stays up after the dismiss on the next line.
                commonTipDialog.showDialog(requireActivity().supportFragmentManager)
                dismissWithoutStateLoss()

            } else {
                val intent = Intent(mContext, AccountExceptionAppealActivity::class.java)
                intent.putExtra("sceneId", sceneId)
                // Both checks run in turn, so a title containing both keywords ends with
                // func_point set to rent_order, and a title with neither keyword sends no
                // func_point extra at all.
                if (title.contains("提现")) {
                    intent.putExtra("func_point", "withdraw")
                }
                if (title.contains("下单")) {
                    intent.putExtra("func_point", "rent_order")
                }
                startActivity(intent)
                dismissWithoutStateLoss()
            }
        }
    }

    override fun initData() {
        // Here -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog?.window?.setLayout(-1, -2)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MSG = "msg"
        private const val KEY_SCENE_ID = "sceneId"
        private const val KEY_APPEAL_STATUS = "appeal_status"
        private const val KEY_APPEAL_SWITCH = "appeal_switch"

        fun newInstance(title: String, msg: String, sceneId: String, appealSwitch: Int, appealStatus: Int): AccountExceptionAppealDialog {
            val dialog = AccountExceptionAppealDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_MSG, msg)
            bundle.putString(KEY_SCENE_ID, sceneId)
            bundle.putInt(KEY_APPEAL_STATUS, appealStatus)
            bundle.putInt(KEY_APPEAL_SWITCH, appealSwitch)
            dialog.arguments = bundle
            return dialog
        }
    }

}

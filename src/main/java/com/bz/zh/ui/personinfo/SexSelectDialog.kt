/*
 * A bottom dialog with a two-item wheel for choosing 男 or 女. Confirming sends the choice as type 3
 * through PersonInfoVM.updateProfile. On status 1 it posts the value on the "modify_sex"
 * LiveEventBus channel, stores it under "user_sex" in userCache and dismisses. A failure also
 * dismisses, after toasting the message, so the dialog closes either way. initData lays the window
 * out full width at the bottom.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogSexSelectBinding
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener

class SexSelectDialog : BaseDialogFragment<DialogSexSelectBinding>(DialogSexSelectBinding::inflate) {

    val viewModel: PersonInfoVM by viewModels()
    /**
     * Starts as 男, the first wheel entry, and changes only when the selection listener fires, so
     * confirming before any scroll sends 男.
     */
    private var selectedSex = "男"

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        binding.apply {
            wheelView.setData(listOf("男", "女"))
            wheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    wheelView: WheelView,
                    data: ArrayWheelAdapter<*>,
                    position: Int
                ) {
                    // A null selected item becomes "", which the mapping below treats like 女.
                    selectedSex = binding.wheelView.selectedItem as String? ?: ""
                }
            })
            confirmButton.setOnClickListener {
                val parameters = HashMap<String, Any>()
                parameters["token"] = userToken
                parameters["type"] = 3
                // 男 maps to 1; any other string, including "", maps to 2.
                parameters["value"] = if (selectedSex == "男") 1 else 2
                loadingState.value = true
                viewModel.updateProfile(parameters).observe(viewLifecycleOwner) { response ->
                    loadingState.value = false
                    if (response?.status == 1) {
                        showToast("性别修改成功")
                        // The same string is posted to listeners and cached, so observers and
                        // userCache stay in step.
                        LiveEventBus.get<String>("modify_sex").post(selectedSex)
                        userCache.put("user_sex", selectedSex)
                        dismissWithoutStateLoss()
                    } else {
                        showToast(response.message)
                        dismissWithoutStateLoss()
                    }
                }
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            cancelButton.setOnClickListener {
                dismissWithoutStateLoss()
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun initData() {
        // The window can be null before the dialog exists; let then skips all layout changes.
        dialog?.window?.let { window ->
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) //可以改变弹窗位置
            window.setWindowAnimations(R.style.DialogAnimationPreview)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }
}

/*
 * Shows a bottom-anchored dialog for editing the user's nickname. A tap on the confirm view trims
 * the input and rejects empty text or text that StringUtil flags. It then asks PersonInfoVM to
 * update the field and observes the returned LiveData. On status 1 it caches the new alias under
 * user_alias, posts true on the update_main_person_info bus and closes. Any other status shows the
 * server message if there is one and also closes.
 */
package com.bz.zh.ui.personinfo

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAliasBinding
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.net.ApiResponse
import com.velraria.util.StringUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class AliasDialog : BaseDialogFragment<DialogAliasBinding>(DialogAliasBinding::inflate), View.OnClickListener {

    val viewModel: PersonInfoVM by viewModels()

    override fun initView() {
        binding.ok.setOnClickListener(this)
        // Focus is requested here and initData sets the soft input mode to ALWAYS_VISIBLE, so the
        // keyboard opens with the dialog over the alias field.
        binding.alias.requestFocus()
        binding.alias.setFocusable(true)
        binding.alias.setFocusableInTouchMode(true)
    }

    override fun initData() {
        dialog?.window?.setLayout(-1, -2)
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialog?.window?.setWindowAnimations(R.style.DialogAnimationPreview)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                val alias = binding.alias.text.toString().trim()
                if (TextUtils.isEmpty(alias)) {
                    showToast("请输入昵称")
                    return
                }
                val filtered = StringUtil.containsInvalidChars(alias)
                if (filtered) {
                    showToast("请输入不含表情的昵称")
                    return
                }

                // The loading flag is set before the request and cleared in the observer on any
                // response, whether it succeeds or not.
                loadingState.value = true
                val liveData: LiveData<ApiResponse<String>> = viewModel.updateUserField(userToken, 1, alias)
                liveData.observe(viewLifecycleOwner, Observer { response: ApiResponse<String>? ->
                    loadingState.value = false
                    // A null response also lands in this branch, since null is not equal to 1, and
                    // it dismisses the dialog without a toast.
                    if (1 != response?.status) {
                        if (null != response?.message) {
                            showToast(response.message)
                        }
                        dismiss()
                    } else {
                        showToast("昵称修改成功")
                        userCache.putString("user_alias", alias)
                        LiveEventBus.get<Boolean>("update_main_person_info").post(true)
                        dismiss()
                    }
                })
            }
        }
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}

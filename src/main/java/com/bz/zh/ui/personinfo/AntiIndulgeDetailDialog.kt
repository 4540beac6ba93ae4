/*
 * Acts as a loading popup. It requests the anti-indulgence info with userToken, then either opens
 * AntiIndulgeDetailActivity with the result under the "data" extra or toasts the server message,
 * and it dismisses itself in both cases.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogLoadingBinding
import com.bz.zh.extension.showToast
import java.io.Serializable

class AntiIndulgeDetailDialog :
    BaseDialogFragment<DialogLoadingBinding>({ DialogLoadingBinding.inflate(it) }) {


    companion object {
        fun newInstance() = AntiIndulgeDetailDialog()
    }

    val viewModel: AntiIndulgeVM by viewModels()

    override fun getDialogTheme() = R.style.TipDialog

    override fun initView() {
        viewModel.getAntiIndulgeInfo(userToken)
            .observe(viewLifecycleOwner) {
                if (it.isSuccess()) {
                    val intent = Intent(hostContext, AntiIndulgeDetailActivity::class.java)
                    // The key must match the "data" extra that AntiIndulgeDetailActivity reads
                    // back as AntiIndulgeInfoVO.
                    intent.putExtra("data", it.data as Serializable?)
                    startActivity(intent)
                } else {
                    showToast(it.message)
                }
                // Runs after both branches, so the popup closes once a response arrives, whether
                // or not it succeeded.
                dismissWithoutStateLoss()
            }
    }

    override fun initData() {
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }
}

/*
 * A dialog that shows an award image and a confirm text drawn with a vertical gradient. Tapping
 * the text opens the URL given to newInstance in WebActivity and closes the dialog, while tapping
 * the image only closes it. The URL is carried in the fragment arguments, which are restored when
 * the fragment is recreated. initData makes the window full width, centers it and lets a touch
 * outside cancel it.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogKingGameBinding
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.ui.web.WebActivity

class KingGameDialog : BaseDialogFragment<DialogKingGameBinding>(DialogKingGameBinding::inflate) {

    companion object {
        fun newInstance(data: String): KingGameDialog {
            val fragment = KingGameDialog()
            val args = Bundle()
            args.putString("urlString", data)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The gradient runs from y 0 down to the text size, so with a 48 px text size the color change
     * spans those 48 px. CLAMP holds the end color past that height.
     */
    private fun applyGradientText(view: TextView) {
        val shader = android.graphics.LinearGradient(
            0f,
            0f,
            0f,
            view.paint.textSize,  // 渐变高度 = 文字高度
            android.graphics.Color.parseColor("#FFF9EE"),  // 开始颜色（顶部）
            android.graphics.Color.parseColor("#FFD368"),  // 结束颜色（底部）
            android.graphics.Shader.TileMode.CLAMP
        )
        view.paint.shader = shader
        // Forces a redraw so the new shader shows without waiting for another layout or text
        // change.
        view.invalidate() // 刷新 UI
    }

    override fun initView() {
        val textview = binding.confirmText
        applyGradientText(textview)
        val url = arguments?.getString("urlString").stringOrDefault()
        binding.apply {
            awardImage.setOnClickListener {
                // The state-loss variant is used so dismissing does not throw if the host's state
                // has already been saved.
                dismissAllowingStateLoss()
            }
            confirmText.setOnClickListener {
                WebActivity.start(hostContext, url)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}

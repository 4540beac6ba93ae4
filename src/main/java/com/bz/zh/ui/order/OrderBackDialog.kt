/*
 * Shows a return-to-order popup whose layout, images, button text and button action are chosen
 * from the pop_type and is_join fields of an OrderBackVO passed through the arguments. initView
 * reads that object, and bindPopContent fills either the first or the second container. A vertical
 * gradient is then painted onto the first confirm button's text, and both close icons are wired to
 * dismiss. The button actions either open the object's jump_url in WebActivity or open
 * MainActivity on the home tab.
 */
package com.bz.zh.ui.order

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderBackBinding
import com.bz.zh.extension.toWebUrl
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.OrderBackVO

class OrderBackDialog : BaseDialogFragment<DialogOrderBackBinding>(
    DialogOrderBackBinding::inflate
) {

    companion object {

        /**
         * The data is stored as a Serializable under "data", which is the key initView reads back.
         */
        fun newInstance(data: OrderBackVO): OrderBackDialog {
            val dialog = OrderBackDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            dialog.arguments = bundle
            return dialog
        }

    }

    /**
     * Only pop_type values 1 to 4 are handled. Any other value binds nothing and leaves the
     * layout's default content. For types 1 and 2, is_join equal to 0 opens the web page and any
     * other value goes home. Type 1 differs from type 2 in its images, in leaving title2Text
     * alone, and in keeping the dialog open after opening the web page. Type 3 ignores is_join.
     * Type 4 switches to the second container and does not set the text of confirmText02.
     */
    private fun bindPopContent(data: OrderBackVO) {
        when (data.pop_type) {
            1 -> {
                binding.apply {
                    container01.visibility = View.VISIBLE
                    container02.visibility = View.GONE
                    bgImage.setImageResource(R.drawable.bg_first_order_back)
                    titleImage.setImageResource(R.drawable.icon_first_order_back_title)
                    subTitleText.text = data.pop_text

                    if (data.is_join == 0) {
                        confirmText.text = "速速查看"
                        confirmText.setOnClickListener {
                            onOpenWebClick(data, it)
                        }
                    } else {
                        confirmText.text = "立即下单"
                        confirmText.setOnClickListener {
                            onGoHomeClick(it)
                        }
                    }
                }
            }
            2 -> {
                binding.apply {
                    container01.visibility = View.VISIBLE
                    container02.visibility = View.GONE
                    // Only this branch touches title2Text, so for the other types it keeps the
                    // visibility set in the layout.
                    title2Text.visibility = View.VISIBLE
                    bgImage.setImageResource(R.drawable.bg_order_back_task2)
                    titleImage.setImageResource(R.drawable.icon_order_back_title_task2)
                    subTitleText.text = data.pop_text
                    subTitleText.text = data.pop_text

                    if (data.is_join == 0) {
                        confirmText.text = "立即查看"
                        confirmText.setOnClickListener {
                            onOpenWebDismissClick(data, it)
                        }
                    } else {
                        confirmText.text = "立即下单"
                        confirmText.setOnClickListener {
                            onGoHomeDismissClick(it)
                        }
                    }
                }
            }
            3 -> {
                binding.apply {
                    container01.visibility = View.VISIBLE
                    container02.visibility = View.GONE
                    bgImage.setImageResource(R.drawable.bg_order_back_task3)
                    titleImage.setImageResource(R.drawable.icon_order_back_title_task3)
                    subTitleText.text = data.pop_text
                    confirmText.text = "立即下单"
                    confirmText.setOnClickListener {
                        onGoHomeAltClick(it)
                    }
                }
            }
            4 -> {
                binding.apply {
                    container01.visibility = View.GONE
                    container02.visibility = View.VISIBLE
                    subTitleText02.text = data.pop_text
                    confirmText02.setOnClickListener {
                        onGoHomeTaskClick(it)
                    }
                }
            }
        }
    }

    override fun initView() {

        // The safe cast yields null when the key is absent or holds another type, and then no
        // branch is bound.
        val data = arguments?.getSerializable("data") as? OrderBackVO
        if (data != null) {
            bindPopContent(data)
        }

        // The gradient is applied to confirmText for every pop_type, after any text has been set.
        binding.confirmText.applyGradientText()

        // There is one close icon per container, because only one container is visible at a time.
        binding.closeImage.setOnClickListener {
            dismissAllowingStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.closeImage02.setOnClickListener {
            dismissAllowingStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Allows both the back key and an outside tap to close the popup.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

    /**
     * This is the only action that does not dismiss, so the popup is still showing when the user
     * returns from the web page. It is reached only for type 1 with is_join equal to 0.
     */
    private fun onOpenWebClick(data: OrderBackVO, view: View) {
        WebActivity.start(hostContext, data.jump_url.toWebUrl())
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onGoHomeClick(view: View) {
        // requireContext throws if the fragment is no longer attached when the click arrives.
        startActivity(MainActivity.createIntent(requireContext(), HomePageTabType.Home))
        dismissAllowingStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOpenWebDismissClick(data: OrderBackVO, view: View) {
        WebActivity.start(hostContext, data.jump_url.toWebUrl())
        dismissAllowingStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onGoHomeDismissClick(view: View) {
        startActivity(MainActivity.createIntent(requireContext(), HomePageTabType.Home))
        dismissAllowingStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onGoHomeAltClick(view: View) {
        startActivity(MainActivity.createIntent(requireContext(), HomePageTabType.Home))
        dismissAllowingStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onGoHomeTaskClick(view: View) {
        startActivity(MainActivity.createIntent(requireContext(), HomePageTabType.Home))
        dismissAllowingStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The gradient runs vertically from y = 0 to the current text size. With a 48 px text size,
     * the colour changes over the top 48 px and CLAMP holds the end colour below that. Setting a
     * shader on the paint takes precedence over the text colour. The size is taken once here, so a
     * later change to the text size does not rescale the gradient.
     */
    private fun TextView.applyGradientText() {
        val gradient = LinearGradient(
            0f, 0f, 0f, paint.textSize,
            Color.parseColor("#f22b09"),
            Color.parseColor("#c34808"),
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
        // Forces a redraw so the new shader shows even though the text itself did not change.
        invalidate()
    }

}

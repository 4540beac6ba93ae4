/*
 * Collects a star rating and a feedback text, sends both through the view model, and closes on
 * success or shows the server's message on failure. On start it focuses the text field and opens
 * the keyboard. Both inputs are checked before any request is made.
 */
package com.bz.zh.ui.search

import android.view.View
import androidx.activity.viewModels
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivitySearchFeedbackBinding
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.util.keyboard.KeyboardUtils

/**
 * 搜索反馈页面
 */
class SearchFeedBackActivity : BaseAppCompatActivity<ActivitySearchFeedbackBinding>(
    ActivitySearchFeedbackBinding::inflate) {
    val vm by viewModels<SearchFeedBackVM>()

    override fun initView() {
        binding.run {
            titleBar.setOnLeftClickListener { finish() }
            // post runs the focus and keyboard call only after the field has been attached and
            // laid out.
            etContent.post {
                showInputKeyboard()
            }
        }
    }

    override fun initEvent() {
        binding.run {
            titleBar.setOnLeftClickListener { finish() }
            tvSubmit.setOnClickListener(this@SearchFeedBackActivity::onSubmitClick)
        }
    }

    private fun onSubmitClick(view: View) {
        // A count of zero means no star is chosen, so the tap ends with a prompt.
        val rate = binding.ratingBar.countSelected
        if (rate == 0) {
            showToast("请选择打分")
            return
        }
        val etContent = binding.etContent.text.toString().trim()
        if (etContent.isEmpty()) {
            showToast("请输入反馈内容")
            return
        }
        // Each valid tap starts a new request and observes its LiveData for as long as this
        // activity is alive.
        vm.postFeedback(rate, etContent).observe(this, this::onSubmitResult)
    }

    private fun onSubmitResult(response: ApiResponse<Any>) {
        if (response.isSuccess) {
            showToast("感谢您的反馈，我们会不断优化搜索体验")
            finish()
        } else {
            showToast(response.message)
        }
    }

    private fun showInputKeyboard() {
        binding.etContent.requestFocus()
        KeyboardUtils.showSoftInput(binding.etContent, false)
    }

    override fun applyStatusBar(
        isStatusBarLight: Boolean,
        isNavigationBarLight: Boolean,
        statusBarHeight: Int,
    ) {
        // Forces light status and navigation bars whatever flags are passed, keeping only the
        // given height.
        super.applyStatusBar(true, true, statusBarHeight)
    }
}

/*
 * Shows the appeal-submitted screen. The back button and the confirm button both finish with the
 * reverse transition. The confirm button carries the SHARE_ELEMENT transition name, so a caller
 * can animate a shared element into it.
 */
package com.bz.zh.ui.personinfo

import androidx.core.view.ViewCompat
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAccountExceptionAppealSuccessBinding

class AccountExceptionAppealSuccessActivity : BaseAppCompatActivity<ActivityAccountExceptionAppealSuccessBinding>(ActivityAccountExceptionAppealSuccessBinding::inflate) {

    companion object {
        const val SHARE_ELEMENT = "search:share:ui:element"
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finishAfterTransition()
        }
        binding.tvKnow.setOnClickListener {
            finishAfterTransition()
        }
    }

    override fun initView() {
        ViewCompat.setTransitionName(binding.tvKnow, SHARE_ELEMENT)
    }

}

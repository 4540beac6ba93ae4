/*
 * Hosts one of two anti-indulgence pages in a centered, full-width dialog that the user cannot
 * cancel. AntiIndulge1Fragment is shown when the passed AntiIndulgeDialogVO marks a first message.
 * Otherwise AntiIndulge2Fragment is shown, unless the time cached under app_anti_indulge_time
 * falls on today, in which case the dialog dismisses without adding a page. Both pages receive the
 * same VO under the "data" key, which newInstance also uses for the dialog's own arguments.
 */
package com.bz.zh.ui.personinfo

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAntiIndulgeBinding
import com.bz.zh.extension.getAppCache
import com.velraria.util.DateUtil
import com.bz.zh.vo.AntiIndulgeDialogVO

class AntiIndulgeDialog :
    BaseDialogFragment<DialogAntiIndulgeBinding>({ DialogAntiIndulgeBinding.inflate(it) }) {

    companion object {
        fun newInstance(antiIndulgeDialogVO: AntiIndulgeDialogVO): AntiIndulgeDialog {
            val args = Bundle()
            args.putSerializable("data", antiIndulgeDialogVO)
            val fragment = AntiIndulgeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

    override fun initView() {
        // This is a non-null cast, so the dialog must be built through newInstance, or this throws
        // when the argument is missing.
        val vo = arguments?.getSerializable("data") as AntiIndulgeDialogVO
        if (vo.isFirstMessage() == 1) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    AntiIndulge1Fragment::class.java,
                    Bundle().apply {
                        putSerializable("data", vo)
                    }
                )
                .commit()

        } else {
            // The default 0L means nothing was stored, which skips the same-day check.
            val time = getAppCache().get("app_anti_indulge_time", 0L) as Long
            if (time > 0) {
                // Already shown today (the user ticked 今日不再提示): no page to show, so the
                // dialog closes itself.
                if (DateUtil.instance.isSameDay(time, System.currentTimeMillis())) {
                    return dismissWithoutStateLoss()
                }
            }
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    AntiIndulge2Fragment::class.java,
                    Bundle().apply {
                        putSerializable("data", vo)
                    }
                )
                .commit()
        }
    }

    override fun initData() {
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Back presses and outside taps do not close the dialog.
        setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

}

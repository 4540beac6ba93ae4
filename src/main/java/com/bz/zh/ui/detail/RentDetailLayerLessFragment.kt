/*
 * Shows a one-line summary of the user's remaining daily rental hours and monthly recharge
 * allowance, fetched through AntiYoungModeVM, and hides itself when there is nothing to show or
 * the request fails. initEvent starts the fetch only for a logged-in user and observes the result
 * with the view lifecycle, so updates stop once the view is destroyed. While the summary is
 * visible, tapping it opens AntiIndulgeDetailDialog on the activity's fragment manager.
 */
package com.bz.zh.ui.detail

import android.view.View
import androidx.fragment.app.viewModels
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentRentDetailRentLayerLessBinding
import com.bz.zh.extension.orZero
import com.bz.zh.ui.personinfo.AntiIndulgeDetailDialog
import com.bz.zh.ui.personinfo.AntiYoungModeVM

class RentDetailLayerLessFragment :
    BaseFragment<FragmentRentDetailRentLayerLessBinding>(FragmentRentDetailRentLayerLessBinding::inflate) {

    val antiYoungViewModel by viewModels<AntiYoungModeVM>()
    override fun initEvent() {
        // Without a logged-in user no request is made, and the root keeps the visibility it was
        // inflated with.
        if (!isUserLoggedIn()) return
        antiYoungViewModel.fetchYoungModeStatus(userToken).observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                val data = it?.data
                // The branches are checked in order, so both values being non-negative wins; for
                // example, hours 3 and recharge -1 fail this test and fall through to the
                // hours-only branch.
                if ((data?.orderLayerLessH.orZero()) >= 0 && (data?.rechargeLayerLessM.orZero()) >= 0) {
                    //时长和充值都有

                    binding.root.visibility = View.VISIBLE
                    binding.tvLayerLess.text =
                        "今日可租时长剩余${data?.orderLayerLessH}小时，本月充值额度剩余${data?.rechargeLayerLessM}元"
                } else if ((data?.orderLayerLessH.orZero()) >= 0) {
                    //只剩时长

                    binding.root.visibility = View.VISIBLE
                    binding.tvLayerLess.text =
                        "今日可租时长剩余${data?.orderLayerLessH}小时"

                } else if ((data?.rechargeLayerLessM.orZero()) >= 0) {
                    //只剩充值
                    binding.root.visibility = View.VISIBLE

                    binding.tvLayerLess.text =
                        "本月充值额度剩余${data?.rechargeLayerLessM}元"
                } else {
                    binding.root.visibility = View.GONE
                }
                // A click listener is attached only after one of the visible branches, so a hidden
                // summary gets none.
                if (binding.root.visibility == View.VISIBLE) {
                    binding.root.setOnClickListener {
                        val dialogFragment =
                            AntiIndulgeDetailDialog.newInstance()
                        dialogFragment.showDialog(this@RentDetailLayerLessFragment.requireActivity().supportFragmentManager)
                    }
                }
            } else {
                binding.root.visibility = View.GONE
            }
        }
    }

}

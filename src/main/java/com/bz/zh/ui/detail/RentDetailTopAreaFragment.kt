/*
 * Fills the top area of the rent detail screen from renterDetail on the activity-scoped
 * RentDetailVM, so it reads the same object as other fragments of that activity. When renterDetail
 * is null, only the empty horizontal tag list is set up. initEvent configures the RecyclerView
 * first. It then binds the image, zone and server, title, price, optional coupon price, sorted
 * rent-give tags, service, minimum hours and deposit text.
 */
package com.bz.zh.ui.detail

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.OrderRentGiveTagAdapter
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentRentDetailTopAreaBinding
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.orZero
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.vo.RentGiveVO
import com.bz.zh.widget.recyclerview.HorizontalSpaceDecoration

class RentDetailTopAreaFragment :
    BaseFragment<FragmentRentDetailTopAreaBinding>(FragmentRentDetailTopAreaBinding::inflate) {

    private val rentDetailViewModel by activityViewModels<RentDetailVM>()
    override fun initView() {
        rentDetailViewModel.renterDetail?.let { renterDetailVO ->
            renterDetailVO.isRegression.orFalse()
        }
    }

    override fun initEvent() {
        binding.recyclerViewRentGive.layoutManager = LinearLayoutManager(hostContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.recyclerViewRentGive.addItemDecoration(
            HorizontalSpaceDecoration(
                rightSpace = hostContext.getDimensionOffset(R.dimen.dp4)
            )
        )

        rentDetailViewModel.renterDetail?.let { renterDetailVO ->
            binding.ivHomeList.loadImage(hostContext, renterDetailVO.imgurl2, 0)
            renterDetailVO.ulLabel.stringOrEmpty().length
            // The newer server name is preferred; with zone "A", gameServerName "B" and an empty
            // game_server_name_new, the text is "A / B".
            binding.tvDeviceZone.text =
                if (TextUtils.isEmpty(renterDetailVO?.game_server_name_new)) {
                    renterDetailVO.gameZoneName + " / " + renterDetailVO.gameServerName
                } else {
                    renterDetailVO.gameZoneName + " / " + renterDetailVO.game_server_name_new
                }
            binding.tvTitle.text = renterDetailVO.pn
            binding.tvPrice.text = renterDetailVO.pmoney.toString()
            // -1.0 is the default, and any negative result hides the coupon label; a coupon price
            // of 2.5 shows as "券后¥2.5/时起".
            val couponPrice = doubleOrDefault(renterDetailVO.couponPrice, -1.0)
            if (couponPrice >= 0) {
                binding.tvCouponPrice.visibility = View.VISIBLE
                binding.tvCouponPrice.text = "券后¥" + couponPrice + "/时起"
            } else {
                binding.tvCouponPrice.visibility = View.GONE
            }
            val haoRentGiveList = renterDetailVO.haoRentGiveList
            if (haoRentGiveList.isNullOrEmpty()) {
                binding.recyclerViewRentGive.visibility = View.GONE
            } else {
                binding.recyclerViewRentGive.visibility = View.VISIBLE

                // sortWith reorders the VO's own list in place, ascending by rent, before the
                // adapter receives it.
                haoRentGiveList.sortWith(RentGiveComparator())
                binding.recyclerViewRentGive.adapter = OrderRentGiveTagAdapter(haoRentGiveList)
            }
            binding.tvService.text = renterDetailVO.shfs
            binding.tvQzTime.text = renterDetailVO.szq.toString() + "小时起租"
            // Any deposit above zero is shown with its amount; a bzmoney whose orZero() is 0 or
            // less shows the no-deposit text instead.
            binding.tvYjStr.text =
                if (renterDetailVO.bzmoney.orZero() > 0.0
                ) "押金" + renterDetailVO.bzmoney else "免押金"
        }
    }

    /**
     * Orders tags by rent ascending; compareValues puts a null rent before any non-null one.
     */
    class RentGiveComparator : Comparator<RentGiveVO> {
        override fun compare(o1: RentGiveVO, o2: RentGiveVO): Int {
            return compareValues(o1.rent, o2.rent)
        }
    }
}

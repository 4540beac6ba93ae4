/*
 * Loads and shows the account-information block for the current rental detail. initEvent calls
 * fetchAccountDesc with the renter id and sends each response to onAccountResponse. On success,
 * that method republishes the data on the shared accountDesc LiveData and styles the block through
 * updateAuthState. It then fills a grid with the info entries and sets the description text. A
 * failed response, or a successful one with no entries, hides the block.
 */
package com.bz.zh.ui.detail

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentRentDetailAccountCommonBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.toSafeInt
import com.bz.zh.extension.toSafeString
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AccountDescVO
import com.bz.zh.vo.AccountInfoVO
import com.noober.background.drawable.DrawableCreator

/**
 * 账号信息（通用）
 */
class RentDetailAccountCommonFragment : BaseFragment<FragmentRentDetailAccountCommonBinding>(FragmentRentDetailAccountCommonBinding::inflate) {

    /**
     * Shared with the activity. renterDetail and its id must be set before initEvent runs, because
     * the id is read with !!.
     */
    private val viewModel by activityViewModels<RentDetailVM>()

    private fun onAccountResponse(response: ApiResponse<AccountDescVO>) {
        if (response.isSuccess) {
            (viewModel.accountDesc as MutableLiveData).postValue(response.data)
            val accountDesc = response.data
            val accountInfoList = accountDesc?.accountInfoList
            if (!accountInfoList.isNullOrEmpty()) {
                // 有账号信息
                binding.rlAccount.visibility = VISIBLE
                // 有验号
                if (viewModel.renterDetail?.isAuthEq.toSafeInt() == 1){
                    updateAuthState(true)
                } else {
                    updateAuthState(false)
                }
                val tmpList = ArrayList<AccountInfoVO>()
                accountInfoList.forEach {
                    // Only the entry named 皮肤 with value "0" is dropped. The same name with any
                    // other value is kept.
                    if (it.name == "皮肤" && it.value == "0") {
                        // 皮肤为0时不展示
                    } else {
                        tmpList.add(it)
                    }
                }
                // For example, 5 kept entries give 3 columns, and 2 kept entries give 2 columns.
                // If every entry was filtered out, the block stays visible with an empty 2-column
                // grid.
                val spanCount = if (tmpList.size > 2) 3 else 2
                val manager = GridLayoutManager(hostContext, spanCount, RecyclerView.VERTICAL, false)
                binding.rvAccountDesc.layoutManager = manager
                binding.rvAccountDesc.adapter = AccountDescAdapter(tmpList)
            } else {
                // 没有账号信息
                binding.rlAccount.visibility = GONE
            }
            // Runs on every successful response, including one without info entries, so the
            // description text can be set while rlAccount is hidden.
            binding.tvAccountDesc.text = accountDesc?.accountDesc.toSafeString()
        } else {
            // 没有账号信息
            binding.rlAccount.visibility = GONE
        }
    }

    private fun updateAuthState(isAuth: Boolean) {
        if (isAuth) {
            // Title, text colour, check icon and background are all set in both branches, so a
            // later call fully replaces the previous state.
            binding.tvAccountInfoTitle.text = "已验号 | 信息真实"
            binding.tvAccountInfoTitle.setTextColor(getColorValue(hostContext, R.color.color_df_2c2166))
            binding.ivChecked.visibility = VISIBLE
            binding.rlAccount.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Rectangle)
                .setSolidColor(getColorValue(hostContext, R.color.color_df_dfe6ff))
                .build()
        } else {
            binding.tvAccountInfoTitle.text = "账号信息"
            binding.tvAccountInfoTitle.setTextColor(getColorValue(hostContext, R.color.color_df_text))
            binding.ivChecked.visibility = GONE
            binding.rlAccount.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Rectangle)
                .setSolidColor(getColorValue(hostContext, R.color.color_df_white))
                .build()
        }
    }

    override fun initEvent() {
        // Each call to initEvent issues a new fetch and adds a new observer for its result.
        viewModel.fetchAccountDesc(userToken, viewModel.renterDetail?.id!!).observe(this) {
            onAccountResponse(it)
        }
    }

}

/*
 * Shows a paged list of orders awaiting a make-up payment, lets the user check rows, and pays the
 * checked total. Pages load through OrderPunishVM into OrderPunishRecordAdapter. The adapter's
 * total-money LiveData updates the shared totalMoney field and enables or disables the pay button.
 * Paying sends the adapter's checked ids and totalMoney to request a settlement number, which then
 * opens PunishPayDialog. A successful refresh replaces the rows, clears the checks and then
 * toggles the check state.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.OrderPunishRecordAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderPunishBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.isAppFlavor
import com.bz.zh.extension.orEmptyString
import com.bz.zh.extension.orZero
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.PageVO
import com.bz.zh.ui.wallet.PunishPayDialog
import com.bz.zh.vo.InsuranceSettleSNVO
import com.bz.zh.vo.OrderPunishVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 待补缴的订单列表
 */
class OrderPunishListActivity : BaseAppCompatActivity<ActivityOrderPunishBinding>(ActivityOrderPunishBinding::inflate) {
    private val listAdapter by lazy { OrderPunishRecordAdapter() }
    private val viewModel by viewModels<OrderPunishVM>()
    private val emptyWidget by lazy { EmptyWidget(this).apply { setEmptyImageAndData(R.drawable.img_data_null, "暂无补缴的订单") } }
    /**
     * Holds the latest checked total from the adapter's LiveData and is read when paying, so the
     * observer must have updated it before tvPay is tapped.
     */
    private var totalMoney = 0.0


    override fun initEvent() {
        binding.run {
            titleBar.setOnLeftClickListener { finish() }
            // The title bar's right action toggles the check state of every row rather than
            // reloading the list.
            titleBar.setOnRightClickListener { resetLoadState() }

            refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    loadPunishList(true)
                }
            })
        }
        listAdapter.run {
            loadMoreModule.setOnLoadMoreListener {
                loadPunishList(false)
            }

            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as OrderPunishVO
                when (view.id) {
                    //复选框
                    R.id.iv_check -> listAdapter.toggleItem(position)

                    //温馨提示
                    R.id.iv_problem -> showToast("若逾期未补缴，将扣除您的信誉积分${orZero(item.score)}分")

                    //订单详情
                    R.id.ll_item_root -> {
                        val intent = Intent(this@OrderPunishListActivity, OrderDetailActivity::class.java)
                        intent.putExtra("orderId", item.order_id)
                        startActivity(intent)
                    }
                }
            }

            // Each change in the checked total updates the label, the cached totalMoney and the
            // pay button, and a total of 0.0 disables the button.
            getTotalMoney().observe(this@OrderPunishListActivity) {
                binding.run {
                    this@OrderPunishListActivity.totalMoney = it
                    tvTotalMoney.text = "${it}元"

                    setPayButtonEnabled(this@OrderPunishListActivity.totalMoney > 0.0)
                }
            }
        }

        //补缴付款
        binding.tvPay.clickWithTrigger {
            // The loading state stays on until the settlement-number response arrives, whether it
            // succeeds or fails.
            loadingState.postValue(true)
            viewModel.requestSettleSn(listAdapter.checkedBids, totalMoney).observe(this) {
                loadingState.postValue(false)

                val data = it.data

                // A successful response still needs a non-empty settle_sn, and otherwise the
                // server message is shown as a toast.
                if (it.isSuccess() && orEmptyString(data?.settle_sn).isNotEmpty()) {
                    PunishPayDialog.newInstance(totalMoney, orEmptyString(data?.settle_sn)).showDialog(supportFragmentManager)
                } else {
                    showToast(it.message)
                }
            }
        }

        // The first page loads as a refresh, so it also clears and then resets the check state.
        loadPunishList(true)

    }


    private fun loadPunishList(isRefresh: Boolean) {
        val param = hashMapOf<String, Any>()
        param["token"] = userToken
        param["pageSize"] = 10
        param["flag"] = 0
        // Page numbers start at 1 and assume 10 rows per page, so with 20 rows shown the next
        // request is page 1 + 20 / 10 = 3.
        param["page"] = if (isRefresh) 1 else 1 + listAdapter.data.size / 10
        viewModel.getPunishList(param).observe(this) {
            if (it.isSuccess()) {

                val list = it.data?.list ?: emptyList()
                if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                    // A refresh replaces the rows with a mutable copy and then clears any checks
                    // left from before.
                    listAdapter.setNewData(list.toMutableList())
                    listAdapter.uncheckAll()
                } else {
                    listAdapter.addData(list)
                }

                // A full page of 10 rows means more may exist, while a short page such as 7 rows
                // calls loadMoreEnd so no further page is requested.
                if (orZero(list.size) >= 10 && list.isNotEmpty()) {
                    listAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    listAdapter.loadMoreModule.loadMoreEnd()
                }

                // Runs after every successful refresh. The rows were just unchecked, so this takes
                // the check-all branch.
                if (isRefresh) {
                    resetLoadState()
                }
            } else if (isRefresh) {
                // A failed refresh only stops the pull spinner and keeps the existing rows, while
                // a failed load-more marks the load-more module as failed.
                binding.refreshLayout.finishRefresh()
            } else {
                listAdapter.loadMoreModule.loadMoreFail()
            }

            // This check also runs after a failed refresh, so any refresh that leaves no rows
            // shows the empty widget.
            if (isRefresh && listAdapter.data.size == 0) {
                listAdapter.setEmptyView(emptyWidget)
            }
        }
    }

    /**
     * 重置勾选状态
     */
    private fun resetLoadState() {
        // The choice depends on the first row alone: if it is checked, every row is unchecked, and
        // otherwise every row is checked.
        if (listAdapter.isFirstItemChecked()) {
            listAdapter.uncheckAll()
        } else {
            listAdapter.checkAll()
        }
    }

    /**
     * 设置付款按钮状态
     */
    private fun setPayButtonEnabled(isEnabled: Boolean) {
        binding.run {
            if (isEnabled) {
                tvPay.isEnabled = true
                tvPay.background = roundedGradientDrawable()

                // Only the zhwyy flavor switches the text colour with the button state, and other
                // flavors keep the layout's colour.
                if (isAppFlavor("zhwyy")) {
                    tvPay.setTextColor(getColorValue(this@OrderPunishListActivity, R.color.color_df_theme_text))
                }
            } else {
                tvPay.isEnabled = false
                tvPay.background = roundedDisabledDrawable()

                if (isAppFlavor("zhwyy")) {
                    tvPay.setTextColor(getColorValue(this@OrderPunishListActivity, R.color.color_df_white))
                }
            }
        }
    }


    override fun initView() {
        super.initView()
        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(this@OrderPunishListActivity)
            recyclerView.adapter = listAdapter
            recyclerView.addItemDecoration(VerticalLineDecoration(false, getDimensionOffset(this@OrderPunishListActivity, R.dimen.dp8)))
            // The button starts disabled and stays so until the adapter reports a total above 0.0.
            setPayButtonEnabled(false)
        }
    }


}

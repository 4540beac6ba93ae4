/*
 * Shows a centered dialog after a failed order. newInstance packs the event's fields into
 * arguments, and initView reads back the message and the renter detail. When a renter detail is
 * present, OrderFailVM.fetchRecommendations is observed with the view's lifecycle, and
 * bindRecommend either shows the first recommendation or hides that block. Tapping the
 * recommendation opens AccountDetailDialog as a child dialog. The left button dismisses and opens
 * CustomerServiceActivity, the right button only dismisses, and the dialog also closes itself
 * whenever it pauses.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderFailBinding
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.extension.loadImage
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.vo.OrderFailRecommendVO
import com.bz.zh.vo.RenterDetailVO

class OrderFailDialog : BaseDialogFragment<DialogOrderFailBinding>({ layoutInflater ->
    DialogOrderFailBinding.inflate(
        layoutInflater
    )
}) {
    // Scoped to this fragment by viewModels(), so each dialog instance gets its own view model.
    val viewModel: OrderFailVM by viewModels()

    companion object {
        fun newInstance(orderFailedEvent: OrderFailedEvent): OrderFailDialog {
            val args = Bundle()
            args.putString("from", orderFailedEvent.from)
            args.putString("tradeno", orderFailedEvent.tradeno)
            args.putString("msg", orderFailedEvent.message)
            // Stored as Serializable and cast back to RenterDetailVO in initView.
            args.putSerializable("vo", orderFailedEvent.renterDetailVO)
            return OrderFailDialog().apply {
                arguments = args
            }
        }
    }

    private fun bindRecommend(it: ApiResponse<ArrayList<OrderFailRecommendVO>>) {
        // Only the first element is used; a failed response, a null list or an empty list hides
        // the whole block.
        if (it.isSuccess && !it.data.isNullOrEmpty()) {
            val data = it.data[0]
            binding.recommendLayout.visibility = View.VISIBLE
            binding.recommendLayout.setOnClickListener { v ->
                onRecommendClick(data, v)
            }
            binding.recommendLogo.loadImage(hostContext, data.imgUrl, 3)
            binding.accountTitle.text = data.pn
            // Shows a yuan price per hour, e.g. pmoney 5 is shown as ¥ 5/小时.
            binding.accountPrice.text = "¥ ${data.pmoney}/小时"
        } else {
            binding.recommendLayout.visibility = View.GONE
        }
    }

    private fun onRecommendClick(data: OrderFailRecommendVO, view: View) {
        val dialog: AccountDetailDialog =
                AccountDetailDialog.newInstance(
                    data.id,
                    null,
                    "main_page",
                    null,
                    null,
                    null,
                    null,
                    true,
                )
        // Shown on childFragmentManager, so it is owned by this dialog rather than the activity.
        dialog.showDialog(childFragmentManager)
    }

    private fun onServiceClick(view: View?) {
        // Dismisses before starting the activity, using hostContext for both the Intent and the
        // launch.
        dismissWithoutStateLoss()
        hostContext.startActivity(Intent(hostContext, CustomerServiceActivity::class.java))
    }

    private fun onCloseClick(view: View?) {
        dismissWithoutStateLoss()
    }

    override fun initView() {
        // Stays hidden until a successful, non-empty recommendation list arrives.
        binding.recommendLayout.visibility = View.GONE
        // The message is optional; without it the layout's own errorMsg text stays.
        val errorMsg = arguments?.get("msg") as? String
        if (errorMsg != null) {
            binding.errorMsg.text = errorMsg
        }
        // A missing key yields null, but a value of another type would throw here because the cast
        // is not a safe cast.
        val vo = arguments?.get("vo") as RenterDetailVO?
        if (vo != null) {
            viewModel.fetchRecommendations(vo.gid, vo.pid, vo.gsid, vo.pmoney)
                .observe(viewLifecycleOwner) {
                    bindRecommend(it)
                }
        } else {
            binding.recommendLayout.visibility = View.GONE
        }
        binding.leftButton.setOnClickListener {
            onServiceClick(it)
        }
        binding.rightButton.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    // Any pause, including the one caused by opening CustomerServiceActivity, closes the dialog
    // before super runs.
    override fun onPause() {
        dismissWithoutStateLoss()
        super.onPause()
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }


}

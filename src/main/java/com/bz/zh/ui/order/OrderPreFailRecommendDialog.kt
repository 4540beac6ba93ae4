/*
 * Dialog that shows a message and a list of recommended accounts. newInstance stores its inputs in
 * the fragment arguments, which initView reads back. initData makes the window full width and
 * centred. A tap on an item opens AccountDetailDialog in the child fragment manager. The cancel
 * button runs only the callback set through setDismissCallback. Pausing dismisses the dialog and
 * finishes the hosting activity.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderPreFailRecommendBinding
import com.bz.zh.vo.IndexGameListVO

class OrderPreFailRecommendDialog :
    BaseDialogFragment<DialogOrderPreFailRecommendBinding>(DialogOrderPreFailRecommendBinding::inflate) {

    private var dismissCallback: (() -> Unit) ?= null

    companion object {
        fun newInstance(sellName: String?, orderId: String, list: ArrayList<IndexGameListVO>): OrderPreFailRecommendDialog {
            return OrderPreFailRecommendDialog().apply {
                arguments = Bundle().apply {
                    putString("msg", sellName)
                    putString("orderId", orderId)
                    // The list is stored as Serializable, which ArrayList supports, and initView
                    // casts it back.
                    putSerializable("list", list)
                }
            }
        }
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // A tap outside does not close the dialog, so the cancel button is the intended way to
        // leave.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun initView() {
        // Gives null when the argument is missing, and then no list or adapter is set up.
        val list = arguments?.getSerializable("list") as ArrayList<IndexGameListVO>?
        arguments?.getString("msg")?.also {
            binding.tvDialogMsg.text = it
        }

        list?.also {
            val layoutManager = LinearLayoutManager(hostContext)
            binding.recyclerView.layoutManager = layoutManager
            val adapter = OrderPreFailRecommendAdapter(it)
            binding.recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, i ->
                val vo = it[i]
                AccountDetailDialog.newInstance(vo.id, pageSource = "main_page", isRecommend = 1)
                    .showDialog(childFragmentManager)
            }
        }

        binding.btnCancel.setOnClickListener {
            // The dialog is not dismissed here; closing it is left to the callback, if one was
            // set.
            dismissCallback?.invoke()
        }
    }

    fun setDismissCallback(mCallBack: () -> Unit): OrderPreFailRecommendDialog {
        dismissCallback = mCallBack
        // Returns the dialog so the call can be chained after newInstance.
        return this
    }

    override fun onPause() {
        // Any pause closes the dialog and also finishes the activity behind it.
        dismissWithoutStateLoss()
        activity?.finish()
        super.onPause()
    }

}

/*
 * Shows FAQ text and its photos from an OrderTsLevel2VO handed over through the arguments, plus
 * two buttons. Each button runs a caller-supplied callback and then dismisses the dialog. The
 * callbacks are plain fields registered with setCallbacks, not arguments. A fragment rebuilt by
 * the system therefore starts with both callbacks null, and its buttons only dismiss.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogFaqComplaintBinding
import com.bz.zh.vo.OrderTsLevel2VO

class FAQComplaintDialog : BaseDialogFragment<DialogFaqComplaintBinding>(DialogFaqComplaintBinding::inflate), View.OnClickListener {

    companion object {
        fun newInstance(orderTsLevel2VO: OrderTsLevel2VO): FAQComplaintDialog {
            val bundle = Bundle()
            bundle.putSerializable("orderTsLevel2VO", orderTsLevel2VO)
            val dialog = FAQComplaintDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private var complaintCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Read from the arguments on first access and cached. It is null when no arguments were set,
     * and then both the content text and the photo widget receive null.
     */
    private val orderTsLevel2VO: OrderTsLevel2VO? by lazy {
        (arguments?.getSerializable("orderTsLevel2VO")) as OrderTsLevel2VO?
    }

    override fun initView() {
        binding.btnComplaint.setOnClickListener(this)
        binding.btnContact.setOnClickListener(this)
        arguments?.getSerializable("orderTsLevel2VO") as? OrderTsLevel2VO
        binding.tvContent.text = orderTsLevel2VO?.tsFAQ?.content
        binding.complaintPhotoHelperWidget.setData(orderTsLevel2VO?.tsFAQ)
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

    /**
     * The callback runs before the dialog is dismissed. Click tracking runs for every click,
     * including views whose id matches neither button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_complaint -> {
                complaintCallback?.invoke()
                dismissWithoutStateLoss()
            }
            R.id.btn_contact -> {
                cancelCallback?.invoke()
                dismissWithoutStateLoss()
            }
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Returns the same dialog, so it can be chained onto newInstance before the dialog is shown.
     */
    fun setCallbacks(complaintCallBack: () -> Unit, cancelCallBack: () -> Unit): FAQComplaintDialog {
        this.complaintCallback = complaintCallBack
        this.cancelCallback = cancelCallBack
        return this
    }

}

/*
 * Shows a bottom dialog offering camera, album or cancel for choosing a head image. initView makes
 * this class the click handler for the three text views. initData sizes the window to full width,
 * pins it to the bottom and lets an outside touch close it. A click on the camera or album id
 * tells the registered OnHeadSelectListener and then dismisses. Cancel only dismisses. The
 * listener can be set by either setter and may be null, in which case a choice just closes the
 * dialog.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogModifyHeadBinding

/**
 * 修改／设置头像-底部选择
 */

class ModifyHeadDialog : BaseDialogFragment<DialogModifyHeadBinding>(
    bindingInflater = DialogModifyHeadBinding::inflate
), View.OnClickListener {
    private var listener: OnHeadSelectListener? = null


    override fun initView() {
        binding.cameraText.setOnClickListener(this)
        binding.albumText.setOnClickListener(this)
        binding.cancelText.setOnClickListener(this)
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)//底部显示
        window?.setWindowAnimations(R.style.DialogAnimationPreview)//设置动画
        dialog?.setCanceledOnTouchOutside(true)//设置可以触摸弹窗外关闭dialog
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_camera -> {
                listener?.onCameraSelected()
                dismiss()
            }

            R.id.tv_album -> {
                listener?.onAlbumSelected()
                dismiss()
            }

            R.id.tv_cancle -> {
                this.dismiss()
            }
        }
        // This runs after the when, so clicks on ids that match no branch are still reported to
        // the tracking helper.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    interface OnHeadSelectListener {
        fun onCameraSelected()
        fun onAlbumSelected()
    }

    fun setMOnHeadSelectDialogListener(listener: OnHeadSelectListener?) {
        this.listener = listener;
    }

    fun setOnHeadSelectDialogListener(l: OnHeadSelectListener) {
        listener = l
    }

}

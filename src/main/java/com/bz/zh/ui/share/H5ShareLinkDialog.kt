/*
 * Shows a dialog pinned to the bottom of the screen that shares a web link to WeChat, WeChat
 * Moments, QQ or QQ Zone through JShare, or copies the link to the clipboard. The title,
 * description, link and three analytics values arrive as fragment arguments set by newInstance.
 * Each share handler first checks that the target app's package is installed. It then builds
 * web-page ShareParams with the launcher icon as the thumbnail, records the channel with
 * trackShareChannel and calls JShareInterface.share. Every button ends by dismissing the dialog.
 */
package com.bz.zh.ui.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogH5ShareLinkBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.showToast
import com.velraria.util.DeviceInfo

class H5ShareLinkDialog : BaseDialogFragment<DialogH5ShareLinkBinding>(DialogH5ShareLinkBinding::inflate) {

    /**
     * shareTitle, shareDesc and shareLink fill the title, text and url of every web share.
     * copyLink also puts shareLink on the clipboard.
     */
    private val shareTitle: String by fragmentStringArg("share_title")
    private val shareDesc: String by fragmentStringArg("share_desc")
    private val shareLink: String by fragmentStringArg("share_link")
    private val taTitle: String by fragmentStringArg("ta_title")
    private val taActivityName: String by fragmentStringArg("ta_activity_name")
    private val taActivityUrl: String by fragmentStringArg("ta_activity_url")

    companion object {
        // The Bundle keys must match the fragmentStringArg keys declared above.
        fun newInstance(shareTitle: String, shareDesc: String, shareLink: String, taTitle: String, taActivityName: String, taActivityUrl: String): H5ShareLinkDialog {
            return H5ShareLinkDialog().apply {
                arguments = Bundle().apply {
                    putString("share_title", shareTitle)
                    putString("share_desc", shareDesc)
                    putString("share_link", shareLink)
                    putString("ta_title", taTitle)
                    putString("ta_activity_name", taActivityName)
                    putString("ta_activity_url", taActivityUrl)
                }
            }
        }
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        // Each listener passes the clicked view, which the handlers accept but do not read.
        binding.cancelText.setOnClickListener { onCloseClick(it) }
        binding.shareWechat.setOnClickListener { onWechatShareClick(it) }
        binding.shareWxMoment.setOnClickListener { onWechatMomentsClick(it) }
        binding.shareQq.setOnClickListener { onQqShareClick(it) }
        binding.shareQqZone.setOnClickListener { shareToQZone(it) }
        binding.copyLinkText.setOnClickListener { copyLink(it) }
    }

    override fun initData() {
        // Full width, wrapped height and bottom gravity place the dialog along the bottom of the
        // screen, and touching outside it closes it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun trackShareChannel(channel: String) {
        // As in H5ShareImageDialog, nothing is tracked unless all three ta_ arguments are
        // non-empty.
        if (taActivityUrl.isNotEmpty() && taTitle.isNotEmpty() && taActivityName.isNotEmpty()) {
            AnalyticsTracker.track(
                "share_activity",
                hashMapOf(
                    "#title" to taTitle,
                    "activity_name" to taActivityName,
                    "activity_url" to taActivityUrl,
                    "share_channel" to channel
                )
            )
        }
    }

    private fun onCloseClick(view: View) {
        dismissWithoutStateLoss()
    }

    private fun onWechatShareClick(view: View) {
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")){
            val shareParams = ShareParams()
            // share type 3: web page
            shareParams.shareType = 3
            shareParams.title = shareTitle
            shareParams.text = shareDesc
            shareParams.url = shareLink
            // The thumbnail is decoded from the launcher icon resource on each click, not taken
            // from the linked page.
            shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.ic_quamedex_launcher)
            trackShareChannel("微信好友")
            JShareInterface.share(Wechat.Name, shareParams, null)
        }else{
            showToast("未检测微信，请确认是否已安装")
        }
        // Dismissal runs after both branches, so the dialog closes even when WeChat is missing and
        // only the toast remains.
        dismissWithoutStateLoss()
    }

    private fun onWechatMomentsClick(view: View) {
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")) {
            val shareParams = ShareParams()
            // share type 3: web page
            shareParams.shareType = 3
            shareParams.title = shareTitle
            shareParams.text = shareDesc
            shareParams.url = shareLink
            shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.ic_quamedex_launcher)
            trackShareChannel("微信朋友圈")
            // This handler differs from onWechatShareClick only in the WechatMoments platform name
            // and the analytics label.
            JShareInterface.share(WechatMoments.Name, shareParams, null)
        }else{
            showToast("未检测微信，请确认是否已安装")
        }
        dismissWithoutStateLoss()
    }

    private fun onQqShareClick(view: View) {
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mobileqq")){
            val shareParams = ShareParams()
            // share type 3: web page
            shareParams.shareType = 3
            shareParams.title = shareTitle
            shareParams.text = shareDesc
            shareParams.url = shareLink
            shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.ic_quamedex_launcher)
            trackShareChannel("QQ好友")
            JShareInterface.share(QQ.Name, shareParams, null)
        }else{
            showToast("未检测到QQ，请确认是否已安装")
        }
        dismissWithoutStateLoss()
    }

    private fun shareToQZone(view: View) {
        // QQ Zone sharing is gated on the QQ package, the same check onQqShareClick uses.
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mobileqq")){
            val shareParams = ShareParams()
            // share type 3: web page
            shareParams.shareType = 3
            shareParams.title = shareTitle
            shareParams.text = shareDesc
            shareParams.url = shareLink
            shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.ic_quamedex_launcher)
            trackShareChannel("QQ空间")
            JShareInterface.share(QZone.Name, shareParams, null)
        }else{
            showToast("未检测到QQ，请确认是否已安装")
        }
        dismissWithoutStateLoss()
    }

    private fun copyLink(view: View) {
        // The clip is labelled "zhw" and holds only the link text, replacing whatever the primary
        // clip held before.
        val clipboard = hostContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("zhw", shareLink)
        clipboard.setPrimaryClip(clip)
        showToast("复制成功")
        dismissWithoutStateLoss()
    }
}

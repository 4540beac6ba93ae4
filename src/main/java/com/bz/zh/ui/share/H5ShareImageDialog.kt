/*
 * Shows a dialog pinned to the bottom of the screen that previews an image passed in as a Base64
 * string. The user can share the image to WeChat, WeChat Moments or QQ through JShare, or save it.
 * Each action captures the bitmap shown in ivPic and writes it to a timestamped JPEG. For shares,
 * only that file's path goes to JShareInterface.share. The QQ button does not share directly: it
 * goes through H5ShareImagePermissions, and onRequestPermissionsResult forwards permission results
 * there. shareToQq is public so the share can be started from outside the dialog.
 */
package com.bz.zh.ui.share

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogH5ShareImageBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.showToast
import com.velraria.util.DeviceInfo
import com.velraria.util.GalleryImageSaver
import com.velraria.util.StoragePaths

class H5ShareImageDialog : BaseDialogFragment<DialogH5ShareImageBinding>(DialogH5ShareImageBinding::inflate) {

    /**
     * Either bare Base64 or a data-URI style string whose payload follows a comma, stored by
     * newInstance under the same "data" key.
     */
    private val data: String by fragmentStringArg("data")
    private val taTitle: String by fragmentStringArg("ta_title")
    private val taActivityName: String by fragmentStringArg("ta_activity_name")
    private val taActivityUrl: String by fragmentStringArg("ta_activity_url")

    companion object {
        // The Bundle keys written here must match the fragmentStringArg keys above, or those
        // properties will not see the values.
        fun newInstance(
            base64: String,
            taTitle: String,
            taActivityName: String,
            taActivityUrl: String
        ): H5ShareImageDialog {
            return H5ShareImageDialog().apply {
                arguments = Bundle().apply {
                    putString("data", base64)
                    putString("ta_title", taTitle)
                    putString("ta_activity_name", taActivityName)
                    putString("ta_activity_url", taActivityUrl)
                }
            }
        }
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        // For example, "data:image/png;base64,iVBOR..." splits into a prefix and a payload, and
        // only index 1 is decoded. A string with no comma is decoded whole.
        val pureBase64Code = data.split(",")
        val base64 = if (pureBase64Code.size > 1) pureBase64Code[1] else data
        val imageDecoder = Base64.decode(base64, Base64.NO_WRAP)
        // decodeByteArray returns null when the bytes are not a supported image, and
        // setImageBitmap(null) then leaves ivPic empty.
        val decodedByte = BitmapFactory.decodeByteArray(imageDecoder, 0, imageDecoder.size)
        binding.ivPic.setImageBitmap(decodedByte)

        binding.tvCancelShare.setOnClickListener { dismissWithoutStateLoss() }
        binding.tvShareWechat.setOnClickListener { onWechatShareClick() }
        binding.tvShareWxMoment.setOnClickListener { onWechatMomentsClick() }
        binding.tvShareQq.setOnClickListener { onQqShareClick() }
        binding.tvSaveImage.setOnClickListener { onSaveClick() }
    }

    override fun initData() {
        // Full width, wrapped height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge, and touching outside it closes it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun trackShareChannel(channel: String) {
        // Analytics fires only when all three ta_ arguments are non-empty. The channel label
        // records which button was used.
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

    fun closeDialog() {
        dismissWithoutStateLoss()
    }

    private fun onWechatShareClick() {
        // The share is attempted only when the WeChat package is installed; otherwise a toast is
        // shown. Either way, the dialog is dismissed at the end.
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")) {
            // The bitmap is taken from the view as displayed, not from the decoded Base64 bytes.
            val nameInfo = GalleryImageSaver.captureBitmap(binding.ivPic)
            // The millisecond timestamp gives each click its own name, such as
            // zhw_poster_<millis>.jpg. The write and the share path must be built from this one
            // fileName so they point at the same file.
            val fileName = "zhw_poster_" + System.currentTimeMillis() + ".jpg"
            nameInfo?.let {
                val fileDir = StoragePaths.getExternalFilesDir2()
                val filePath = "$fileDir/$fileName"
                GalleryImageSaver.saveImage(hostContext, filePath, fileName, it)
            }

            val shareParams = ShareParams()
            // share type 2: image
            shareParams.shareType = 2
            val fileDir = StoragePaths.getExternalFilesDir2()
            val filePath = "$fileDir/$fileName"
            shareParams.imagePath = filePath
            trackShareChannel("微信好友")
            JShareInterface.share(Wechat.Name, shareParams, null)
            // ShareParams carries only the file path, so the captured bitmap is released right
            // after the share call.
            nameInfo?.recycle()
        } else {
            showToast("未检测微信，请确认是否已安装")
        }
        dismissWithoutStateLoss()
    }

    private fun onWechatMomentsClick() {
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")){
            // This handler follows the same flow as onWechatShareClick. Only the WechatMoments
            // platform and the analytics label differ.
            val nameInfo = GalleryImageSaver.captureBitmap(binding.ivPic)
            val fileName = "zhw_poster_" + System.currentTimeMillis() + ".jpg"
            nameInfo?.let {
                val fileDir = StoragePaths.getExternalFilesDir2()
                val filePath = "$fileDir/$fileName"
                GalleryImageSaver.saveImage(hostContext, filePath, fileName, it)
            }
            val shareParams = ShareParams()
            // share type 2: image
            shareParams.shareType = 2
            val fileDir = StoragePaths.getExternalFilesDir2()
            val filePath = "$fileDir/$fileName"
            shareParams.imagePath = filePath
            trackShareChannel("微信朋友圈")
            JShareInterface.share(WechatMoments.Name, shareParams, null)
            nameInfo?.recycle()
        } else {
            showToast("未检测微信，请确认是否已安装")
        }
        dismissWithoutStateLoss()
    }

    private fun onQqShareClick() {
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mobileqq")){
            // This branch passes the dialog to H5ShareImagePermissions instead of sharing, and
            // unlike the not-installed branch it does not dismiss the dialog.
            H5ShareImagePermissions.requestSavePermission(this)
        }else{
            showToast("未检测到QQ，请确认是否已安装")
            dismissWithoutStateLoss()
        }
    }

    private fun onSaveClick() {
        // All follow-up steps sit inside the let: tracking, the toast, recycling and dismissal. A
        // null capture therefore leaves the dialog open with no feedback.
        val nameInfo = GalleryImageSaver.captureBitmap(binding.ivPic)
        val fileName = "zhw_poster_" + System.currentTimeMillis() + ".jpg"
        nameInfo?.let {
            val fileDir = StoragePaths.getExternalFilesDir2()
            val filePath = "$fileDir/$fileName"
            trackShareChannel("保存图片")
            GalleryImageSaver.saveImage(hostContext, filePath, fileName, it, true)
            showToast("保存成功")
            it.recycle()
            dismissWithoutStateLoss()
        }
    }

    //qq分享
    fun shareToQq() {
        val nameInfo = GalleryImageSaver.captureBitmap(binding.ivPic)
        val fileName = "zhw_poster_" + System.currentTimeMillis() + ".jpg"
        val filePath: String
        // From API 30 the file goes to the download directory. Older versions use the external
        // files directory, as the WeChat handlers do.
        if (Build.VERSION.SDK_INT >= 30) {
            filePath = StoragePaths.getDownloadDir() + "/" + fileName
        } else {
            val fileDir = StoragePaths.getExternalFilesDir2()
            filePath = "$fileDir/$fileName"
        }
        nameInfo?.let {
            GalleryImageSaver.saveImage(hostContext, filePath, fileName, it)
        }
        val shareParams = ShareParams()
        // share type 2: image
        shareParams.shareType = 2
        shareParams.imagePath = filePath
        trackShareChannel("QQ好友")
        JShareInterface.share(QQ.Name, shareParams, null)
        nameInfo?.recycle()
        dismissWithoutStateLoss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is forwarded to H5ShareImagePermissions, where the request made by
        // onQqShareClick is handled.
        H5ShareImagePermissions.onSavePermissionResult(this, requestCode, grantResults)
    }
}

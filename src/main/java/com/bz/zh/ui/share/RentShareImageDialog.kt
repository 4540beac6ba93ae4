/*
 * Shows a bottom-anchored poster dialog for a rent share, which the user can send to WeChat
 * friends, WeChat Moments or QQ, or save to the gallery. The share data comes from an argument set
 * by newInstance and is read lazily. initView fills the poster views and builds a QR code of the
 * share URL with the launcher icon overlaid on it. Each action renders the poster view to a
 * bitmap, writes it to a timestamped JPEG, passes that path to JShareInterface and recycles the
 * bitmap. QQ sharing first goes through RentShareImagePermissions, which calls back shareToQq or
 * onStoragePermissionDenied, and onRequestPermissionsResult forwards the system result to it.
 */
package com.bz.zh.ui.share

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRentShareImageBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getDimensionSize
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.showToast
import com.bz.zh.extension.textOrDefault
import com.velraria.util.BitmapCombiner
import com.velraria.util.DeviceInfo
import com.velraria.util.GalleryImageSaver
import com.velraria.util.StoragePaths
import com.bz.zh.vo.ShareVO

class RentShareImageDialog :
    BaseDialogFragment<DialogRentShareImageBinding>(DialogRentShareImageBinding::inflate) {

    /**
     * Read from the arguments on first access and then kept; null when no ShareVO was passed.
     * initView edits this same object, so later analytics events carry the changed title.
     */
    private val shareData by lazy {
        arguments?.getParcelable<ShareVO>(ARG_SHARE_DATA)
    }


    override fun initView() {
        shareData?.let {
            // Every 分享 in the source page title is replaced with 海报; the title goes through
            // textOrDefault first, so a null title is handled there.
            it.shareFromPageTitle = it.shareFromPageTitle.textOrDefault().replace("分享", "海报")
        }
        binding.layoutPoster.ivSharePoster.loadImage(hostContext, shareData?.sharePosterImageUrl, cornerRadius = 16)
        binding.layoutPoster.tvShareTitle.text = shareData?.shareTitle
        // Joined as name/zone/server. StringBuilder writes a null field as the text null, so a
        // missing zone gives Game/null/S1.
        binding.layoutPoster.tvGameInfo.text = StringBuilder().append(shareData?.gameName).append('/')
            .append(shareData?.gameZoneName).append('/').append(shareData?.gameServerName)
            .toString()
        // A null money shows as null, because toString on a null receiver returns that text.
        binding.layoutPoster.tvMoney.text = shareData?.money.toString()
        // A square QR code of the share URL, 66dp on each side; combine then lays the launcher
        // icon over it.
        val qrBitmap = BitmapCombiner.createQrCode(
            shareData?.shareUrl,
            getDimensionSize(hostContext, R.dimen.dp66),
            getDimensionSize(hostContext, R.dimen.dp66), true
        )
        val logoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_quamedex_launcher)
        val combinedBitmap = BitmapCombiner.combine(qrBitmap, logoBitmap)
        binding.layoutPoster.ivQrCode.setImageBitmap(combinedBitmap)
        binding.btnClose.setOnClickListener(this::onCloseClick)
        binding.btnWechat.setOnClickListener(this::onWechatClick)
        binding.btnMoments.setOnClickListener(this::onMomentsClick)
        binding.btnQq.setOnClickListener(this::onQqClick)
        binding.btnSave.setOnClickListener(this::onSaveClick)
    }

    override fun initData() {
        // The window is full width and wraps its content in height, pinned to the bottom centre of
        // the screen.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme(): Int =
        R.style.popup_dialog_style

    private fun onCloseClick(view: View) {
        dismissWithoutStateLoss()
    }

    private fun onWechatClick(view: View) {
        AnalyticsTracker.track(
            "df_page_click", hashMapOf(
                "#title" to shareData?.shareFromPageTitle,
                "click_part" to "微信好友"
            )
        )
        // Checks for the WeChat package before rendering anything; without it, only a toast is
        // shown.
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")) {
            val posterBitmap = GalleryImageSaver.getBitmap(binding.layoutPoster.posterContent)
            // The timestamp keeps file names apart between shares. The same name feeds both the
            // saved file and the share path.
            val fileName = "zhw_poster_${System.currentTimeMillis()}.jpg"
            if (posterBitmap != null) {
                GalleryImageSaver.saveToGallery(
                    hostContext,
                    StoragePaths.getExternalFilesDir2() + "/$fileName",
                    fileName,
                    posterBitmap
                )
            }
            // imagePath has to match the path that saveToGallery wrote, so both are built from the
            // same fileName.
            val shareParams = ShareParams().apply {
                shareType = 2
                imagePath =
                    StoragePaths.getExternalFilesDir2() + "/$fileName"
            }
            JShareInterface.share(Wechat.Name, shareParams, null)
            // The bitmap is recycled only after share has been given the file path; share never
            // receives the bitmap itself.
            posterBitmap?.recycle()
        } else {
            showToast("未检测微信，请确认是否已安装")
        }
        // The dialog closes whether or not WeChat is installed.
        dismissWithoutStateLoss()
    }

    private fun onMomentsClick(view: View?) {
        AnalyticsTracker.track(
            "df_page_click", hashMapOf(
                "#title" to shareData?.shareFromPageTitle,
                "click_part" to "微信朋友圈"
            )
        )
        // Follows the same flow as onWechatClick but targets WeChat Moments.
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")) {
            val posterBitmap = GalleryImageSaver.getBitmap(binding.layoutPoster.posterContent)
            val fileName = "zhw_poster_${System.currentTimeMillis()}.jpg"
            if (posterBitmap != null) {
                GalleryImageSaver.saveToGallery(
                    hostContext,
                    StoragePaths.getExternalFilesDir2() + "/$fileName",
                    fileName,
                    posterBitmap
                )
            }
            val shareParams = ShareParams().apply {
                shareType = 2
                imagePath =
                    StoragePaths.getExternalFilesDir2() + "/$fileName"
            }
            JShareInterface.share(WechatMoments.Name, shareParams, null)
            posterBitmap?.recycle()
        } else {
            showToast("未检测微信，请确认是否已安装")
        }
        dismissWithoutStateLoss()
    }

    private fun onQqClick(view: View) {
        if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mobileqq")) {
            // The helper shares at once if storage permission is held; otherwise it waits for the
            // result that onRequestPermissionsResult routes back to it.
            RentShareImagePermissions.requestQqSharePermission(this@RentShareImageDialog)
        } else {
            showToast("未检测到QQ，请确认是否已安装")
            dismissWithoutStateLoss()
        }
    }

    fun shareToQq() {
        val posterBitmap = GalleryImageSaver.getBitmap(binding.layoutPoster.posterContent)
        val fileName = "zhw_poster_${System.currentTimeMillis()}.jpg"
        // On API 30 and above the file goes to the download directory; below that it goes to the
        // external files directory that the WeChat paths use.
        val targetPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StoragePaths.getDownloadDir() + "/$fileName"
        } else {
            StoragePaths.getExternalFilesDir2() + "/$fileName"
        }
        if (posterBitmap != null) {
            GalleryImageSaver.saveToGallery(hostContext, targetPath, fileName, posterBitmap)
        }
        val shareParams = ShareParams().apply {
            shareType = 2
            imagePath = targetPath
        }
        JShareInterface.share(QQ.Name, shareParams, null)
        posterBitmap?.recycle()
        dismissWithoutStateLoss()
    }

    /**
     * Called when the QQ storage request is refused; closes the dialog without sharing.
     */
    fun onStoragePermissionDenied() {
        dismissWithoutStateLoss()
    }

    private fun onSaveClick(view: View) {
        AnalyticsTracker.track(
            "df_page_click", hashMapOf(
                "#title" to shareData?.shareFromPageTitle,
                "click_part" to "保存图片"
            )
        )
        val posterBitmap = GalleryImageSaver.getBitmap(binding.layoutPoster.posterContent)
        val fileName = "zhw_poster_${System.currentTimeMillis()}.jpg"
        // The toast and the dismissal happen only if a bitmap was produced; if getBitmap returns
        // null, the dialog stays open.
        if (posterBitmap != null) {
            GalleryImageSaver.saveToGallery(
                hostContext,
                StoragePaths.getExternalFilesDir2() + "/$fileName",
                fileName,
                posterBitmap,
                true
            )
            showToast("保存成功")
            posterBitmap.recycle()
            dismissWithoutStateLoss()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper ignores every request code except 5, so other results have no effect here.
        RentShareImagePermissions.onQqPermissionResult(this, requestCode, grantResults)
    }

    companion object {
        private const val ARG_SHARE_DATA = "share_data"

        /**
         * A null vo is stored as it is, which leaves shareData null for every later read.
         */
        fun newInstance(vo: ShareVO?): RentShareImageDialog {
            val bundle = Bundle()
            bundle.putParcelable(ARG_SHARE_DATA, vo)
            val dialog = RentShareImageDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}

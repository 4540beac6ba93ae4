/*
 * Bottom-anchored share dialog that reads a ShareVO from its arguments and runs one action per
 * tapped option, then closes itself. It can send the page to WeChat friends, WeChat Moments, QQ or
 * QZone through JShareInterface, copy the link, or open RentShareImageDialog for a poster. The
 * WeChat options load the share icon as a Bitmap with Glide and share from inside the load
 * callbacks, using the launcher mipmap when the load fails. QQ passes the icon URL directly, while
 * QZone first saves the bitmap to a file and shares that path. initData sizes the window, and
 * permission results go to RentShareDialogPermissions.
 */
package com.bz.zh.ui.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRentShareBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.imageHttpUrl
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.extension.showToast
import com.velraria.util.DeviceInfo
import com.velraria.util.GalleryImageSaver
import com.velraria.util.StoragePaths
import com.bz.zh.vo.ShareVO

/**
 * Every click handler ends with dismissWithoutStateLoss, so each action starts while the sheet
 * closes.
 */
class RentShareDialog :
    BaseDialogFragment<DialogRentShareBinding>(DialogRentShareBinding::inflate) {

    /**
     * Resolved on first access from the bundle built by createInstance; null if the dialog was
     * created any other way, and every use below goes through safe calls or nullable parameters.
     */
    private val shareData: ShareVO? by lazy {
        arguments?.getParcelable("share_data")
    }

    companion object {
        /**
         * The bundle key here must match the one shareData reads, otherwise shareData is always
         * null.
         */
        fun createInstance(data: ShareVO): RentShareDialog {
            return RentShareDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("share_data", data)
                arguments = bundle
            }
        }
    }

    override fun initView() {
        // 点击取消
        getBinding().cancelShareText.setOnClickListener {
            dismissWithoutStateLoss()
        }

        // 分享微信好友
        getBinding().shareWechatText.setOnClickListener {
            // Logged before the install check, so the click is recorded even when WeChat is
            // missing.
            AnalyticsTracker.track(
                "df_page_click", mutableMapOf<String, Any?>(
                    "#title" to shareData?.shareFromPageTitle,
                    "click_part" to "微信好友"
                )
            )
            // Only a WeChat package check guards the share; when it fails the user sees a toast
            // and nothing is sent.
            if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")) {
                val shareParams = ShareParams().apply {
                    shareType = 3
                    title = "租号玩专业版-专业的游戏账号租赁平台"
                    text = shareData?.shareTitle
                    // Wrapped by imageHttpUrl only when a share URL exists; with no URL, url stays
                    // null.
                    url = shareData?.shareUrl?.let { imageHttpUrl(it) }
                }
                // shareParams is finished inside the callbacks, so JShareInterface.share runs only
                // after the icon load succeeds or fails.
                Glide.with(hostContext)
                    .asBitmap()
                    .load(imageHttpUrl(shareData?.shareIconUrl))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            shareParams.imageData = resource
                            JShareInterface.share(Wechat.Name, shareParams, null)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        // Falls back to the launcher icon so the share still goes out with a
                        // thumbnail image.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            shareParams.imageData = BitmapFactory.decodeResource(
                                hostContext.resources, R.mipmap.ic_quamedex_launcher
                            )
                            JShareInterface.share(Wechat.Name, shareParams, null)
                        }
                    })
            } else {
                showToast("未检测微信，请确认是否已安装")
            }
            // Runs in both branches without waiting for the Glide load started above.
            dismissWithoutStateLoss()
        }

        // 分享朋友圈
        getBinding().shareWxMomentText.setOnClickListener {
            // Same flow as the friends option; only the click label and the WechatMoments target
            // differ.
            AnalyticsTracker.track(
                "df_page_click", mutableMapOf<String, Any?>(
                    "#title" to shareData?.shareFromPageTitle,
                    "click_part" to "微信朋友圈"
                )
            )
            if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mm")) {
                val shareParams = ShareParams().apply {
                    shareType = 3
                    title = "租号玩专业版-专业的游戏账号租赁平台"
                    text = shareData?.shareTitle
                    url = shareData?.shareUrl?.let { imageHttpUrl(it) }
                }
                Glide.with(hostContext)
                    .asBitmap()
                    .load(imageHttpUrl(shareData?.shareIconUrl))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            shareParams.imageData = resource
                            // Moments share with the loaded icon as image data.
                            JShareInterface.share(WechatMoments.Name, shareParams, null)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            shareParams.imageData = BitmapFactory.decodeResource(
                                hostContext.resources, R.mipmap.ic_quamedex_launcher
                            )
                            // Same launcher-icon fallback as the friends option, sent to Moments.
                            JShareInterface.share(WechatMoments.Name, shareParams, null)
                        }
                    })
            } else {
                showToast("未检测微信，请确认是否已安装")
            }
            dismissWithoutStateLoss()
        }

        // 分享QQ
        getBinding().shareQqText.setOnClickListener {
            // No analytics event is tracked for QQ; the icon goes in as imageUrl, so no bitmap
            // load is needed.
            if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mobileqq")) {
                val shareParams = ShareParams().apply {
                    shareType = 3
                    title = "租号玩专业版-专业的游戏账号租赁平台"
                    text = shareData?.shareTitle
                    url = shareData?.shareUrl?.let { imageHttpUrl(it) }
                    imageUrl = imageHttpUrl(shareData?.shareIconUrl)
                }
                JShareInterface.share(QQ.Name, shareParams, null)
            } else {
                showToast("未检测到QQ，请确认是否已安装")
            }
            dismissWithoutStateLoss()
        }

        // 分享QQ空间
        getBinding().shareQqZoneText.setOnClickListener {
            if (DeviceInfo.isPackageInstalled(hostContext, "com.tencent.mobileqq")) {
                // QZone needs a local image file, so the work is delegated to shareQzoneWithImage.
                shareQzoneWithImage()
            } else {
                showToast("未检测到QQ，请确认是否已安装")
            }
            dismissWithoutStateLoss()
        }

        // 复制链接
        getBinding().copyLinkText.setOnClickListener {
            AnalyticsTracker.track(
                "df_page_click", mutableMapOf<String, Any?>(
                    "#title" to shareData?.shareFromPageTitle,
                    "click_part" to "复制链接"
                )
            )
            val clipboard: ClipboardManager =
                hostContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A null URL becomes an empty string, so the clip is always set and the success toast
            // always shows.
            val clip = ClipData.newPlainText("zhw", shareData?.shareUrl.nullToEmpty())
            clipboard.setPrimaryClip(clip)
            showToast("复制成功")
            dismissWithoutStateLoss()
        }

        // 生成海报
        getBinding().createImageText.setOnClickListener {
            AnalyticsTracker.track(
                "df_page_click", mutableMapOf<String, Any?>(
                    "#title" to shareData?.shareFromPageTitle,
                    "click_part" to "生成海报"
                )
            )

            dismissWithoutStateLoss()
            // The poster dialog receives the same ShareVO, which may be null, and is shown on the
            // activity's fragment manager.
            val dialog = RentShareImageDialog.newInstance(shareData)
            dialog.showDialog(requireActivity().supportFragmentManager)
        }
    }

    /**
     * Shares to QZone from a file: the icon, or the launcher mipmap if loading fails, is saved as
     * a timestamped JPEG and its path is set as imagePath. Unlike the other targets, url is always
     * passed through imageHttpUrl, even when shareUrl is null.
     */
    fun shareQzoneWithImage() {
        Glide.with(hostContext)
            .asBitmap()
            .load(imageHttpUrl(shareData?.shareIconUrl))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The millisecond timestamp gives each share its own file name, such as
                    // zhw_share_<millis>.jpg, so earlier saves are not reused.
                    val imageName = "zhw_share_${System.currentTimeMillis()}.jpg"
                    // On API R (Android 11) and newer the download directory is used; older
                    // versions use getExternalFilesDir2.
                    val imagePath = "${
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            StoragePaths.getDownloadDir()
                        } else {
                            StoragePaths.getExternalFilesDir2()
                        }
                    }/$imageName"
                    // 保存图片
                    GalleryImageSaver.saveImage(
                        context = hostContext,
                        savePath = imagePath,
                        imageName,
                        resource
                    )
                    // Built only after saveImage returns, so imagePath points at the file just
                    // written.
                    val shareParams = ShareParams()
                    shareParams.shareType = 3
                    shareParams.title = "租号玩专业版-专业的游戏账号租赁平台"
                    shareParams.text = shareData?.shareTitle
                    shareParams.url = imageHttpUrl(shareData?.shareUrl)
                    shareParams.imagePath = imagePath
                    JShareInterface.share(QZone.Name, shareParams, null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Same naming scheme as the success path.
                    val imageName = "zhw_share_${System.currentTimeMillis()}.jpg"
                    // Unlike the success path, this fallback uses getExternalFilesDir2 on every
                    // API level.
                    val imagePath = "${StoragePaths.getExternalFilesDir2()}/$imageName"
                    // 保存图片
                    GalleryImageSaver.saveImage(
                        context = hostContext,
                        savePath = imagePath,
                        imageName,
                        bmp = BitmapFactory.decodeResource(
                            hostContext.resources, R.mipmap.ic_quamedex_launcher
                        )
                    )
                    // Same parameters as the success path, pointing at the saved launcher-icon
                    // file.
                    val shareParams = ShareParams()
                    shareParams.shareType = 3
                    shareParams.title = "租号玩专业版-专业的游戏账号租赁平台"
                    shareParams.text = shareData?.shareTitle
                    shareParams.url = imageHttpUrl(shareData?.shareUrl)
                    shareParams.imagePath = imagePath
                    JShareInterface.share(QZone.Name, shareParams, null)
                }
            })
    }

    /**
     * Lets code outside the fragment close it through the same no-state-loss dismissal the buttons
     * use.
     */
    fun dismissDialog(){
        dismissWithoutStateLoss()
    }

    override fun initData() {
        // Full width and content height, pinned to the bottom edge; applied in initData, where the
        // dialog window is read.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        // Tapping outside the sheet closes it like the cancel button.
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Supplies the style the base class applies to this dialog.
     */
    override fun getDialogTheme() = R.style.popup_dialog_style

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The super call keeps the fragment's default handling before the result is passed on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission handling lives in RentShareDialogPermissions; it receives this dialog, the
        // request code and the grant results.
        RentShareDialogPermissions.onPermissionResult(
            this,
            requestCode,
            grantResults
        )
    }

}

/*
 * Collects an account-exception appeal: a reason picked from a radio group, a typed description,
 * and one gallery picture, then sends them through AccountExceptionAppealVM. Picking a picture
 * shows it in the upload view and uploads it at once as a multipart part; the path the server
 * returns is kept in uploadImgPath. selectImagePath decides whether tapping the upload view opens
 * the gallery or a full-screen preview, and uploadImgPath decides whether submit may proceed.
 * Submit checks reason, description and upload in that order, sends a map built from these fields,
 * and on success opens the success screen with a shared-element transition and closes this one.
 */
package com.bz.zh.ui.personinfo

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAccountExceptionAppealBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.GlideImageEngine
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toImageBase64
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AccountExceptionAppealActivity :
    BaseAppCompatActivity<ActivityAccountExceptionAppealBinding>(
        ActivityAccountExceptionAppealBinding::inflate
    ) {

    private val viewModel: AccountExceptionAppealVM by viewModels()
    /**
     * Both values come from activityStringArg under the keys "sceneId" and "func_point" and are
     * passed on unchanged as "scene_id" and "func_point" in the submit map.
     */
    private val sceneId: String by activityStringArg("sceneId")
    private val funcPoint: String by activityStringArg("func_point")
    /**
     * Holds the checked button's visible label, not its id, so the label text is what gets
     * submitted; empty means nothing is chosen and submit refuses.
     */
    private var reason = ""
    /**
     * Local path of the picked picture; null or empty means no picture, so the next tap on the
     * upload view opens the gallery instead of the preview.
     */
    var selectImagePath: String? = null
    /**
     * Set only when the upload reports status 1; submit uses it as a gate but does not put it in
     * the request.
     */
    var uploadImgPath: String? = null

    /**
     * Left empty; all listeners are wired in initEvent.
     */
    override fun initView() {

    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        //选择申诉原因
        binding.rgReason.setOnCheckedChangeListener { group, checkedId ->
            reason = when (checkedId) {
                // Any other id, such as -1 from clearCheck, falls to the else branch and resets
                // reason to empty, which blocks submit again.
                R.id.rb_xd -> binding.rbXd.text.toString()
                R.id.rb_tx -> binding.rbTx.text.toString()
                R.id.rb_fb -> binding.rbFb.text.toString()
                else -> ""
            }
        }
        // Clearing both paths puts the view back in its placeholder state: the next tap opens the
        // gallery and submit stays blocked until a new upload succeeds.
        binding.ivUploadDelete.setOnClickListener {
            binding.ivUpload.setImageResource(R.drawable.img_a_e_appeal)
            binding.ivUploadDelete.visibility = View.GONE
            uploadImgPath = ""
            selectImagePath = ""
        }
        //选择身份证照片
        binding.ivUpload.clickWithTrigger {
            // An empty path opens a single-image gallery picker with compression on and GIFs off;
            // otherwise the current picture is previewed full screen.
            if (selectImagePath.isNullOrEmpty()) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .isWeChatStyle(true)
                    .isCompress(true)
                    .maxSelectNum(1)
                    .setPictureWindowAnimationStyle(
                        PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(
                            R.anim.picture_anim_up_in,
                            R.anim.picture_anim_down_out
                        )
                    )
                    .isGif(false)
                    .imageEngine(GlideImageEngine.getInstance())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {

                        @SuppressLint("SetTextI18n")
                        override fun onResult(result: MutableList<LocalMedia>?) {
                            if (result != null) {
                                val activity = this@AccountExceptionAppealActivity
                                // Only a list of exactly one item is handled; an empty or longer
                                // list leaves all state unchanged.
                                if (result.isNotEmpty() && result.size == 1) {
                                    val media = result[0]
                                    // The compressed copy is preferred; when compressPath is null
                                    // or empty the original media.path is used.
                                    val url: String =
                                        if (media.compressPath.isNullOrEmpty()) media.path else media.compressPath
                                    val file = File(url)
                                    // The picture counts as selected from here on, before the
                                    // upload answers, so it can be previewed or deleted even if
                                    // the upload fails.
                                    activity.binding.ivUploadDelete.visibility = View.VISIBLE
                                    activity.selectImagePath = url
                                    // Glide.with rejects a destroyed activity, so the thumbnail
                                    // load is skipped if the picker returns after the screen is
                                    // gone; the upload still runs.
                                    if (!activity.isDestroyed) {
                                        // Cropping first and rounding second puts the rounded
                                        // corners on the edges that are actually visible in the
                                        // view.
                                        val options =
                                            RequestOptions().transform(
                                                MultiTransformation(
                                                    CenterCrop(),
                                                    RoundedCorners(
                                                        activity.getDimensionOffset(R.dimen.dp10)
                                                    )
                                                )
                                            )
                                        Glide.with(activity)
                                            .load(file)
                                            .apply(options)
                                            .into(activity.binding.ivUpload)
                                    }
                                    //上传图片
                                    val requestBody = file.asRequestBody("image/png".toMediaTypeOrNull())
                                    // The file goes out as form field "image" under its own file
                                    // name, always with an image/png media type.
                                    val imageBodyPart = MultipartBody.Part.createFormData(
                                        "image",
                                        file.name,
                                        requestBody
                                    )
                                    // The loading flag is cleared in the observer before the
                                    // status check, so it drops on both success and failure.
                                    activity.loadingState.value = true
                                    activity.viewModel.uploadEvidence(imageBodyPart)
                                        .observe(activity) { response ->
                                            activity.loadingState.value = false
                                            // Status 1 means success. The first entry of data is
                                            // kept; submit needs it before it sends the picture as "img".
                                            if (response?.status == 1) {
                                                showToast("上传成功")
                                                activity.uploadImgPath = response.data!![0]
                                            } else {
                                                showToast(response?.message)
                                            }
                                        }
                                }
                            }
                        }

                        // Cancelling the picker changes nothing.
                        override fun onCancel() {}
                    })
            } else {
                // Shows the single local path at position 0 in portrait full screen with the
                // pull-down gesture on, opening from ivUpload.
                val imageBrowser = MNImageBrowser.with(this@AccountExceptionAppealActivity)
                imageBrowser.setCurrentPosition(0)
                imageBrowser.setImageEngine(GlideImageBrowserLoader())
                imageBrowser.setImageUrl(selectImagePath)
                imageBrowser.setFullScreenMode(true)
                imageBrowser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                imageBrowser.setOpenPullDownGestureEffect(true)
                imageBrowser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                imageBrowser.show(binding.ivUpload)
            }
        }
        //提交
        binding.tvSubmit.clickWithTrigger {
            // Trimming makes a whitespace-only description count as empty; the checks below stop
            // at the first failure with a toast.
            val content = binding.etContent.text.toString().trim()
            if (reason.isEmpty()) {
                showToast("请选择申诉原因")
                return@clickWithTrigger
            }
            if (content.isEmpty()) {
                showToast("请填写投诉问题信息")
                return@clickWithTrigger
            }
            // The gate is uploadImgPath, while the "img" entry below is built from selectImagePath
            // through toImageBase64.
            if (uploadImgPath.isNullOrEmpty()) {
                showToast("请上传身份证照片")
                return@clickWithTrigger
            }
            loadingState.postValue(true)
            viewModel.submitAppeal(
                hashMapOf(
                    "reason" to reason,
                    "description" to content,
                    "img" to selectImagePath.toImageBase64(),
                    "scene_id" to sceneId,
                    "func_point" to funcPoint
                )
            )
                .observe(this@AccountExceptionAppealActivity) {
                    loadingState.postValue(false)
                    if (it.isSuccess) {
                        // tvSubmit is passed as the shared element so the next screen can animate
                        // from it; on failure the message is shown and the form stays filled for
                        // another try.
                        ContextCompat.startActivity(
                            this@AccountExceptionAppealActivity,
                            Intent(this, AccountExceptionAppealSuccessActivity::class.java),
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                this@AccountExceptionAppealActivity,
                                Pair<View, String>(binding.tvSubmit, "search:share:ui:element")
                            ).toBundle()
                        )
                        // Finishing after the transition keeps this screen alive until the
                        // shared-element animation has played.
                        finishAfterTransition()
                    } else {
                        showToast(it.message)
                    }
                }
        }
    }
}

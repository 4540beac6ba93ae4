/*
 * Shows a complaint form for one order and submits it to the server. The order and the chosen
 * second-level complaint category arrive as serializable intent extras and are read lazily.
 * initView fills the order card, the optional third-level type chips, the screenshot area and the
 * reason hint from them. initEvent wires the buttons and, for category itemValue "29", starts the
 * face check queries. A picked screenshot is uploaded at once and only the server path is kept;
 * submitting validates the form, checkRecallRemind may ask for confirmation, submitComplaint posts
 * the map, and handleComplaintResult either opens the success screen or just finishes.
 */
package com.bz.zh.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bz.zh.R
import com.bz.zh.adapter.ComplaintTypeAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderComplaintDetailBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.GlideImageEngine
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.isChannel
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.extension.toIntOrZero
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.SpanUtils
import com.bz.zh.vo.ComplaintResultVO
import com.bz.zh.vo.OrderTsLevel2VO
import com.bz.zh.vo.OrderTsLevel3VO
import com.bz.zh.vo.OrderVO
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jeremyliao.liveeventbus.LiveEventBus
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

@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class OrderComplaintDetailActivity :
    BaseAppCompatActivity<ActivityOrderComplaintDetailBinding>(ActivityOrderComplaintDetailBinding::inflate) {

    /**
     * Source of every network call on this screen; the calls whose results matter return something
     * observed with this activity as lifecycle owner.
     */
    val vm: OrderRecallVM by viewModels()

    /**
     * Second-level category passed under the key orderTsLevel2VO; when the extra is missing,
     * submit stops at the complaint type check.
     */
    private val orderTsLevel2 by lazy { intent.getSerializableExtra("orderTsLevel2VO") as OrderTsLevel2VO? }

    /**
     * itemValue of the third-level chip last tapped; it stays null until a chip is tapped and is
     * sent as complainTypeThird only when non-empty.
     */
    var orderTsLevel3: String? = null

    /**
     * Local path of the picked screenshot; while non-empty, a tap on the image opens a preview
     * instead of the picker, and the delete button resets it to an empty string.
     */
    var selectImagePath: String? = null

    /**
     * Server path of the uploaded screenshot, set only after a successful upload, so a picked
     * image whose upload failed still counts as missing at submit.
     */
    var uploadImgPath: String? = null

    /**
     * Order being complained about, from the orderVO extra; submitComplaint and the quick face
     * switch query both need its id.
     */
    private val orderVO by lazy { intent.getSerializableExtra("orderVO") as OrderVO? }


    /**
     * Fills the screen once from the two extras; after this only the chip selection state changes.
     */
    override fun initView() {
        if (orderVO?.tsTips.isNullOrEmpty()){
            binding.tipText.visibility = View.GONE
        }else{
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = orderVO?.tsTips
        }

        binding.gameIcon.loadImage(this, orderVO?.imgurl, 8)
        binding.gameTitle.text = Html.fromHtml(orderVO?.pn)

        // The styling calls follow the amount and the unit segments, giving a large bold price
        // followed by a gray per-hour unit.
        val priceSb = SpanUtils()
            .append("¥")
            .append(orderVO?.pmoney.toString())
            .setFontSize(18, true)
            .setBold()
            .append("/时")
            .setForegroundColor(getColorValue(this, R.color.color_df_gray_level1))
        binding.price.text = priceSb.create()

        binding.tvReasonType.text = orderTsLevel2?.itemName

        // A null option list and an empty one both hide the type section, so chips appear only for
        // a non-empty list.
        val child = orderTsLevel2?.child

        if (child != null) {
            binding.llTsType.visibility = View.VISIBLE

            if (child.isNotEmpty()) {
                // Flexbox wraps the chips onto new lines, aligned to the start.
                val flexboxLayoutManager = FlexboxLayoutManager(this)
                flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                binding.recyclerView.layoutManager = flexboxLayoutManager

                val complaintTypeAdapter = ComplaintTypeAdapter(child as MutableList<OrderTsLevel3VO>)
                binding.recyclerView.adapter = complaintTypeAdapter
                // A tap records that option's itemValue and marks only that index selected in the
                // shared list, so the adapter and the submit check read the same isSelected flags;
                // tapping position 2 of 4 leaves only index 2 true.
                complaintTypeAdapter.setOnItemChildClickListener { adapter, _, position ->
                    orderTsLevel3 = child[position].itemValue
                    //状态发送变化
                    orderTsLevel2?.child?.forEachIndexed { index, orderTsLevel2DetailVO ->
                        orderTsLevel2DetailVO.isSelected = index == position
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                binding.llTsType.visibility = View.GONE
            }
        } else {
            binding.llTsType.visibility = View.GONE
        }

        //是否显示截图
        if (orderTsLevel2?.needShowImg.toIntOrZero() == 1) {
            // needShowImg equal to 1 shows the upload area, and that visibility later decides
            // whether a screenshot is required.
            binding.llUpload.visibility = View.VISIBLE
        } else {
            binding.llUpload.visibility = View.GONE
        }

        //输入框提示文字
        if (orderTsLevel2?.hintDes.stringOrEmpty().isNotEmpty()) {
            // A category-specific hint takes priority; otherwise the default hint asks for a
            // required reason of at most 30 characters.
            binding.etReason.hint = orderTsLevel2?.hintDes
        } else {
            binding.etReason.hint = "请填写投诉理由（必填，不超过30个字）"
        }
    }

    /**
     * Registers every listener first and starts the face check last, so a disabled submit button
     * already has its listener.
     */
    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.titleBar.setOnRightClickListener {
            startActivity(Intent(this, CustomerServiceActivity::class.java))
        }

        // Checks run in order: category, non-blank reason, screenshot when the upload area is
        // visible, then a selected chip when chips exist; the first failure shows a toast and
        // stops.
        binding.tvSubmit.clickWithTrigger {
            // tvReasonType holds the category name set in initView, so an empty name fails here
            // even when the category object exists.
            if (TextUtils.isEmpty(binding.tvReasonType.text.toString()) || orderTsLevel2 == null) {
                showToast("请选择投诉类型")
                return@clickWithTrigger
            }
            if (TextUtils.isEmpty(binding.etReason.text.toString().trim())) {
                showToast("请填写投诉内容")
                return@clickWithTrigger
            }
            // A visible upload area requires the server path, not merely a picked local file.
            if (binding.llUpload.visibility == View.VISIBLE) {
                if (uploadImgPath.isNullOrEmpty()) {
                    showToast("请上传游戏截图")
                    return@clickWithTrigger
                }
            }

            // A selected option is required only when the category has a non-empty option list.
            if (!orderTsLevel2?.child.isNullOrEmpty() && orderTsLevel2?.child?.filter { it.isSelected }?.size == 0) {
                showToast("请选择具体问题描述")
                return@clickWithTrigger
            }
            checkRecallRemind()
        }

        // Without a picked image the tap opens the gallery for one compressed non-GIF image; with
        // one it opens a full-screen portrait preview of the local file, anchored to the
        // thumbnail.
        binding.ivUpload.setOnClickListener {
            if (selectImagePath.isNullOrEmpty()) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .isWeChatStyle(true)
                    .isCompress(true)// 是否压缩
                    .maxSelectNum(1)// 最大图片选择数量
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
                        override fun onResult(list: MutableList<LocalMedia>?) {
                            // An empty result is ignored, and so is more than one item; with
                            // maxSelectNum(1) a single item is the expected case.
                            if (list.isNullOrEmpty()) {
                                return
                            }
                            if (list.size == 1) {
                                binding.complaintNameNum.text = "请上传投诉原因截图（${list.size}/1）"
                            } else {
                                return
                            }

                            val result: LocalMedia = list[0]
                            // The compressed file is preferred when compression produced one;
                            // otherwise the original path is used.
                            val path: String = if (!result.compressPath.isNullOrEmpty()) {
                                result.compressPath
                            } else {
                                result.path
                            }

                            binding.ivUploadDel.visibility = View.VISIBLE
                            selectImagePath = path
                            val file = File(path)
                            // Glide is not started on a destroyed activity.
                            if (!this@OrderComplaintDetailActivity.isDestroyed) {
                                Glide.with(this@OrderComplaintDetailActivity).load(file).apply(
                                    RequestOptions().transform(
                                        MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(this@OrderComplaintDetailActivity.getDimensionOffset(R.dimen.dp8))
                                        )
                                    )
                                ).into(binding.ivUpload)
                            }

                            // The file is sent as a multipart part named image with its own file
                            // name, and the upload starts right after selection rather than at
                            // submit.
                            val body = file.asRequestBody("image/png".toMediaTypeOrNull())
                            val body2 = MultipartBody.Part.createFormData(
                                "image",
                                file.name,
                                body
                            )
                            // loadingState goes on before the request and off in the observer,
                            // whatever the outcome.
                            loadingState.value = true
                            vm.uploadImages(body2).observe(this@OrderComplaintDetailActivity) {
                                loadingState.value = false
                                if (it?.status == 1) {
                                    showToast("上传成功")
                                    // Status 1 means success, and the first entry of data becomes
                                    // the path later sent as imgUrls.
                                    uploadImgPath = it.data!![0]
                                } else {
                                    // On failure uploadImgPath stays empty while the thumbnail
                                    // still shows the image, so submit keeps asking for a
                                    // screenshot until the image is deleted and picked again.
                                    showToast(it?.message)
                                }
                            }
                        }

                        // Cancelling the picker leaves the form unchanged.
                        override fun onCancel() {

                        }

                    })
            } else {
                MNImageBrowser.with(this)
                    .setCurrentPosition(0)
                    .setImageEngine(GlideImageBrowserLoader())
                    .setImageUrl(selectImagePath)
                    .setFullScreenMode(true)
                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                    .setOpenPullDownGestureEffect(true)
                    .setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                    .show(binding.ivUpload)
            }
        }
        // Clears both paths to empty strings, so the next tap opens the picker and a visible
        // upload area fails validation again; the counter goes back to 0/1.
        binding.ivUploadDel.setOnClickListener {
            binding.ivUpload.setImageResource(R.drawable.icon_img_add)
            binding.ivUploadDel.visibility = View.GONE
            uploadImgPath = ""
            selectImagePath = ""
            binding.complaintNameNum.text = "请上传投诉原因截图（0/1）"
        }

        //检测是否需要人脸核验
        checkComplaintAvailable(orderTsLevel2)
    }

    /**
     * The parameters are ignored: the status bar gets light text, transparency and the page
     * background color.
     */
    override fun applyStatusBar(isDarkText: Boolean, isTransparent: Boolean, color: Int) {
        return super.applyStatusBar(false, true, getColorValue(this, R.color.color_df_f4f6f9))
    }

    /**
     * Applies only to category itemValue "29" and starts two queries one after the other without
     * waiting between them.
     */
    private fun checkComplaintAvailable(orderTsLevel2VO: OrderTsLevel2VO?) {
        if (orderTsLevel2VO?.itemValue == "29") {

            //系统检测账号未触发人脸比对时提示并禁止投诉
            vm.fetchFaceCheckResult().observe(this@OrderComplaintDetailActivity) { flag ->
                if (flag) {
                    // A true flag blocks complaints on this screen: the button gets a disabled
                    // background, white text on the zhwyy channel, and isEnabled false, so the
                    // click listener no longer fires.
                    showToast("系统检测账号未触发人脸，暂无法投诉")
                    binding.tvSubmit.background = roundedDisabledDrawable()
                    if (isChannel("zhwyy")) {
                        binding.tvSubmit.setTextColor(
                            getColorValue(
                                context = this,
                                R.color.color_df_white
                            )
                        )
                    }
                    binding.tvSubmit.isEnabled = false
                }
            }

            // Asks whether quick face comparison applies to this order, sending the token, the
            // order id and is_ts 1.
            vm.queryQuickFaceSwitch(
                hashMapOf(
                    "token" to userToken,
                    "order_id" to orderVO?.id!!,
                    "is_ts" to 1
                )
            ).observe(this) {
                if (it.isSuccess) {

                    //switch 为 1 时执行快捷脸部比对
                    if (it.data?.switch.toIntOrZero() == 1) {
                        // When switch is 1, the returned url, tokens and check id, plus the
                        // order's zh, go to checkFaceAndReport; its result is not observed here.
                        vm.checkFaceAndReport(
                            userToken,
                            it.data?.url,
                            orderVO?.zh,
                            it.data?.hopetoken,
                            it.data?.switch2,
                            it.data?.quickToken,
                            it.data?.chkId,
                        )
                    }
                }
            }
        }
    }

    /**
     * 订单开始时长超过免责时长时提示撤单风险
     */
    private fun checkRecallRemind() {
        // orderStartTime is compared as epoch seconds; an order started 1,000 s ago gives 16
        // minutes by integer division. With orderReliefTime 15 the dialog shows, with 20 the
        // complaint is submitted directly, and with 0 it is skipped.
        val currentTime = System.currentTimeMillis() / 1000
        val mFreeJdgMinutes =
            (currentTime - orderVO?.orderStartTime.longOrZero()) / 60
        // 免责时长不为 0 才进行判断，超过免责时长才提示
        if (orderVO?.orderReliefTime.toIntOrZero() != 0 && mFreeJdgMinutes > orderVO?.orderReliefTime.toIntOrZero()) {
            // The left button continues and the right cancels, and each reports the choice through
            // sendRecallReliefEvent as 2 or 1 with the order id.
            val dialog = CommonTipBtn2Dialog.create()
            dialog.setContent(
                "您的订单已开始${mFreeJdgMinutes}分钟，若撤单成功可能会扣除部分订单金额，"
                        + "并降低您的信誉积分。确定继续投诉吗？"
            )

            dialog.setLeftButton("继续投诉") { tipDialog ->
                tipDialog.dismissWithoutStateLoss()
                //继续投诉
                submitComplaint()
                // Runs as soon as submitComplaint has started its request, so the event does not
                // wait for the complaint result.
                vm.sendRecallReliefEvent(2, orderVO?.id.stringOrEmpty())
            }

            dialog.setRightButton("取消投诉") { tipDialog ->
                tipDialog.dismissWithoutStateLoss()
                //取消投诉
                vm.sendRecallReliefEvent(1, orderVO?.id.stringOrEmpty())
                // Posts -200 on order_recall_detail_state, then closes without submitting.
                LiveEventBus.get<Int>("order_recall_detail_state").post(-200)
                finish()
            }

            dialog.showDialog(supportFragmentManager)
            // Returning here makes submission wait for the dialog choice.
            return
        }
        submitComplaint()
    }

    /**
     * 提交投诉
     */
    private fun submitComplaint() {
        // lb falls back to "1" when tslb is empty, and free_fun_limit is always 1; the two
        // optional keys below are added only when present.
        val map = hashMapOf<String, Any>(
            "token" to userToken,
            "orderId" to orderVO?.id!!,
            "lb" to if (!orderVO?.tslb.isNullOrEmpty()) orderVO?.tslb!! else "1",
            "complainType" to orderTsLevel2?.itemValue!!,
            "complainContent" to binding.etReason.text.toString().trim(),
            "free_fun_limit" to 1
        )
        if (!orderTsLevel3.isNullOrEmpty()) {
            map["complainTypeThird"] = orderTsLevel3.toString()
        }
        if (!uploadImgPath.isNullOrEmpty()) {
            map["imgUrls"] = uploadImgPath!!
        }
        loadingState.value = true
        // On success the order_state_change event and -100 on order_recall_detail_state go out
        // before the result is handled; on failure the screen stays open with the server message.
        vm.queryComplaintResult(map).observe(this) {
            loadingState.value = false
            if (it.isSuccess) {
                showToast("投诉成功")
                LiveEventBus.get<Boolean>("order_state_change").post(true)
                LiveEventBus.get<Int>("order_recall_detail_state").post(-100)
                handleComplaintResult(it.data)
            } else {
                showToast(it.message)
            }
        }
    }

    /**
     * 处理投诉结果
     */
    private fun handleComplaintResult(complaintResultVO: ComplaintResultVO?) {
        // Only a recall_code of 0 opens the success screen with recall_type and hb_info, and a
        // missing code falls back to -1; the screen finishes in every case.
        if (complaintResultVO?.recall_info?.recall_code.intOrDefault(-1) == 0) {
            vm.trackUserAddEvent()
            //提交成功
            val intent = Intent(this, OrderComplaintSuccessActivity::class.java)
            intent.putExtra("recall_type", complaintResultVO?.recall_info?.recall_type)
            intent.putExtra("hb_info", complaintResultVO?.recall_info?.hb_info)
            startActivity(intent)
        }
        finish()
    }
}

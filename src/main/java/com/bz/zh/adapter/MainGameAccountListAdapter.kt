/*
 * Renders each game-account listing row in a paged list and reports to an exposure callback when
 * rows enter or leave the window. For each row, convert runs the bind helpers in turn: image,
 * equipment tags, name tags, price and rent status, then the optional flags and badges. Every
 * optional view is explicitly shown or hidden on each bind, so a recycled holder never keeps
 * another item's state. bindEquipTags fills in a missing multiDimensionsLabelVO on the item, and
 * convert later reads that same field. Exposure reports come from attach and detach events rather
 * than from convert, so they follow actual visibility instead of binding.
 */
package com.bz.zh.adapter

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bz.zh.R
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.stringOrEmpty
import com.velraria.util.SpanUtils
import com.bz.zh.util.exposure.ExposureCallback
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexListLabelVO
import com.bz.zh.widget.tagtextview.TagTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import kotlin.math.min
import kotlin.random.Random

/**
 * When showLocalImages is true, rows for certain game ids show a bundled asset image instead of
 * loading imgurl.
 */
class MainGameAccountListAdapter(
    data: ArrayList<IndexGameListVO>,
    private val showLocalImages:Boolean=false
) :
    BaseQuickAdapter<IndexGameListVO, BaseViewHolder>(R.layout.item_main_game_list, data),
    LoadMoreModule {


    /**
     * These ids are routed to the adapter's child click listener, so the row, the rent button and
     * the image each report their own click.
     */
    init {
        addChildClickViewIds(R.id.ll_root)
        addChildClickViewIds(R.id.tv_do_rent)
        addChildClickViewIds(R.id.iv_home_list)
    }

    /**
     * This callback is null until setExposureListener is called, and while it is null the attach
     * and detach hooks report nothing.
     */
    private var exposureListener: ExposureCallback<IndexGameListVO>? = null

    fun setExposureListener(exposureListener: ExposureCallback<IndexGameListVO>?) {
        this.exposureListener = exposureListener
    }

    fun search(keyWords:String){
    }

    /**
     * Builds one fixed-size, bold, rounded and outlined tag chip. The chip is passed to
     * TagTextView, which places it beside the name.
     */
    private fun createTagView(
        @ColorInt textColor: Int,
        @ColorInt solidColor: Int,
        @ColorInt strokeColor: Int
    ): TextView {
        val textView = BLTextView(context).apply {
            setWidth(context.dpToPx(26f))
            setHeight(context.dpToPx(15f))
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                    R.dimen.sp11
                )
            )
            setTextColor(textColor)
            background = DrawableCreator.Builder()
                .setCornersRadius(context.dpToPx(4f).toFloat())
                .setSolidColor(solidColor)
                .setStrokeColor(strokeColor)
                .setStrokeWidth(context.dpToPx(1f).toFloat()).build()
        }
        return textView
    }

    /**
     * Rebuilds the tag strip from scratch, adding up to three value-over-name cells of equal
     * weight with a thin divider after each one. The trailing divider is then removed, so 5 tags
     * give 3 cells, 6 children, and 5 children left after removal.
     */
    private fun bindEquipTags(holder: BaseViewHolder, vo: IndexGameListVO) {
        // The item is mutated here so that later reads of multiDimensionsLabelVO in convert see a
        // non-null object.
        if (vo.multiDimensionsLabelVO == null) {
            vo.multiDimensionsLabelVO = IndexListLabelVO(null, null, null)
        }
        val tagsLayout: LinearLayout = holder.getView(R.id.layout_equip_tags)
        // The strip is cleared first because the holder may still hold cells from a previously
        // bound item.
        tagsLayout.removeAllViews()
        val list = vo.multiDimensionsLabelVO?.act_tag
        if (list.isNullOrEmpty()) {
            holder.setGone(R.id.layout_equip_tags, true)
            return
        }
        holder.setVisible(R.id.layout_equip_tags, true)
        // The early return above guarantees at least one cell, so the final removeViewAt always
        // has a divider to remove.
        val maxSize = min(list.size, 3)
        for (i in 0 until maxSize) {

            val textView =
                LayoutInflater.from(context).inflate(
                    R.layout.item_textview_child_main_game, null, false
                ) as TextView
            val layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.weight = 1f
            layoutParams.gravity = Gravity.CENTER
            textView.layoutParams = layoutParams
            val item = list[i]
            val spanUtils = SpanUtils()
            spanUtils.append("${item.itemValue}\n")
            spanUtils.append(item.itemName)
            // setFontSize applies to the last appended span, so only itemName is shrunk to 9dp and
            // the value keeps the layout's size.
            spanUtils.setFontSize(9, true)
            textView.text = spanUtils.create()
            tagsLayout.addView(textView)
            val lineView = View(context)
            lineView.setBackgroundResource(R.color.color_df_40_white)
            val layoutParamsLine =
                LinearLayout.LayoutParams(context.dpToPx(0.5f), context.dpToPx(16f))
            lineView.layoutParams = layoutParamsLine
            tagsLayout.addView(lineView)

        }
        // drop the divider after the last tag
        tagsLayout.removeViewAt(tagsLayout.childCount - 1)
    }


    /**
     * Shows the per-hour price, preferring the coupon price whenever it parses to a non-negative
     * number.
     */
    private fun bindPrice(holder: BaseViewHolder, vo: IndexGameListVO) {
        // Whenever couponPrice can't be read as a number, the -1.0 default makes pmoney the price
        // shown. For example, "12.5" shows ¥ 12.5, and a coupon of 0 still overrides pmoney.
        val couponPrice = doubleOrDefault(vo.couponPrice, -1.0)
        val price = if (couponPrice >= 0) couponPrice else vo.pmoney
        val textView = holder.getView<TextView>(R.id.text_id_price)
        val spanUtils = SpanUtils()
        spanUtils.append("¥ ")
        spanUtils.append(price.toString())
        // Only the number span is enlarged to 18dp. The currency sign keeps the layout's size, and
        // the suffix appended after it does too.
        spanUtils.setFontSize(18, true)
        spanUtils.append("/时")
        textView.text = spanUtils.create()
    }

    /**
     * With no zone name, only the plain name pn is shown. Otherwise a first chip is always added,
     * followed by a second, orange-styled chip when the zone name contains one of two channel
     * keywords.
     */
    private fun bindNameTags(holder: BaseViewHolder, vo: IndexGameListVO) {
        val textViewName = holder.getView<TagTextView>(R.id.text_name)
        val serviceZoneName = vo.game_zone_name.stringOrEmpty()
        if (TextUtils.isEmpty(serviceZoneName)) {
            textViewName.setText(vo.pn)
        } else {
            val tagList = ArrayList<String>()
            val tagViewList = ArrayList<TextView>()
            // The platform label takes priority over the zone name for the first chip's text.
            // Whichever text is chosen, the chip styling stays the same.
            if ("android" == vo.yx) {
                tagList.add("安卓")
            } else if ("ios" == vo.yx) {
                tagList.add("iOS")
            } else if (vo.game_server_name == serviceZoneName) {
                tagList.add(serviceZoneName)
            } else {
                tagList.add(serviceZoneName)
            }
            // tagList and tagViewList are kept in step, one chip view for each label, because
            // setTextWithTags receives both lists together.
            tagViewList.add(
                createTagView(
                    context.resources.getColor(R.color.color_df_00cdba),
                    Color.parseColor("#0d00cdba"), Color.parseColor("#4d04d7c8")
                )
            )

            if (serviceZoneName.contains("QQ")) {
                tagList.add("QQ")
                tagViewList.add(
                    createTagView(
                        context.resources.getColor(R.color.color_df_ff8d03),
                        Color.parseColor("#0dff8d03"), Color.parseColor("#4dff8d03")
                    )
                )
            } else if (serviceZoneName.contains("微信")) {
                tagList.add("微信")
                tagViewList.add(
                    createTagView(
                        context.resources.getColor(R.color.color_df_ff8d03),
                        Color.parseColor("#0dff8d03"), Color.parseColor("#4dff8d03")
                    )
                )
            }
            textViewName.setTextWithTags(
                vo.pn,
                tagList,
                tagViewList,
                context.dpToPx(3f)
            )
        }
    }

    /**
     * For the three listed game ids, with local images enabled, the image is decoded synchronously
     * from assets/game_image. Other rows load imgurl through loadImage.
     */
    private fun bindImage(holder: BaseViewHolder, vo: IndexGameListVO) {
        val imageView = holder.getView<ImageView>(R.id.iv_home_list)
        if (showLocalImages && ("443" == vo.gid || "560" == vo.gid || "446" == vo.gid)) {
            // The upper bound is exclusive, so the suffix is 1 to 4, and that suffix selects the
            // webp asset used for the row.
            val random = Random.nextInt(1, 5)
            var fileName = ""
            when (vo.gid) {
                "443" -> {
                    fileName = "wangzhe_${random}.webp"
                }

                "560" -> {
                    fileName = "huoying_${random}.webp"
                }

                "446" -> {
                    fileName = "qiangzhan_${random}.webp"
                }
            }
            // The first chosen file name is stored on the item, so rebinding the same item shows
            // the same image even though a new random name is computed each time.
            if (TextUtils.isEmpty(vo.localFileName)) {
                vo.localFileName = fileName
            }
            val bitmap = context.assets.open("game_image/${vo.localFileName}").use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
            imageView.setImageBitmap(bitmap)
        } else {
            imageView.loadImage(context, vo.imgurl, 0)
        }
    }

    /**
     * Maps the item's state to the status badge and the rent button. Maintenance overrides zt, and
     * the button is visible only when zt is 0 and the item isn't a recall recommendation.
     */
    private fun bindRentStatus(holder: BaseViewHolder, vo: IndexGameListVO) {
        val button = holder.getView<TextView>(R.id.tv_do_rent)
        //维护状态合并到出租状态
        if (vo.maintenance_status == 0) {
            holder.setVisible(R.id.ll_rentout_status, true)
                .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_maintenance)
                .setText(R.id.accountRentStatusLabel, "游戏维护")

            button.visibility = View.GONE
            button.text = "游戏维护"
            button.background = context.roundedDisabledGradientDrawable(R.dimen.dp8)
            button.setTextColor(context.getColorValue(R.color.color_df_gray_disable_text))
            button.isEnabled = false
        } else {
            val safeZt = vo.zt
            // zt -1 means delisted, 0 means available, and any other value is treated as currently
            // rented.
            when (safeZt) {
                -1 -> {
                    //已下架
                    holder.setVisible(R.id.ll_rentout_status, true)
                        .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_removed)
                        .setText(R.id.accountRentStatusLabel, "已下架")

                    button.visibility = View.GONE
                    button.text = "已下架"
                    button.background = context.roundedDisabledGradientDrawable(R.dimen.dp8)
                    button.setTextColor(context.getColorValue(R.color.color_df_gray_disable_text))
                    button.isEnabled = false
                }

                0 -> {

                    //可出租
                    holder.setGone(R.id.ll_rentout_status, true)

                    // Recall-recommended items hide the button while the status badge stays gone.
                    if (vo.isRecallRecommend) {
                        //可召回
                        button.visibility = View.GONE

                    } else {
                        //可出租
                        button.visibility = View.VISIBLE
                        button.text = "租用"
                        button.background = context.roundedGradientDrawable(R.dimen.dp8)
                        button.setTextColor(context.getColorValue(R.color.color_df_white))
                        button.isEnabled = true
                    }
                }

                else -> {
                    //出租中
                    holder.setVisible(R.id.ll_rentout_status, true)
                        .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_renting)
                        .setText(R.id.accountRentStatusLabel, "出租中")

                    // The button stays hidden in this state, yet its text, background and disabled
                    // state are still set for the rented state.
                    button.text = "出租中"
                    holder.setText(R.id.accountRentStatusLabel, "出租中")
                    button.visibility = View.GONE
                    button.background = context.roundedDisabledGradientDrawable(R.dimen.dp8)
                    button.setTextColor(context.getColorValue(R.color.color_df_white))
                    button.isEnabled = false
                }
            }
        }
    }

    /**
     * Each optional view below is set visible or gone in both branches, because holders are
     * recycled between items.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, vo: IndexGameListVO) {
        bindImage(holder, vo)
        bindEquipTags(holder, vo)
        bindNameTags(holder, vo)
        bindPrice(holder, vo)
        bindRentStatus(holder, vo)

        // When a flag is null, the safe call gives null, which is not 1, so the badge is hidden.
        if (vo.speedFlag?.intOrDefault() == 1) {
            holder.setVisible(R.id.tv_flag_es, true)
        } else {
            holder.setGone(R.id.tv_flag_es, true)
        }
        if (vo.quickMainTainFlag?.intOrDefault() == 1) {
            holder.setVisible(R.id.tv_flag_helper, true)
        } else {
            holder.setGone(R.id.tv_flag_helper, true)
        }
        // When szq is present it becomes the minimum-rental-hours text, and an empty text hides
        // the view.
        var rentBaseText: CharSequence = ""
        if (!TextUtils.isEmpty(vo.szq)) {
            rentBaseText = "${vo.szq}小时起租"
        }
        if (rentBaseText.isNotEmpty()) {
            holder.setVisible(R.id.tv_rent_base, true)
                .setText(R.id.tv_rent_base, rentBaseText)
        } else {
            holder.setGone(R.id.tv_rent_base, true)
        }

        val rentGiveText = vo.rent_give_remark
        if (rentGiveText.isNullOrEmpty()) {
            holder.setGone(R.id.tv_rent_give, true)
        } else {
            holder.setVisible(R.id.tv_rent_give, true)
                .setText(R.id.tv_rent_give, rentGiveText)
        }

        // The subsidy badge appears only when a discount object exists and its add_discount is
        // above zero.
        val channelDiscount = vo.channelDiscount
        if (channelDiscount != null) {
            if (channelDiscount.add_discount > 0.00) {
                holder.setVisible(R.id.tv_marking_discount, true)
                    .setText(
                        R.id.tv_marking_discount,
                        "补贴${channelDiscount.add_discount}元/时"
                    )
            } else {
                holder.setGone(R.id.tv_marking_discount, true)
            }
        } else {
            holder.setGone(R.id.tv_marking_discount, true)
        }
        // This reads the label object that bindEquipTags may have just created, and stringOrEmpty
        // turns a missing tag into an empty string that hides the view.
        val userSignStr = vo.multiDimensionsLabelVO?.userLayerTag.stringOrEmpty()
        if (userSignStr.isNotEmpty()) {
            holder.setVisible(R.id.text_user_record, true)
                .setText(R.id.text_user_record, userSignStr)
        } else {
            holder.setGone(R.id.text_user_record, true)
        }
        // Items flagged localBrowser get their name dimmed to half opacity, and all other items
        // are reset to full opacity.
        if (vo.localBrowser) {
            (holder.getView(R.id.text_name) as TextView).alpha = 0.5f
        } else {
            (holder.getView(R.id.text_name) as TextView).alpha = 1f
        }

        val quickCloudLogo = vo.quickCloudLogo.stringOrEmpty()
        if (quickCloudLogo.isNotEmpty()) {
            holder.setVisible(R.id.iv_cloud_sign, true)
            val imageView = holder.getView<ImageView>(R.id.iv_cloud_sign)
            imageView.loadImage(context, quickCloudLogo)
        } else {
            holder.setGone(R.id.iv_cloud_sign, true)
        }

    }

    /**
     * Reports exposure after super has run, using the holder's current binding position.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val adapterPosition = holder.bindingAdapterPosition
        // The bounds check skips holders with no valid position, such as RecyclerView's
        // NO_POSITION of -1, before data is indexed.
        if (adapterPosition in data.indices) {
            exposureListener?.onItemVisible(data[adapterPosition], adapterPosition, holder.itemView)
        }
    }

    /**
     * Invisibility is reported before super runs, while the holder's position is still read for
     * the detached row.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        val adapterPosition = holder.bindingAdapterPosition
        if (adapterPosition in data.indices) {
            exposureListener?.onItemInvisible(adapterPosition, holder.itemView)
        }
        super.onViewDetachedFromWindow(holder)
    }

}

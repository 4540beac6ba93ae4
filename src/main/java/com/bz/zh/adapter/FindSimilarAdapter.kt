/*
 * Binds a paged list of similar goods cards, each showing an image banner, the price, promotion
 * tags, the deposit, the service zone, a platform icon, per-game statistics and the collect state.
 * Tapping a banner image opens a full-screen browser over that item's `pics`. Attach and detach
 * callbacks report each row to an optional exposure listener, so visibility is tracked per row as
 * views enter and leave the window. Taps on collect, rent and the card body are routed to the
 * item-child click listener. `LoadMoreModule` adds load-more paging to the list.
 */
package com.bz.zh.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bz.zh.R
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.getDimensionSize
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.toDoubleOrDefault
import com.bz.zh.extension.toIntOrDefault
import com.velraria.util.SpanUtils
import com.bz.zh.util.exposure.ExposureCallback
import com.bz.zh.vo.FindSimilarItemVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

class FindSimilarAdapter :
    BaseQuickAdapter<FindSimilarItemVO, BaseViewHolder>(R.layout.item_featured_goods),
    LoadMoreModule {
    /**
     * Stays null until `setExposureListener` is called; while it is null, exposure is not
     * reported.
     */
    private var exposureListener: ExposureCallback<FindSimilarItemVO>? = null

    init {
        addChildClickViewIds(R.id.ll_collect)
        addChildClickViewIds(R.id.tv_rent)
        addChildClickViewIds(R.id.ll_itemMainBody)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // 确保holder在adapter范围内
        val position = holder.bindingAdapterPosition
        // `bindingAdapterPosition` can be -1 (`NO_POSITION`) or can lie past the end after the
        // data has shrunk, so only indexes inside `data` are reported.
        if (position in 0..<data.size) {
            // 获取item数据
            exposureListener?.onItemVisible(data[position], position, holder.itemView)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // 确保holder在adapter范围内
        val position = holder.bindingAdapterPosition
        // The invisible event is sent before super runs, while the holder still has the position
        // it was bound to.
        if (position in 0..<data.size) {
            exposureListener?.onItemInvisible(position, holder.itemView)
        }
        super.onViewDetachedFromWindow(holder)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: FindSimilarItemVO) {
        // A new banner adapter is created on every bind, so a recycled banner never shows the
        // previous item's pictures. Its click listener captures this bind's item.
        val bannerAdapter = SimilarBannerAdapter()
        holder.getView<Banner<String, SimilarBannerAdapter>>(R.id.banner).apply {
            setAdapter(bannerAdapter)
            setIndicator(RectangleIndicator(this@FindSimilarAdapter.context))
            setOnBannerListener { data, position -> showImagePreview(item, this@FindSimilarAdapter, this, data, position)}
        }
        bannerAdapter.setDatas(item.pics)

        val priceView = holder.getView<TextView>(R.id.tv_price)
        // The currency sign is drawn at sp10 and the amount at sp18; for example, `pmoney` "12.5"
        // shows a small ¥ followed by a large 12.5.
        val span = SpanUtils()
        span.append("¥").setFontSize(context.getDimensionSize(R.dimen.sp10))
        span.append(item.pmoney).setFontSize(context.getDimensionSize(R.dimen.sp18))
        priceView.text = span.create()

        holder.setText(R.id.tv_goodsTitle, item.pn)
            .setText(R.id.rent_item_zutime, "${item.szq}小时起租")
        // The rent-give tag appears only when the flag is exactly 1 and the remark is non-empty.
        // Otherwise it is hidden, so no stale tag survives recycling.
        if (item.has_rent_give == 1 && !TextUtils.isEmpty(item.rent_give_remark)) {
            holder.setVisible(R.id.tv_rent_give, true)
                .setText(R.id.tv_rent_give, item.rent_give_remark)
        } else {
            holder.setVisible(R.id.tv_rent_give, false)
        }
        // The shop-promotion tag needs a flag that parses to a positive number and a non-empty
        // description.
        if (item.is_have_shop_hb.toIntOrDefault() > 0 && !TextUtils.isEmpty(item.shop_hb_desc)) {
            holder.setVisible(R.id.tv_full_give, true)
                .setText(R.id.tv_full_give, item.shop_hb_desc)
        } else {
            holder.setVisible(R.id.tv_full_give, false)
        }
        // The numeric check decides the branch, but the raw string is what gets displayed; for
        // example, "50" shows as 押金50元, while "0" or "0.0" shows 免押金.
        if (item.bzmoney.toDoubleOrDefault() > 0.0) {
            holder.setText(R.id.rent_item_isyajin, "押金" + item.bzmoney + "元")
        } else {
            holder.setText(R.id.rent_item_isyajin, "免押金")
        }
        // When zone and server match (null counts as the default value on both sides), only the
        // server is shown; for example, server "A" with zone "B" shows "A/B".
        if (item.zone_name.orDefault() == item.server_name.orDefault()) {
            holder.setText(R.id.tv_serviceZone, item.server_name)
        } else {
            holder.setText(R.id.tv_serviceZone, "${item.server_name}/${item.zone_name}")
        }
        val wqUserQQLay = holder.getView<ImageView>(R.id.iv_qqWxIcon)
        if (!TextUtils.isEmpty(item.zone_name)) {
            // "QQ" is checked first, so a zone name containing both markers gets the QQ icon. Any
            // other name, or an empty one, hides the icon.
            if (item.zone_name.orDefault().contains("QQ")) {
                wqUserQQLay.visibility = View.VISIBLE
                wqUserQQLay.setBackgroundResource(R.drawable.icon_item_rent_list_qq)
            } else if (item.zone_name.orDefault().contains("微信")) {
                wqUserQQLay.visibility = View.VISIBLE
                wqUserQQLay.setBackgroundResource(R.drawable.icon_item_rent_list_wx)
            } else {
                wqUserQQLay.visibility = View.GONE
            }
        } else {
            wqUserQQLay.visibility = View.GONE
        }
        holder.getView<TextView>(R.id.tv_heat).text = "热度" + item.cRecentRank.toIntOrDefault()
        if (!TextUtils.isEmpty(item.gid)) {
            holder.setVisible(R.id.ll_zb, true)
            // Each of the four `gid` values fills the three stat lines from different fields.
            // Where a game has only two stats, the third line is cleared to an empty string.
            when (item.gid) {
                "443" -> {
                    holder.setText(R.id.tv_heroNumber, "英雄数：" + zeroToDash(item.yx_num))
                        .setText(R.id.tv_skinNumber, "皮肤数：" + zeroToDash(item.pf_num))
                        .setText(R.id.tv_rank, "段位：" + zeroToDash(item.dw))
                }

                "446" -> {
                    holder.setText(R.id.tv_heroNumber, "英雄武器：" + zeroToDash(item.yxwq))
                        .setText(R.id.tv_skinNumber, "王者武器：" + zeroToDash(item.wzwq))
                        .setText(R.id.tv_rank, "")
                }

                "560" -> {
                    holder.setText(R.id.tv_heroNumber, "S级：" + zeroToDash(item.sji))
                        .setText(R.id.tv_skinNumber, "A级：" + zeroToDash(item.aji))
                        .setText(R.id.tv_rank, "")
                }

                "683" -> {
                    holder.setText(R.id.tv_heroNumber, "载具数：" + zeroToDash(item.zj))
                        .setText(R.id.tv_skinNumber, "套装数：" + zeroToDash(item.tz))
                        .setText(R.id.tv_rank, "枪皮数：" + zeroToDash(item.qp))
                }
            }
        } else {
            holder.setVisible(R.id.ll_zb, false)
        }
        val collectTv = holder.getView<TextView>(R.id.tv_collect)
        val lottieAnimationView  = holder.getView<LottieAnimationView>(R.id.lottieAnimationView)
        // Only 0 counts as not collected; any other value shows 已收藏. The Lottie animation is set
        // to its first frame (0) or last frame (1) without playing.
        if (item.isCollect == 0) {
            collectTv.text = "收藏"
            lottieAnimationView.progress = 0.0f
        } else {
            collectTv.text = "已收藏"
            lottieAnimationView.progress = 1f
        }
    }

    /**
     * Only the exact string "0" becomes "-"; values such as "00" or "" pass through unchanged.
     */
    private fun zeroToDash(s: String): String = if (s == "0") {
        "-"
    } else {
        s
    }

    /**
     * 显示图片预览
     */
    private fun showImagePreview(
        item: FindSimilarItemVO, adapter: FindSimilarAdapter,  bannerViewPager: Banner<*, *>, url: String?,adapterPosition:Int
    ) {
        // Returns without opening anything when there are no pictures or the clicked index lies
        // past the end of the list.
        if (item.pics == null || item.pics.size <= 0 || adapterPosition >= item.pics.size) {
            return
        }

        // Opens the browser at the clicked index over the full picture list, in portrait full
        // screen. Pictures load through the Glide engine, pulling down closes the browser with a
        // gesture, and a custom layout shows loading progress.
        com.maning.imagebrowserlibrary.MNImageBrowser.with(adapter.context)
            .apply {
                setImageEngine(GlideImageBrowserLoader())//设置图片引擎
                setImageList(item.pics) //设置图片的url集合
                setCurrentPosition(adapterPosition)//当前点击图片的位置
                setFullScreenMode(true)
                setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                setOpenPullDownGestureEffect(true)
                setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)//设置自定义的loading布局
                show(bannerViewPager)
            }
    }

    /**
     * Pass null to stop exposure reporting; the listener is read on every attach and detach.
     */
    fun setExposureListener(exposureListener: ExposureCallback<FindSimilarItemVO>?) {
        this.exposureListener = exposureListener
    }
}

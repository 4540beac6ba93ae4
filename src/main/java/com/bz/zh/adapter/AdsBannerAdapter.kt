/*
 * Banner page adapter for ad images. It starts with no data, inflates home_rv_item_ads_banner for
 * each page and loads each AdsDataVO's img_path into that page's iv_icon with Glide.
 */
package com.bz.zh.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bz.zh.R
import com.bz.zh.context.ContextProvider
import com.bz.zh.vo.AdsDataVO
import com.youth.banner.adapter.BannerAdapter

open class AdsBannerAdapter : BannerAdapter<AdsDataVO,AdsBannerAdapter.BannerVH>(emptyList()){
    inner class BannerVH(itemView: View) : RecyclerView.ViewHolder (itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_icon)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerVH {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.home_rv_item_ads_banner, parent, false)
        return BannerVH(v)
    }

    override fun onBindView(holder: BannerVH, data: AdsDataVO, position: Int, size: Int) {
        // Glide is bound to the application context, so requests are not tied to an Activity's
        // lifecycle. DATA keeps the original downloaded image on disk rather than the resized
        // result.
        Glide.with(ContextProvider.getAppContext())
            .load(data.img_path)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.imageView)
    }

}

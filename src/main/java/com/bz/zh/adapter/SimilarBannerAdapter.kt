/*
 * Feeds a banner with image strings. Each page inflates the ad banner layout and loads its string
 * into the iv_icon image view. The adapter starts with an empty list.
 */
package com.bz.zh.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.loadImage
import com.youth.banner.adapter.BannerAdapter

class SimilarBannerAdapter : BannerAdapter<String, SimilarBannerAdapter.BannerVH>(emptyList()) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerVH {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_rv_item_ads_banner, parent, false)
        return BannerVH(inflate)
    }

    override fun onBindView(
        holder: BannerVH,
        data: String,
        position: Int,
        size: Int
    ) {
        // Loads with the application context from ContextProvider rather than the holder's view
        // context.
        holder.getImageView.loadImage(ContextProvider.getAppContext(), data, 10)
    }


    inner class BannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once when the holder is created, so binding does not repeat findViewById.
         */
        val getImageView: ImageView

        init {
            getImageView = itemView.findViewById(R.id.iv_icon)
        }
    }
}

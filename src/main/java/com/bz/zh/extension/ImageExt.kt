/*
 * Loads images into ImageViews with Glide, from drawable resources or from URLs that imageHttpUrl
 * first turns into an absolute https address. Callers choose corner rounding in dp, center crop
 * versus uncropped display, or a circular crop for avatar-style images. URL loads use one
 * placeholder drawable for both the loading and the error state.
 */
package com.bz.zh.extension

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bz.zh.R

/**
 * 图片加载工具
 *
 */

fun imageHttpUrl(url: String?): String {
    var _url = ""
    if (url == null || url.isEmpty()) {
        return _url
    }
    _url = url
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
        if (url.startsWith("/")) {
            _url = "https:$url"
        } else {
            _url = "https://$url"
        }
    }
    return _url
}

/**
 * 加载本地资源图片
 */
fun ImageView.loadResourceImage(context: Context, @DrawableRes resId: Int, cornerRadius: Int = 0) {
    if (cornerRadius > 0) {
        // CenterCrop runs before RoundedCorners inside MultiTransformation, so the corners are cut
        // on the cropped bitmap that fills the view. The radius is given in dp and converted with
        // dpToPx.
        val options = RequestOptions()
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(context.dpToPx(cornerRadius)))
            )
        Glide.with(context)
            .load(resId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)
            .into(this)
    } else {
        Glide.with(context)
            .load(resId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }
}

fun ImageView.loadImage(context: Context, url: String?, cornerRadius: Int = 0, fitCenter: Boolean = false) {
    if (cornerRadius > 0) {
        // Without CenterCrop the whole image is kept and only its corners are rounded.
        val options = if (fitCenter) {
            // fitCenter模式，保持图片完整性，不进行裁剪
            RequestOptions()
                .transform(
                    MultiTransformation(RoundedCorners(context.dpToPx(cornerRadius)))
                )
        } else {
            // 默认centerCrop模式
            RequestOptions()
                .transform(
                    MultiTransformation(CenterCrop(), RoundedCorners(context.dpToPx(cornerRadius)))
                )
        }
        Glide.with(context)
            .load(imageHttpUrl(url))
            .placeholder(R.drawable.image_place_holder)
            .error(R.drawable.image_place_holder)
            .apply(options)
            .into(this)
    } else {
        val requestManager = Glide.with(context)
            .load(imageHttpUrl(url))

        if (fitCenter) {
            // fitCenter模式，不进行裁剪
            requestManager
                .placeholder(R.drawable.image_place_holder)
                .error(R.drawable.image_place_holder)
                .into(this)
        } else {
            // 默认centerCrop模式
            requestManager
                .centerCrop()
                .placeholder(R.drawable.image_place_holder)
                .error(R.drawable.image_place_holder)
                .into(this)
        }
    }
}

/**
 * CircleCrop clips the image to a circle. placeholderRes serves as both the placeholder and the
 * error image, and it defaults to the head icon.
 */
fun ImageView.loadCircleImage(context: Context, url: String?, @DrawableRes placeholderRes: Int = R.drawable.icon_default_head) {
    Glide.with(context)
        .load(imageHttpUrl(url))
        .transition(DrawableTransitionOptions.withCrossFade())
        .transform(CircleCrop())
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .into(this)
}

/*
 * Plugs Glide into the image browser library's ImageEngine so the browser's pages load their
 * images by URL. The browser passes an ImageView plus a progress view, and a request listener
 * hides the progress view once the load ends, whether it succeeded or failed.
 */
package com.bz.zh.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maning.imagebrowserlibrary.ImageEngine

class GlideImageBrowserLoader : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView, progressView: View, customImageView: View) {
        Glide.with(context)
            .load(url)
            .addListener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    progressView.visibility = View.GONE
                    // Returning false lets Glide still deliver the error drawable or the loaded
                    // image to the target; returning true would mean the listener handled that
                    // itself.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    progressView.visibility = View.GONE
                    return false
                }
            })
            .into(imageView)
    }
}

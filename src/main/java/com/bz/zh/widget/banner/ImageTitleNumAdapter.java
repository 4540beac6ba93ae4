/*
 * Feeds a banner with image pages, one string per page, each loaded by Glide into an image view
 * with rounded corners. onCreateHolder inflates a page layout and wraps it in an ImageHolder that
 * keeps its image view. onBindView loads that page's string into the view.
 */
package com.bz.zh.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bz.zh.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageTitleNumAdapter extends BannerAdapter<String, ImageTitleNumAdapter.ImageHolder> {

    private final Context context;

    public ImageTitleNumAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        // RoundedCorners takes its radius in pixels, so the rounding is 30 px on any screen
        // density.
        Glide.with(context).load(data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only so the layout's params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_image_title_num, parent, false);
        return new ImageHolder(view);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageHolder(@NonNull View view) {
            super(view);
            // Looked up once per holder, so rebinding a recycled page skips the view search.
            imageView = view.findViewById(R.id.image);
        }
    }

}

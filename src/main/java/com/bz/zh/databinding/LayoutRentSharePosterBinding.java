package com.bz.zh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;

/**
 * Binds the share-poster layout. The root must be a LinearLayout, and all six views (ivQrCode,
 * ivSharePoster, posterContent and the three texts) are required.
 */
public final class LayoutRentSharePosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivSharePoster;

  @NonNull
  public final LinearLayout posterContent;

  @NonNull
  public final TextView tvGameInfo;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvShareTitle;

  private LayoutRentSharePosterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrCode,
      @NonNull ImageView ivSharePoster, @NonNull LinearLayout posterContent,
      @NonNull TextView tvGameInfo, @NonNull TextView tvMoney, @NonNull TextView tvShareTitle) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.ivSharePoster = ivSharePoster;
    this.posterContent = posterContent;
    this.tvGameInfo = tvGameInfo;
    this.tvMoney = tvMoney;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRentSharePosterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_share_poster;
      ImageView ivSharePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePoster == null) {
        break missingId;
      }

      id = R.id.poster_content;
      LinearLayout posterContent = ViewBindings.findChildViewById(rootView, id);
      if (posterContent == null) {
        break missingId;
      }

      id = R.id.tv_game_info;
      TextView tvGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGameInfo == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      // The root cast is checked only here, after every child was found.
      return new LayoutRentSharePosterBinding((LinearLayout) rootView, ivQrCode, ivSharePoster,
          posterContent, tvGameInfo, tvMoney, tvShareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

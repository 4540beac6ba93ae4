/*
 * Binds the dialog_free_zero_play_limit layout, a ConstraintLayout root holding an image and four
 * text views. bind looks up five ids in order, iv_empty first, and builds the binding only once
 * all five are present. Two of them, tvFreePlay and tvNewUserZone, are exposed as public fields.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogFreeZeroPlayLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFreePlay;

  @NonNull
  public final TextView tvNewUserZone;

  /**
   * The argument order matches the lookup order in bind.
   */
  private DialogFreeZeroPlayLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull TextView tvFreePlay,
      @NonNull TextView tvNewUserZone, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle02) {
    this.rootView = rootView;
    this.tvFreePlay = tvFreePlay;
    this.tvNewUserZone = tvNewUserZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeZeroPlayLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller gets a detached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeZeroPlayLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return is the layout root that bind casts, not parent.
    View root = inflater.inflate(R.layout.dialog_free_zero_play_limit, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeZeroPlayLimitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_free_play;
      TextView tvFreePlay = rootView.findViewById(id);
      if (tvFreePlay == null) {
        break missingId;
      }

      id = R.id.tv_new_user_zone;
      TextView tvNewUserZone = rootView.findViewById(id);
      if (tvNewUserZone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // tv_title_02 is checked last, so a layout missing only this view fails after four
      // successful lookups.
      id = R.id.tv_title_02;
      TextView tvTitle02 = rootView.findViewById(id);
      if (tvTitle02 == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new DialogFreeZeroPlayLimitBinding((ConstraintLayout) rootView, ivEmpty, tvFreePlay,
          tvNewUserZone, tvTitle, tvTitle02);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

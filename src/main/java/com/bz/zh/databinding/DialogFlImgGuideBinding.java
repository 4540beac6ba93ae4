/*
 * Binds the dialog_fl_img_guide layout: inflate builds the view tree and hands its root to bind,
 * which resolves two arrow images, a skip text and a ViewPager2 by id. Lookups run in field order
 * and stop at the first absent id, so a layout missing both arrows reports only iv_left_arrow.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogFlImgGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final BLTextView tvSkip;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the references bind has already checked; nothing here checks for null again.
   */
  private DialogFlImgGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeftArrow,
      @NonNull ImageView ivRightArrow, @NonNull BLTextView tvSkip,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRightArrow = ivRightArrow;
    this.tvSkip = tvSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlImgGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the layout file are not turned into
    // layout params; the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlImgGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fl_img_guide, parent, false);
    // addView runs only after inflation, so the returned view is the layout root, not parent; a
    // null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlImgGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_left_arrow;
      ImageView ivLeftArrow = rootView.findViewById(id);
      if (ivLeftArrow == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      BLTextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogFlImgGuideBinding((LinearLayout) rootView, ivLeftArrow, ivRightArrow, tvSkip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_order_back layout under a LinearLayout root. The layout has two
 * ConstraintLayout containers, two close images, two confirm texts and two subtitles, plus
 * background and title images. bind checks thirteen ids in a fixed order and builds the binding
 * only when it finds all of them. inflate creates the views and then calls bind. Fields ending in
 * 02 come from the ids with the _02 suffix.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogOrderBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under cl_container01; container02 is found under cl_container02.
   */
  @NonNull
  public final ConstraintLayout container01;

  @NonNull
  public final ConstraintLayout container02;

  /**
   * Found under id iv_bg.
   */
  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView closeImage;

  /**
   * Found under iv_close_02; it pairs with closeImage, which comes from iv_close.
   */
  @NonNull
  public final ImageView closeImage02;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView confirmText02;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView subTitleText02;

  /**
   * Found under id tv_title2.
   */
  @NonNull
  public final TextView title2Text;

  /**
   * Parameter order mirrors bind's lookup order. Several parameters are renamed when stored, for
   * example ivClose2 becomes closeImage02 and tvTitle2 becomes title2Text. Many adjacent
   * parameters share a type, so a reordering would compile but bind the wrong views.
   */
  private DialogOrderBackBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContainer01, @NonNull ConstraintLayout clContainer02,
      @NonNull ImageView ivAward, @NonNull ImageView ivBg, @NonNull ImageView ivBg2,
      @NonNull ImageView closeImage, @NonNull ImageView ivClose2, @NonNull ImageView ivTitle,
      @NonNull TextView confirmText, @NonNull TextView tvConfirm2, @NonNull TextView subTitleText,
      @NonNull TextView tvSubTitle2, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.container01 = clContainer01;
    this.container02 = clContainer02;
    this.bgImage = ivBg;
    this.closeImage = closeImage;
    this.closeImage02 = ivClose2;
    this.titleImage = ivTitle;
    this.confirmText = confirmText;
    this.confirmText02 = tvConfirm2;
    this.subTitleText = subTitleText;
    this.subTitleText02 = tvSubTitle2;
    this.title2Text = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent provide layout params. The root is added to
    // parent only through the addView below.
    View root = inflater.inflate(R.layout.dialog_order_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderBackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the constructor's parameter order, and a break leaves id at the failed
    // lookup.
    missingId: {
      id = R.id.cl_container01;
      ConstraintLayout clContainer01 = (ConstraintLayout) rootView.findViewById(id);
      if (clContainer01 == null) {
        break missingId;
      }

      id = R.id.cl_container02;
      ConstraintLayout clContainer02 = (ConstraintLayout) rootView.findViewById(id);
      if (clContainer02 == null) {
        break missingId;
      }

      id = R.id.iv_award;
      ImageView ivAward = (ImageView) rootView.findViewById(id);
      if (ivAward == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bg_02;
      ImageView ivBg2 = (ImageView) rootView.findViewById(id);
      if (ivBg2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = (ImageView) rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_close_02;
      ImageView ivClose2 = (ImageView) rootView.findViewById(id);
      if (ivClose2 == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = (ImageView) rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = (TextView) rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_confirm_02;
      TextView tvConfirm2 = (TextView) rootView.findViewById(id);
      if (tvConfirm2 == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView subTitleText = (TextView) rootView.findViewById(id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tv_sub_title_02;
      TextView tvSubTitle2 = (TextView) rootView.findViewById(id);
      if (tvSubTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = (TextView) rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogOrderBackBinding((LinearLayout) rootView, clContainer01, clContainer02,
          ivAward, ivBg, ivBg2, closeImage, ivClose2, ivTitle, confirmText, tvConfirm2,
          subTitleText, tvSubTitle2, tvTitle2);
    }
    // Example: if iv_close_02 is absent, the first six lookups succeed and id is R.id.iv_close_02.
    // The message then ends with id/iv_close_02.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

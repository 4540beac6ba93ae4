package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;

/**
 * Binds dialog_rent_share_image. Five TextView buttons and an included poster layout must all be
 * present under a LinearLayout root.
 */
public final class DialogRentShareImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnMoments;

  @NonNull
  public final TextView btnQq;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnWechat;

  @NonNull
  public final LayoutRentSharePosterBinding layoutPoster;

  private DialogRentShareImageBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnMoments, @NonNull TextView btnQq, @NonNull TextView btnSave,
      @NonNull TextView btnWechat, @NonNull LayoutRentSharePosterBinding layoutPoster) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMoments = btnMoments;
    this.btnQq = btnQq;
    this.btnSave = btnSave;
    this.btnWechat = btnWechat;
    this.layoutPoster = layoutPoster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRentShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRentShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_rent_share_image, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRentShareImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first missing view, in the order btn_close, btn_moments, btn_qq,
    // btn_save, btn_wechat, layout_poster.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_moments;
      TextView btnMoments = ViewBindings.findChildViewById(rootView, id);
      if (btnMoments == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      TextView btnQq = ViewBindings.findChildViewById(rootView, id);
      if (btnQq == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      TextView btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.layout_poster;
      View layoutPoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoster == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding after the null check, so layoutPoster
      // exposes its children rather than a bare View.
      LayoutRentSharePosterBinding binding_layoutPoster = LayoutRentSharePosterBinding.bind(layoutPoster);

      return new DialogRentShareImageBinding((LinearLayout) rootView, btnClose, btnMoments, btnQq,
          btnSave, btnWechat, binding_layoutPoster);
    }
    // Resolving the name throws Resources.NotFoundException if the id is not in the app's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_rent_filter layout: a LinearLayout root with two styled text views, a close
 * image, a content container and a RecyclerView. inflate inflates the layout and calls bind, and
 * bind can also wrap an existing view tree. bind checks each required id in turn and throws a
 * NullPointerException naming the first absent one. If all are found, it returns an instance
 * holding the views.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class FragmentRentFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnConfirm;

  @NonNull
  public final BLTextView btnReset;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final RecyclerView rvNewFilter;

  /**
   * Private, so instances come only from bind, and every argument has been checked for null first.
   */
  private FragmentRentFilterBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnConfirm, @NonNull BLTextView btnReset,
      @NonNull ImageView ivDialogClose, @NonNull BLLinearLayout llContent,
      @NonNull RecyclerView rvNewFilter) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.ivDialogClose = ivDialogClose;
    this.rvNewFilter = rvNewFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view, as bind requires.
    View root = inflater.inflate(R.layout.fragment_rent_filter, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the return throws ClassCastException. The
   * lookups search its whole subtree.
   */
  @NonNull
  public static FragmentRentFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so after a break it names the view that was absent. If
    // btn_reset is missing, btn_confirm passes, id equals R.id.btn_reset, and the message names
    // btn_reset.
    missingId: {
      id = R.id.btn_confirm;
      BLTextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      BLTextView btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.iv_dialogClose;
      ImageView ivDialogClose = rootView.findViewById(id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      BLLinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_new_filter;
      RecyclerView rvNewFilter = rootView.findViewById(id);
      if (rvNewFilter == null) {
        break missingId;
      }

      // Reached only when all five ids resolved.
      return new FragmentRentFilterBinding((LinearLayout) rootView, btnConfirm, btnReset,
          ivDialogClose, llContent, rvNewFilter);
    }
    // The resource name makes the exception identify the missing view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_rent_detail_account_common layout: a LinearLayout root with five required
 * children that hold a check image, a styled account container, a list and two text views. inflate
 * creates the view tree and passes it to bind, and callers that already have an inflated view call
 * bind directly. bind checks the five ids in declaration order and throws a NullPointerException
 * naming the first one it cannot find. If it finds all five, it wraps the root and the five views
 * in an immutable instance.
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
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.recyclerview.BLRecyclerView;
import com.noober.background.view.BLRelativeLayout;

public final class FragmentRentDetailAccountCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final BLRelativeLayout rlAccount;

  @NonNull
  public final BLRecyclerView rvAccountDesc;

  @NonNull
  public final TextView tvAccountDesc;

  @NonNull
  public final TextView tvAccountInfoTitle;

  /**
   * Only bind reaches this constructor, so every argument has already been checked for null.
   */
  private FragmentRentDetailAccountCommonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChecked, @NonNull BLRelativeLayout rlAccount,
      @NonNull BLRecyclerView rvAccountDesc, @NonNull TextView tvAccountDesc,
      @NonNull TextView tvAccountInfoTitle) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.rlAccount = rlAccount;
    this.rvAccountDesc = rvAccountDesc;
    this.tvAccountDesc = tvAccountDesc;
    this.tvAccountInfoTitle = tvAccountInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentDetailAccountCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentDetailAccountCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. The parent, if one is
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_rent_detail_account_common, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a LinearLayout. Each id may sit anywhere below
   * rootView, because findViewById searches the whole subtree.
   */
  @NonNull
  public static FragmentRentDetailAccountCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before every lookup, so after a break it holds the id that failed. If only
    // tv_account_info_title is absent, the first four lookups pass and the message names
    // tv_account_info_title.
    missingId: {
      id = R.id.iv_checked;
      ImageView ivChecked = rootView.findViewById(id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.rl_account;
      BLRelativeLayout rlAccount = rootView.findViewById(id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rv_account_desc;
      BLRecyclerView rvAccountDesc = rootView.findViewById(id);
      if (rvAccountDesc == null) {
        break missingId;
      }

      id = R.id.tv_account_desc;
      TextView tvAccountDesc = rootView.findViewById(id);
      if (tvAccountDesc == null) {
        break missingId;
      }

      id = R.id.tv_account_info_title;
      TextView tvAccountInfoTitle = rootView.findViewById(id);
      if (tvAccountInfoTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new FragmentRentDetailAccountCommonBinding((LinearLayout) rootView, ivChecked,
          rlAccount, rvAccountDesc, tvAccountDesc, tvAccountInfoTitle);
    }
    // Converts the numeric id to its resource name so that the exception text names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

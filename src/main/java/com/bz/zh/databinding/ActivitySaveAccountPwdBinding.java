/*
 * Exposes typed references to six views of the activity_save_account_pwd layout under a
 * LinearLayout root: a title bar, four TextViews and two BLTextViews, tvCopy and tvTopTip. Callers
 * either inflate a fresh tree or pass an existing root to bind. Either way, bind is where the six
 * views are found. It stops at the first missing one and throws, and only when all are present
 * does it build the instance.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

@SuppressWarnings("all")
public final class ActivitySaveAccountPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAppeal;

  @NonNull
  public final BLTextView tvCopy;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final BLTextView tvTopTip;

  private ActivitySaveAccountPwdBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBar titleBar, @NonNull TextView tvAccount, @NonNull TextView tvAppeal,
      @NonNull BLTextView tvCopy, @NonNull TextView tvPwd, @NonNull BLTextView tvTopTip) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvAccount = tvAccount;
    this.tvAppeal = tvAppeal;
    this.tvCopy = tvCopy;
    this.tvPwd = tvPwd;
    this.tvTopTip = tvTopTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveAccountPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the caller must place getRoot()
    // in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveAccountPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_save_account_pwd, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly and
    // inflation never attached the view before this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveAccountPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order written below; if several IDs are absent, the error names only
      // the first one hit, here titleBar before tv_account and the rest.
      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_appeal;
      TextView tvAppeal = rootView.findViewById(id);
      if (tvAppeal == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      BLTextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = rootView.findViewById(id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      BLTextView tvTopTip = rootView.findViewById(id);
      if (tvTopTip == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; bind on any other root
      // passes the lookups and then throws ClassCastException here.
      return new ActivitySaveAccountPwdBinding((LinearLayout) rootView, titleBar, tvAccount,
          tvAppeal, tvCopy, tvPwd, tvTopTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

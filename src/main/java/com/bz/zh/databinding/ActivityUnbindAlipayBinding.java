/*
 * Binds R.layout.activity_unbind_alipay, exposing its TitleBar, an account TextView and a
 * BLTextView under field names that differ from the layout ids. bind looks up six ids in order,
 * including tv_id1, tv_id2 and v_id3, and all six must exist even though no field keeps the last
 * three. Instances come from inflate or from bind on an existing view, and all fields are final.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityUnbindAlipayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView alipayAccountText;

  @NonNull
  public final BLTextView unbindButton;

  /**
   * Receives all six looked-up views but stores only three, plus the root. tv_alipay_account maps
   * to alipayAccountText and tv_unbind maps to unbindButton.
   */
  private ActivityUnbindAlipayBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar,
      @NonNull TextView tvAlipayAccount, @NonNull TextView tvId1, @NonNull TextView tvId2,
      @NonNull BLTextView tvUnbind, @NonNull View vId3) {
    this.rootLayout = rootView;
    this.titleBar = titleBar;
    this.alipayAccountText = tvAlipayAccount;
    this.unbindButton = tvUnbind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityUnbindAlipayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnbindAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. When attachToParent is true, parent must be non-null for
    // the addView call below.
    View root = inflater.inflate(R.layout.activity_unbind_alipay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnbindAlipayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_alipay_account;
      TextView tvAlipayAccount = rootView.findViewById(id);
      if (tvAlipayAccount == null) {
        break missingId;
      }

      id = R.id.tv_id1;
      TextView tvId1 = rootView.findViewById(id);
      if (tvId1 == null) {
        break missingId;
      }

      id = R.id.tv_id2;
      TextView tvId2 = rootView.findViewById(id);
      if (tvId2 == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      BLTextView tvUnbind = rootView.findViewById(id);
      if (tvUnbind == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any type with this id passes the check.
      id = R.id.v_id3;
      View vId3 = rootView.findViewById(id);
      if (vId3 == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityUnbindAlipayBinding((ConstraintLayout) rootView, titleBar, tvAlipayAccount,
          tvId1, tvId2, tvUnbind, vId3);
    }
    // id is the first id, in lookup order, whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

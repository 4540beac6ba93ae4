package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

/**
 * Handles for R.layout.activity_real_name_verify with a LinearLayout root.
 */
public final class ActivityRealNameVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etIdCard;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvModifyAuthName;

  private ActivityRealNameVerifyBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull TextView tvGuide, @NonNull EditText etName, @NonNull EditText etIdCard,
      @NonNull TextView tvSubmit, @NonNull TextView tvModifyAuthName) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvGuide = tvGuide;
    this.etName = etName;
    this.etIdCard = etIdCard;
    this.tvSubmit = tvSubmit;
    this.tvModifyAuthName = tvModifyAuthName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached anywhere; the caller must add it, for example through
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required: inflating with true would return the parent rather than the inflated
    // root, and bind would look up and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_real_name_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings, these lookups use View.findViewById, which also matches rootView
   * itself, not only its descendants.
   */
  @NonNull
  public static ActivityRealNameVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps straight to the throw below with id still set to the failing value.
    // A layout without tv_submit fails after four successful lookups and reports
    // com.bz.zh:id/tv_submit.
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = rootView.findViewById(id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_id_card;
      EditText etIdCard = rootView.findViewById(id);
      if (etIdCard == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_modify_auth_name;
      TextView tvModifyAuthName = rootView.findViewById(id);
      if (tvModifyAuthName == null) {
        break missingId;
      }

      // The root must be a LinearLayout to match getRoot; otherwise this cast throws
      // ClassCastException.
      return new ActivityRealNameVerifyBinding((LinearLayout) rootView, titleBar, tvGuide, etName,
          etIdCard, tvSubmit, tvModifyAuthName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivityAccountAppealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCardId;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etOrderNo;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAppeal;

  /**
   * Only bind calls this, after every view has been found, so all fields are non-null.
   */
  private ActivityAccountAppealBinding(@NonNull LinearLayout rootView, @NonNull EditText etCardId,
      @NonNull EditText etName, @NonNull EditText etOrderNo, @NonNull TitleBar titleBar,
      @NonNull TextView tvAppeal) {
    this.rootView = rootView;
    this.etCardId = etCardId;
    this.etName = etName;
    this.etOrderNo = etOrderNo;
    this.titleBar = titleBar;
    this.tvAppeal = tvAppeal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountAppealBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root, not the parent. attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_account_appeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountAppealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last id looked up, so the exception names the first view not found.
    missingId: {
      id = R.id.et_card_id;
      EditText etCardId = ViewBindings.findChildViewById(rootView, id);
      if (etCardId == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_order_no;
      EditText etOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNo == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_appeal;
      TextView tvAppeal = ViewBindings.findChildViewById(rootView, id);
      if (tvAppeal == null) {
        break missingId;
      }

      // The root of activity_account_appeal must be a LinearLayout, or this cast throws.
      return new ActivityAccountAppealBinding((LinearLayout) rootView, etCardId, etName, etOrderNo,
          titleBar, tvAppeal);
    }
    // getResourceName gives the full name, such as "package:id/et_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

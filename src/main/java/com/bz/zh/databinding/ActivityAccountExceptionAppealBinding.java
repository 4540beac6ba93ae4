package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivityAccountExceptionAppealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivUploadDelete;

  @NonNull
  public final RadioButton rbFb;

  @NonNull
  public final RadioButton rbTx;

  @NonNull
  public final RadioButton rbXd;

  @NonNull
  public final RadioGroup rgReason;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private: instances come only from bind, after every view was found, so none of the fields is
   * null.
   */
  private ActivityAccountExceptionAppealBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull ImageView ivUpload, @NonNull ImageView ivUploadDelete,
      @NonNull RadioButton rbFb, @NonNull RadioButton rbTx, @NonNull RadioButton rbXd,
      @NonNull RadioGroup rgReason, @NonNull TitleBar titleBar, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivUpload = ivUpload;
    this.ivUploadDelete = ivUploadDelete;
    this.rbFb = rbFb;
    this.rbTx = rbTx;
    this.rbXd = rbXd;
    this.rgReason = rgReason;
    this.titleBar = titleBar;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountExceptionAppealBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_* attributes of the root view are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountExceptionAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; attaching through the inflater would
    // return the parent instead. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_account_exception_appeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountExceptionAppealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are looked up in field order, and the first one not found ends the search. id then
    // holds its id for the message.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.iv_upload_delete;
      ImageView ivUploadDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadDelete == null) {
        break missingId;
      }

      id = R.id.rb_fb;
      RadioButton rbFb = ViewBindings.findChildViewById(rootView, id);
      if (rbFb == null) {
        break missingId;
      }

      id = R.id.rb_tx;
      RadioButton rbTx = ViewBindings.findChildViewById(rootView, id);
      if (rbTx == null) {
        break missingId;
      }

      id = R.id.rb_xd;
      RadioButton rbXd = ViewBindings.findChildViewById(rootView, id);
      if (rbXd == null) {
        break missingId;
      }

      id = R.id.rg_reason;
      RadioGroup rgReason = ViewBindings.findChildViewById(rootView, id);
      if (rgReason == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root of activity_account_exception_appeal must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivityAccountExceptionAppealBinding((LinearLayout) rootView, etContent, ivUpload,
          ivUploadDelete, rbFb, rbTx, rbXd, rgReason, titleBar, tvSubmit);
    }
    // getResourceName turns the id into its full name, such as "package:id/rb_fb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

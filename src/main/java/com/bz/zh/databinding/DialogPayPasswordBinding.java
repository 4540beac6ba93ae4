/*
 * Binds the pay-password dialog layout to typed fields: a pay button, an alias text, a password
 * input, a close image and a forgot-password text. inflate inflates the layout detached, attaches
 * it by hand when asked, and passes the root to bind. bind checks five ids in order and throws
 * NullPointerException naming the first absent one; after that the instance only holds references
 * and getRoot returns the LinearLayout root.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLEditText;

public final class DialogPayPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnPay;

  @NonNull
  public final AppCompatTextView etAlias;

  @NonNull
  public final BLEditText etPayPassword;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvForget;

  /**
   * Private; only bind calls it, after each of the five views was found.
   */
  private DialogPayPasswordBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnPay,
      @NonNull AppCompatTextView etAlias, @NonNull BLEditText etPayPassword,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvForget) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.etAlias = etAlias;
    this.etPayPassword = etPayPassword;
    this.ivClose = ivClose;
    this.tvForget = tvForget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With true the inflater would return the parent, so attachment is done below to keep the
    // inflated root for bind.
    View root = inflater.inflate(R.layout.dialog_pay_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayPasswordBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // Checked first, so a layout missing both btn_pay and tv_forget reports btn_pay.
      id = R.id.btn_pay;
      BLButton btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      // et_alias is bound as an AppCompatTextView; a view of another type under this id makes the
      // assignment throw ClassCastException rather than take the missing-view path.
      id = R.id.et_alias;
      AppCompatTextView etAlias = rootView.findViewById(id);
      if (etAlias == null) {
        break missingId;
      }

      // The password input is a BLEditText; bind reads nothing from it, only stores the reference.
      id = R.id.et_pay_password;
      BLEditText etPayPassword = rootView.findViewById(id);
      if (etPayPassword == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      AppCompatTextView tvForget = rootView.findViewById(id);
      if (tvForget == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogPayPasswordBinding((LinearLayout) rootView, btnPay, etAlias, etPayPassword,
          ivClose, tvForget);
    }
    // id is the one whose lookup returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

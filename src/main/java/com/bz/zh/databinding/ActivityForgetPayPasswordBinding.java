/*
 * Binds the forget-pay-password layout: a LinearLayout root with phone, code and password inputs,
 * an icon with id iv_password_switch, a title bar, and two BLTextView views for confirm and
 * get-code. inflate loads the layout detached and passes its root to bind. bind finds all seven
 * ids in a fixed order and either builds the binding with every field set or throws naming the
 * first id it cannot find. Every view it looks up is kept as a public final field.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityForgetPayPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText codeEditText;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final AppCompatEditText phoneEditText;

  @NonNull
  public final AppCompatImageView passwordToggleIcon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView confirmButton;

  @NonNull
  public final BLTextView getCodeButton;

  /**
   * Every argument is stored. All of them are non-null because bind calls this only after each
   * lookup succeeds.
   */
  private ActivityForgetPayPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText codeEditText, @NonNull AppCompatEditText passwordEditText,
      @NonNull AppCompatEditText phoneEditText, @NonNull AppCompatImageView passwordToggleIcon,
      @NonNull TitleBar titleBar, @NonNull BLTextView confirmButton,
      @NonNull BLTextView getCodeButton) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.passwordEditText = passwordEditText;
    this.phoneEditText = phoneEditText;
    this.passwordToggleIcon = passwordToggleIcon;
    this.titleBar = titleBar;
    this.confirmButton = confirmButton;
    this.getCodeButton = getCodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPayPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and its layout_ attributes have no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPayPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching,
    // when requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forget_pay_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPayPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below.
    int id;
    // The labeled block gives all seven checks one exit, and id is assigned before each lookup so
    // the throw after the block names the view that was null. For example, a missing tv_confirm
    // leaves id at tv_confirm, and tv_get_code is not searched.
    missingId: {
      id = R.id.et_code;
      AppCompatEditText codeEditText = rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText phoneEditText = rootView.findViewById(id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.iv_password_switch;
      AppCompatImageView passwordToggleIcon = rootView.findViewById(id);
      if (passwordToggleIcon == null) {
        break missingId;
      }

      // This layout uses the id titleBar rather than title_bar, which the find-similar layout
      // uses. The lookup must match the layout's id exactly.
      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView getCodeButton = rootView.findViewById(id);
      if (getCodeButton == null) {
        break missingId;
      }

      // The root cast needs bind to receive a LinearLayout. Another root type throws
      // ClassCastException even when all ids are found.
      return new ActivityForgetPayPasswordBinding((LinearLayout) rootView, codeEditText,
          passwordEditText, phoneEditText, passwordToggleIcon, titleBar, confirmButton,
          getCodeButton);
    }
    // getResourceName formats the id as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

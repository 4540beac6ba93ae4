/*
 * Binds the account-and-password login layout, fragment_login_account_pwd, to typed fields under a
 * RelativeLayout root. inflate builds the view tree and passes its root to bind. bind looks up
 * eight children by ID in a fixed order. It returns an instance only when all of them are present
 * and otherwise throws, naming the first ID not found. The fields are final, so each instance
 * stays tied to the one tree it was built from.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.AutoLinkStyleTextView;
import com.noober.background.view.BLTextView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentLoginAccountPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final EditText accountEdit;

  @NonNull
  public final EditText pwdEdit;

  @NonNull
  public final ImageView accountClearImage;

  @NonNull
  public final ImageView pwdShowImage;

  @NonNull
  public final TextView forgetPwdText;

  @NonNull
  public final BLTextView loginText;

  @NonNull
  public final AutoLinkStyleTextView protocolText;

  private FragmentLoginAccountPwdBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox protocolCheckBox, @NonNull EditText accountEdit,
      @NonNull EditText pwdEdit, @NonNull ImageView accountClearImage,
      @NonNull ImageView pwdShowImage, @NonNull TextView forgetPwdText,
      @NonNull BLTextView loginText, @NonNull AutoLinkStyleTextView protocolText) {
    this.rootView = rootView;
    this.protocolCheckBox = protocolCheckBox;
    this.accountEdit = accountEdit;
    this.pwdEdit = pwdEdit;
    this.accountClearImage = accountClearImage;
    this.pwdShowImage = pwdShowImage;
    this.forgetPwdText = forgetPwdText;
    this.loginText = loginText;
    this.protocolText = protocolText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginAccountPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false lets parent supply layout params without attaching the root.
   * addView attaches it afterwards, so attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static FragmentLoginAccountPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_account_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the cast at the constructor call throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static FragmentLoginAccountPwdBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id is set before each lookup, so a break leaves the failed ID in it. For example, a tree
    // lacking tv_forget_pwd stops there, never looks up tv_login or tv_protocol, and reports
    // tv_forget_pwd.
    missingId: {
      id = R.id.cb_protocol;
      CheckBox protocolCheckBox = (CheckBox) rootView.findViewById(id);
      if (protocolCheckBox == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText accountEdit = (EditText) rootView.findViewById(id);
      if (accountEdit == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText pwdEdit = (EditText) rootView.findViewById(id);
      if (pwdEdit == null) {
        break missingId;
      }

      id = R.id.iv_account_clear;
      ImageView accountClearImage = (ImageView) rootView.findViewById(id);
      if (accountClearImage == null) {
        break missingId;
      }

      id = R.id.iv_pwd_show;
      ImageView pwdShowImage = (ImageView) rootView.findViewById(id);
      if (pwdShowImage == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView forgetPwdText = (TextView) rootView.findViewById(id);
      if (forgetPwdText == null) {
        break missingId;
      }

      id = R.id.tv_login;
      BLTextView loginText = (BLTextView) rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      // The view with ID tv_protocol must be an AutoLinkStyleTextView or a subclass; a plain
      // TextView there throws ClassCastException.
      AutoLinkStyleTextView protocolText = (AutoLinkStyleTextView) rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      return new FragmentLoginAccountPwdBinding((RelativeLayout) rootView, protocolCheckBox,
          accountEdit, pwdEdit, accountClearImage, pwdShowImage, forgetPwdText, loginText,
          protocolText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

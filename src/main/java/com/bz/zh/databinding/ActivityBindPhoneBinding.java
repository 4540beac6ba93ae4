/*
 * Binds the phone binding layout, a LinearLayout root with phone and code inputs, a title bar,
 * text labels and two buttons. inflate creates R.layout.activity_bind_phone and passes the root to
 * bind, which can also be called on an existing view. bind requires eight ids, checked in a fixed
 * order. It builds the object only when all of them are found, and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final BLTextView bindPhoneButton;

  @NonNull
  public final AppCompatEditText codeEdit;

  @NonNull
  public final AppCompatEditText phoneEdit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView getCodeButton;

  private ActivityBindPhoneBinding(@NonNull LinearLayout root, @NonNull BLTextView bindPhoneButton,
      @NonNull AppCompatEditText codeEdit, @NonNull AppCompatEditText phoneEdit,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView bindPhoneText,
      @NonNull TextView bindPhoneTipsText, @NonNull BLTextView getCodeButton,
      @NonNull AppCompatTextView sms1Text) {
    this.root = root;
    this.bindPhoneButton = bindPhoneButton;
    this.codeEdit = codeEdit;
    this.phoneEdit = phoneEdit;
    this.titleBar = titleBar;
    this.getCodeButton = getCodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attachToRoot false yields the layout's root, which bind expects. If
    // attachToParent is true, parent is then used for addView and must not be null.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The first null lookup breaks out with id still set to that view's id. A layout lacking
    // tv_sms1, the last check, still fails after all seven earlier views were found.
    missingId: {
      id = R.id.btn_bind_phone;
      BLTextView bindPhoneButton = rootView.findViewById(id);
      if (bindPhoneButton == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText codeEdit = rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      // This lookup uses the id titleBar, so the layout must declare that exact name rather than
      // title_bar.
      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      AppCompatTextView bindPhoneText = rootView.findViewById(id);
      if (bindPhoneText == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone_tips;
      TextView bindPhoneTipsText = rootView.findViewById(id);
      if (bindPhoneTipsText == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView getCodeButton = rootView.findViewById(id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.tv_sms1;
      AppCompatTextView sms1Text = rootView.findViewById(id);
      if (sms1Text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every id has been resolved, so missing ids are
      // always reported before a wrong root type.
      return new ActivityBindPhoneBinding((LinearLayout) rootView, bindPhoneButton, codeEdit,
          phoneEdit, titleBar, bindPhoneText, bindPhoneTipsText, getCodeButton, sms1Text);
    }
    // The name is looked up from the id that caused the break and appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

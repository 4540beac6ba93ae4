/*
 * Gives typed access to the views of the third-party phone binding layout: phone and code inputs,
 * a title bar, a hint text, a decline text, and bind and get-code buttons. inflate builds
 * R.layout.activity_bind_phone_third and hands it to bind. bind resolves seven ids in a fixed
 * order, then passes the found views and the root to the private constructor. If any lookup
 * returns null, bind throws a NullPointerException naming that id instead.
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
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityBindPhoneThirdBinding implements ViewBinding {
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
  public final TextView mustHintText;

  @NonNull
  public final TextView noText;

  @NonNull
  public final BLTextView getCodeButton;

  private ActivityBindPhoneThirdBinding(@NonNull LinearLayout root,
      @NonNull BLTextView bindPhoneButton, @NonNull AppCompatEditText codeEdit,
      @NonNull AppCompatEditText phoneEdit, @NonNull TitleBar titleBar,
      @NonNull TextView mustHintText, @NonNull TextView noText, @NonNull BLTextView getCodeButton) {
    this.root = root;
    this.bindPhoneButton = bindPhoneButton;
    this.codeEdit = codeEdit;
    this.phoneEdit = phoneEdit;
    this.titleBar = titleBar;
    this.mustHintText = mustHintText;
    this.noText = noText;
    this.getCodeButton = getCodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBindPhoneThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is told not to attach, it returns the inflated root rather than parent,
    // so bind searches the right tree. Attaching is then done explicitly, and a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_bind_phone_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneThirdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Every branch breaks out of the same labelled block, so a single failure path serves all
    // seven checks, and id identifies which check failed.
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

      // The id here is title_bar, so this layout must declare the title bar under that name to be
      // bound.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bind_must_hint;
      TextView mustHintText = rootView.findViewById(id);
      if (mustHintText == null) {
        break missingId;
      }

      id = R.id.tv_bind_no;
      TextView noText = rootView.findViewById(id);
      if (noText == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView getCodeButton = rootView.findViewById(id);
      if (getCodeButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must also be a LinearLayout, or
      // the cast throws ClassCastException.
      return new ActivityBindPhoneThirdBinding((LinearLayout) rootView, bindPhoneButton, codeEdit,
          phoneEdit, titleBar, mustHintText, noText, getCodeButton);
    }
    // For example, if tv_bind_no is absent the block exits with id set to it, and the message ends
    // with its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of the Alipay binding form: account, verification code and payment password
 * fields, a title bar, name and phone labels, and bind and get-code buttons. Both inflate
 * overloads inflate R.layout.activity_bind_alipay and delegate to bind. bind walks eight ids in
 * order and either fills every final field through the constructor or throws a
 * NullPointerException naming the first absent id. Every field is set once at construction, so a
 * successfully built instance never holds a null view.
 */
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
import com.noober.background.view.BLTextView;

public final class ActivityBindAlipayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText accountEdit;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final EditText payPwdEdit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView factNameText;

  @NonNull
  public final BLTextView bindButton;

  @NonNull
  public final BLTextView getCodeButton;

  @NonNull
  public final TextView phoneText;

  private ActivityBindAlipayBinding(@NonNull LinearLayout root, @NonNull EditText accountEdit,
      @NonNull EditText codeEdit, @NonNull EditText payPwdEdit, @NonNull TitleBar titleBar,
      @NonNull TextView factNameText, @NonNull BLTextView bindButton,
      @NonNull BLTextView getCodeButton, @NonNull TextView phoneText) {
    this.root = root;
    this.accountEdit = accountEdit;
    this.codeEdit = codeEdit;
    this.payPwdEdit = payPwdEdit;
    this.titleBar = titleBar;
    this.factNameText = factNameText;
    this.bindButton = bindButton;
    this.getCodeButton = getCodeButton;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBindAlipayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view, so it returns the inflated root
    // for bind. Attachment happens separately when attachToParent is true, and that path requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_alipay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindAlipayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each findViewById, so after a break it names the lookup that
    // returned null. For example, a layout missing et_pay_pwd fails on the third check, and the
    // two fields before it are discarded.
    missingId: {
      id = R.id.et_ali_account;
      EditText accountEdit = rootView.findViewById(id);
      if (accountEdit == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText codeEdit = rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.et_pay_pwd;
      EditText payPwdEdit = rootView.findViewById(id);
      if (payPwdEdit == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_ali_fact_name;
      TextView factNameText = rootView.findViewById(id);
      if (factNameText == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      BLTextView bindButton = rootView.findViewById(id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView getCodeButton = rootView.findViewById(id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, so it can throw ClassCastException only
      // after all eight ids have been found.
      return new ActivityBindAlipayBinding((LinearLayout) rootView, accountEdit, codeEdit,
          payPwdEdit, titleBar, factNameText, bindButton, getCodeButton, phoneText);
    }
    // Converts the failing id into its package:id/name string so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

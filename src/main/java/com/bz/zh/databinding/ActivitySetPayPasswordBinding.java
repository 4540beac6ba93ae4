/*
 * Exposes typed references to the activity_set_pay_password layout, rooted in a RelativeLayout:
 * two AppCompatEditText inputs, etPayPassword and etPayPasswordAgain, a title bar and the tvSetPwd
 * BLTextView. inflate creates the tree and bind resolves the four views by ID, throwing on the
 * first absent one, before the private constructor stores them.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

@SuppressWarnings("all")
public final class ActivitySetPayPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText etPayPassword;

  @NonNull
  public final AppCompatEditText etPayPasswordAgain;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView tvSetPwd;

  private ActivitySetPayPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText etPayPassword, @NonNull AppCompatEditText etPayPasswordAgain,
      @NonNull TitleBar titleBar, @NonNull BLTextView tvSetPwd) {
    this.rootView = rootView;
    this.etPayPassword = etPayPassword;
    this.etPayPasswordAgain = etPayPasswordAgain;
    this.titleBar = titleBar;
    this.tvSetPwd = tvSetPwd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPayPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so root layout_ attributes are not applied, and the caller must add
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPayPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_set_pay_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPayPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go in the order written, et_pay_password first, so when several are missing only
      // the earliest is named in the exception.
      id = R.id.et_pay_password;
      AppCompatEditText etPayPassword = rootView.findViewById(id);
      if (etPayPassword == null) {
        break missingId;
      }

      id = R.id.et_pay_password_again;
      AppCompatEditText etPayPasswordAgain = rootView.findViewById(id);
      if (etPayPasswordAgain == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_set_pwd;
      BLTextView tvSetPwd = rootView.findViewById(id);
      if (tvSetPwd == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout; other root types throw
      // ClassCastException here after all four lookups succeed.
      return new ActivitySetPayPasswordBinding((RelativeLayout) rootView, etPayPassword,
          etPayPasswordAgain, titleBar, tvSetPwd);
    }
    // The message carries the full resource name of the failed ID, for example naming tv_set_pwd
    // when only that view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

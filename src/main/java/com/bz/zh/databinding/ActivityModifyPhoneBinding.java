/*
 * Binds the phone-change layout: a LinearLayout root with a next button, two text inputs, a title
 * bar, a phone text and a code button. inflate creates the tree from activity_modify_phone and
 * hands it to bind. bind looks up the six children in a fixed order and throws at the first one
 * missing. A finished binding only exposes final references to these views and getRoot for the
 * tree itself.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityModifyPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnNext;

  @NonNull
  public final AppCompatEditText etBindedPhone;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvBinderPhone;

  @NonNull
  public final BLTextView tvGetCode;

  /**
   * Private, so instances come only from bind, where all six views have passed a null check.
   */
  private ActivityModifyPhoneBinding(@NonNull LinearLayout rootView, @NonNull BLTextView btnNext,
      @NonNull AppCompatEditText etBindedPhone, @NonNull AppCompatEditText etCode,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvBinderPhone,
      @NonNull BLTextView tvGetCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etBindedPhone = etBindedPhone;
    this.etCode = etCode;
    this.titleBar = titleBar;
    this.tvBinderPhone = tvBinderPhone;
    this.tvGetCode = tvGetCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: no layout params come from a container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment stays off. attachToParent then adds the
    // root manually, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Views are checked in field order, so with btn_next present and et_binded_phone missing,
      // the error names et_binded_phone even if later views are also absent.
      id = R.id.btn_next;
      BLTextView btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_binded_phone;
      AppCompatEditText etBindedPhone = rootView.findViewById(id);
      if (etBindedPhone == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      // The lookup uses the id titleBar exactly, so the layout must declare the title bar with
      // that spelling.
      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_binder_phone;
      AppCompatTextView tvBinderPhone = rootView.findViewById(id);
      if (tvBinderPhone == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      // The cast needs the root passed in to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new ActivityModifyPhoneBinding((LinearLayout) rootView, btnNext, etBindedPhone, etCode,
          titleBar, tvBinderPhone, tvGetCode);
    }
    // The message carries the full resource name, ending in "id/" plus the entry name, for example
    // "id/tv_binder_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

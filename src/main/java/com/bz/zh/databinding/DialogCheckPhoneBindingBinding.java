/*
 * Inflates dialog_check_phone_binding and exposes its two BLTextView buttons. bind looks up both
 * IDs and throws, naming the first one not found.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogCheckPhoneBindingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnBinding;

  @NonNull
  public final BLTextView btnCancel;

  /**
   * All three arguments come from bind after its null checks, so the stored fields are never null.
   */
  private DialogCheckPhoneBindingBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnBinding, @NonNull BLTextView btnCancel) {
    this.rootView = rootView;
    this.btnBinding = btnBinding;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckPhoneBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckPhoneBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root instead of parent. The root is added to parent
    // only on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_check_phone_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckPhoneBindingBinding bind(@NonNull View rootView) {
    int id;
    // btn_binding is checked before btn_cancel, so if both are missing the message names
    // btn_binding.
    missingId: {
      id = R.id.btn_binding;
      BLTextView btnBinding = (BLTextView) rootView.findViewById(id);
      if (btnBinding == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      BLTextView btnCancel = (BLTextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogCheckPhoneBindingBinding((LinearLayout) rootView, btnBinding, btnCancel);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

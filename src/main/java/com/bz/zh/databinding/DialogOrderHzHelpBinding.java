/*
 * Binds the views of the layout dialog_order_hz_help, three BLTextView controls, a LinearLayout
 * row and a message TextView, to typed public fields. inflate inflates the layout detached and
 * passes its root to bind, which checks five ids in order and throws NullPointerException naming
 * the first absent one. Once built, the instance only holds these references, and getRoot returns
 * the LinearLayout root.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogOrderHzHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnCancel;

  @NonNull
  public final BLTextView btnKnow;

  @NonNull
  public final BLTextView btnSubmit;

  @NonNull
  public final LinearLayout llAction1;

  @NonNull
  public final TextView tvMsg;

  /**
   * Called only from bind after all five lookups returned non-null views.
   */
  private DialogOrderHzHelpBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnCancel, @NonNull BLTextView btnKnow, @NonNull BLTextView btnSubmit,
      @NonNull LinearLayout llAction1, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnKnow = btnKnow;
    this.btnSubmit = btnSubmit;
    this.llAction1 = llAction1;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderHzHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderHzHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root; attaching happens below so that bind
    // receives this root, not the parent.
    View root = inflater.inflate(R.layout.dialog_order_hz_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderHzHelpBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // First id checked; a layout missing both btn_cancel and tv_msg reports btn_cancel.
      id = R.id.btn_cancel;
      BLTextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_know;
      BLTextView btnKnow = rootView.findViewById(id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      BLTextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ll_action1;
      LinearLayout llAction1 = rootView.findViewById(id);
      if (llAction1 == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogOrderHzHelpBinding((LinearLayout) rootView, btnCancel, btnKnow, btnSubmit,
          llAction1, tvMsg);
    }
    // id still holds the value set just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

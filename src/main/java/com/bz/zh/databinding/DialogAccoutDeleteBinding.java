/*
 * Binds the account-delete dialog layout, exposing its cancel and delete buttons and its
 * LinearLayout root. Callers either inflate the layout or pass an existing view to bind. Both
 * routes share the same id checks, so a layout lacking either button fails the same way.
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

public final class DialogAccoutDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView cancel;

  @NonNull
  public final BLTextView delete;

  private DialogAccoutDeleteBinding(@NonNull LinearLayout rootView, @NonNull BLTextView cancel,
      @NonNull BLTextView delete) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccoutDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccoutDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_accout_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccoutDeleteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // Lookups run cancel first, then delete, so when both are absent only btn_cancel is
      // reported.
      id = R.id.btn_cancel;
      BLTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      BLTextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, and any other root type throws
      // ClassCastException.
      return new DialogAccoutDeleteBinding((LinearLayout) rootView, cancel, delete);
    }
    // This line runs only after a break, and getResourceName turns the numeric id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

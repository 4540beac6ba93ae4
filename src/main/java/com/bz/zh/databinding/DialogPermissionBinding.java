/*
 * Binds the permission dialog layout to typed fields: agree and cancel buttons and the
 * permission-name text, on a LinearLayout root. inflate inflates the layout detached and passes
 * the root to bind. bind checks five ids in order, including line and tv_title, and throws
 * NullPointerException naming the first absent one; otherwise it builds the instance that getRoot
 * serves the root from.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAgree;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatTextView tvPermissionName;

  /**
   * Receives five views but stores only the root and the three exposed fields.
   */
  private DialogPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAgree, @NonNull AppCompatButton btnCancel,
      @NonNull View line, @NonNull AppCompatTextView tvPermissionName,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnCancel = btnCancel;
    this.tvPermissionName = tvPermissionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root instead of the parent; attachment, when asked
    // for, is done by hand below.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // Checked first, so a layout lacking both btn_agree and tv_title reports btn_agree.
      id = R.id.btn_agree;
      AppCompatButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // Checked like the others; if absent, the exception names line.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_permission_name;
      AppCompatTextView tvPermissionName = rootView.findViewById(id);
      if (tvPermissionName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogPermissionBinding((LinearLayout) rootView, btnAgree, btnCancel, line,
          tvPermissionName, tvTitle);
    }
    // id holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_login_out layout and exposes its two buttons. inflate creates the views and
 * then calls bind. bind checks both ids in order and throws a NullPointerException naming the
 * first one it cannot find.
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

public final class DialogLoginOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id btn_cancle; the field name does not follow the id.
   */
  @NonNull
  public final BLTextView cancelButton;

  @NonNull
  public final BLTextView sureButton;

  private DialogLoginOutBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView cancelButton, @NonNull BLTextView sureButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.sureButton = sureButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, so bind always receives
    // the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.dialog_login_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginOutBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in field order, and a break skips to the throw with id set to the failed
    // lookup. Example: a layout without btn_sure gives a message ending in id/btn_sure.
    missingId: {
      id = R.id.btn_cancle;
      BLTextView cancelButton = (BLTextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      BLTextView sureButton = (BLTextView) rootView.findViewById(id);
      if (sureButton == null) {
        break missingId;
      }

      return new DialogLoginOutBinding((LinearLayout) rootView, cancelButton, sureButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_notification_hint layout and exposes two buttons found under btn_cancel and
 * btn_setting. inflate creates the LinearLayout-rooted views and hands them to bind, which throws
 * if either id is absent.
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

public final class DialogNotificationHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons are BLTextView, so bind's casts fail if the layout declares a different view
   * class at these ids.
   */
  @NonNull
  public final BLTextView cancelButton;

  @NonNull
  public final BLTextView settingButton;

  private DialogNotificationHintBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView cancelButton, @NonNull BLTextView settingButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent is used only for layout params. The
    // conditional addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_notification_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationHintBinding bind(@NonNull View rootView) {
    int id;
    // Checks btn_cancel before btn_setting, so when both are absent the message names btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      BLTextView cancelButton = (BLTextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      BLTextView settingButton = (BLTextView) rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      return new DialogNotificationHintBinding((LinearLayout) rootView, cancelButton,
          settingButton);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

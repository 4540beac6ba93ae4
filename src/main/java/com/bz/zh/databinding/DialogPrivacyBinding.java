package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.AutoLinkStyleTextView;

/**
 * Holds the views of dialog_privacy. protocolText is an AutoLinkStyleTextView, so the view with id
 * protocol_text must be that class.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final AutoLinkStyleTextView protocolText;

  private DialogPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView agreeButton,
      @NonNull TextView cancelButton, @NonNull AutoLinkStyleTextView protocolText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.cancelButton = cancelButton;
    this.protocolText = protocolText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The root is added manually, so the binding always wraps
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last id tried. If agree_button and protocol_text are both missing, only
    // com.bz.zh:id/agree_button is reported.
    missingId: {
      id = R.id.agree_button;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      // The lookup casts without a check, so a plain TextView with this id throws
      // ClassCastException here.
      AutoLinkStyleTextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      // Argument order matters: agreeButton and cancelButton share a type and would compile if
      // swapped.
      return new DialogPrivacyBinding((LinearLayout) rootView, agreeButton, cancelButton,
          protocolText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

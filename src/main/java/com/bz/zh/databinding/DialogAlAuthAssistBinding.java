/*
 * Binds the auth-assist dialog, exposing its cancel and wait text views and its LinearLayout root.
 * inflate creates the views and hands them to bind. bind resolves each child by id and throws
 * NullPointerException naming the first that is absent.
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

public final class DialogAlAuthAssistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView cancel;

  @NonNull
  public final BLTextView wait;

  private DialogAlAuthAssistBinding(@NonNull LinearLayout rootView, @NonNull BLTextView cancel,
      @NonNull BLTextView wait) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.wait = wait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlAuthAssistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlAuthAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached, and any parent only lends layout params; adding it to the
    // parent is left to the flag check below.
    View root = inflater.inflate(R.layout.dialog_al_auth_assist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlAuthAssistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // tv_cancel is checked before tv_wait, so if both are absent the message names tv_cancel.
      id = R.id.tv_cancel;
      BLTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      BLTextView wait = rootView.findViewById(id);
      if (wait == null) {
        break missingId;
      }

      // The private constructor is reached only from here, after every lookup has returned
      // non-null, which is what makes the @NonNull fields hold.
      return new DialogAlAuthAssistBinding((LinearLayout) rootView, cancel, wait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

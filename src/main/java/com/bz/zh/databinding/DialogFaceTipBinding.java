/*
 * Inflates dialog_face_tip and binds its cancel and submit BLTextView buttons and its message
 * text. The inflate overloads build the tree and call bind. bind looks up the three IDs in
 * sequence and throws for the first one absent; only if all are found does it build the instance.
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

public final class DialogFaceTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnCancel;

  @NonNull
  public final BLTextView btnSubmit;

  @NonNull
  public final TextView tvMsg;

  /**
   * Called only from bind, after each argument has passed its null check.
   */
  private DialogFaceTipBinding(@NonNull LinearLayout rootView, @NonNull BLTextView btnCancel,
      @NonNull BLTextView btnSubmit, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaceTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaceTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the layout root rather than parent. Attaching
    // happens below only when asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_face_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaceTipBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so the error path can report which lookup failed.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      BLTextView btnCancel = (BLTextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      BLTextView btnSubmit = (BLTextView) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogFaceTipBinding((LinearLayout) rootView, btnCancel, btnSubmit, tvMsg);
    }
    // Example: if only btn_submit is missing, btn_cancel passes, the break leaves id at
    // R.id.btn_submit, and tv_msg is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

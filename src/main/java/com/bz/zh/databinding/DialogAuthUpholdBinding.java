/*
 * Inflates the dialog_auth_uphold layout and gives typed access to four of its views. inflate
 * builds the tree and delegates to bind, which finds four IDs in sequence. bind then either
 * returns a new instance holding all four or throws for the first one that is missing.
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

public final class DialogAuthUpholdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAppeal;

  @NonNull
  public final TextView tvAppeal;

  @NonNull
  public final TextView tvDialogMsg;

  @NonNull
  public final BLTextView tvKnow;

  private DialogAuthUpholdBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAppeal,
      @NonNull TextView tvAppeal, @NonNull TextView tvDialogMsg, @NonNull BLTextView tvKnow) {
    this.rootView = rootView;
    this.llAppeal = llAppeal;
    this.tvAppeal = tvAppeal;
    this.tvDialogMsg = tvDialogMsg;
    this.tvKnow = tvKnow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthUpholdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthUpholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_auth_uphold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthUpholdBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still set to the failing ID.
    missingId: {
      id = R.id.ll_appeal;
      LinearLayout llAppeal = (LinearLayout) rootView.findViewById(id);
      if (llAppeal == null) {
        break missingId;
      }

      id = R.id.tv_appeal;
      TextView tvAppeal = (TextView) rootView.findViewById(id);
      if (tvAppeal == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = (TextView) rootView.findViewById(id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.tv_know;
      BLTextView tvKnow = (BLTextView) rootView.findViewById(id);
      if (tvKnow == null) {
        break missingId;
      }

      // Casting requires the bound root to be a LinearLayout.
      return new DialogAuthUpholdBinding((LinearLayout) rootView, llAppeal, tvAppeal, tvDialogMsg,
          tvKnow);
    }
    // Example: if tv_know is absent, the first three lookups pass, id is left at R.id.tv_know, and
    // its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

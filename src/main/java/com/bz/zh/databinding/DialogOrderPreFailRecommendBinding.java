/*
 * Binds the recommendation dialog for a failed pre-order step to typed fields: a cancel control, a
 * RecyclerView for the list and a message TextView. inflate inflates the layout detached, attaches
 * it to the parent only when asked, and passes the root to bind. bind checks three ids in order,
 * throws NullPointerException naming the first one missing, and otherwise builds the instance that
 * getRoot serves the LinearLayout root from.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogOrderPreFailRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnCancel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDialogMsg;

  /**
   * Private so instances come only from bind after all three lookups succeeded.
   */
  private DialogOrderPreFailRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnCancel, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDialogMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.recyclerView = recyclerView;
    this.tvDialogMsg = tvDialogMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderPreFailRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderPreFailRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root instead of the parent; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_order_pre_fail_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderPreFailRecommendBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // Checked first; if both btn_cancel and tv_dialog_msg are missing, btn_cancel is reported.
      id = R.id.btn_cancel;
      BLTextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // The RecyclerView is returned with no adapter or layout manager set here.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = rootView.findViewById(id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogOrderPreFailRecommendBinding((LinearLayout) rootView, btnCancel, recyclerView,
          tvDialogMsg);
    }
    // id is the one whose lookup failed, turned into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

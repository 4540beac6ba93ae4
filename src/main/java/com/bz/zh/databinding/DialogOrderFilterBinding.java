/*
 * Binds the views of the order-filter dialog layout to typed fields so callers reach them without
 * repeated lookups. Callers get an instance from inflate, which inflates the layout and hands the
 * root to bind, or by calling bind on a view they already hold. bind looks up nine ids in a fixed
 * order and stops at the first absent one, reporting its resource name in a NullPointerException.
 * The root and five of the found views are kept as final fields; getRoot returns the root that was
 * passed in.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogOrderFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final BLTextView tvRentEnable;

  @NonNull
  public final BLTextView tvRentSend;

  @NonNull
  public final BLTextView tvReset;

  /**
   * Private, so instances come only from bind, which has already confirmed that each passed view
   * exists; it stores the root and the five views exposed as fields.
   */
  private DialogOrderFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvAccountSale,
      @NonNull TextView tvAccountStatus, @NonNull BLTextView tvConfirm,
      @NonNull BLTextView tvRentEnable, @NonNull BLTextView tvRentSend,
      @NonNull BLTextView tvReset, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
    this.tvRentEnable = tvRentEnable;
    this.tvRentSend = tvRentSend;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand: with true, LayoutInflater.inflate would return the parent
    // rather than the inflated root, and bind would then search and cast the wrong view. The
    // parent is still passed so the root's layout params come from it.
    View root = inflater.inflate(R.layout.dialog_order_filter, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderFilterBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    // Lookups run in this order, so if both iv_close and tv_confirm are absent the exception names
    // iv_close.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_account_sale;
      TextView tvAccountSale = rootView.findViewById(id);
      if (tvAccountSale == null) {
        break missingId;
      }

      id = R.id.tv_account_status;
      TextView tvAccountStatus = rootView.findViewById(id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_rent_enable;
      BLTextView tvRentEnable = rootView.findViewById(id);
      if (tvRentEnable == null) {
        break missingId;
      }

      id = R.id.tv_rent_send;
      BLTextView tvRentSend = rootView.findViewById(id);
      if (tvRentSend == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      BLTextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all nine ids
      // were found.
      return new DialogOrderFilterBinding((ConstraintLayout) rootView, ivClose, tvAccountSale,
          tvAccountStatus, tvConfirm, tvRentEnable, tvRentSend, tvReset, tvTitle, viewLine);
    }
    // Reached only through a break; id is the id whose lookup failed, turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

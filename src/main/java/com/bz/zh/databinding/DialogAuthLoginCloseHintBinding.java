/*
 * Inflates the dialog_auth_login_close_hint layout and binds its views to fields. The inflate
 * overloads create the view tree and call bind, which resolves seven IDs in order. If any ID is
 * missing, bind throws a NullPointerException that names it. Otherwise the private constructor
 * stores the root and six of the views.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

/**
 * The only constructor is private and is called only after every lookup succeeds, so each public
 * field of an instance refers to an existing view.
 */
public final class DialogAuthLoginCloseHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbHint;

  @NonNull
  public final FrameLayout flGiveRp;

  @NonNull
  public final ImageView ivBottomClose;

  @NonNull
  public final LinearLayout llCheckHint;

  @NonNull
  public final BLTextView tvBindPhone;

  @NonNull
  public final BLTextView tvSaveAction;

  /**
   * tvDialogTitle is required by bind but not stored as a field, so no title view is exposed to
   * callers.
   */
  private DialogAuthLoginCloseHintBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbHint, @NonNull FrameLayout flGiveRp, @NonNull ImageView ivBottomClose,
      @NonNull LinearLayout llCheckHint, @NonNull BLTextView tvBindPhone,
      @NonNull TextView tvDialogTitle, @NonNull BLTextView tvSaveAction) {
    this.rootView = rootView;
    this.cbHint = cbHint;
    this.flGiveRp = flGiveRp;
    this.ivBottomClose = ivBottomClose;
    this.llCheckHint = llCheckHint;
    this.tvBindPhone = tvBindPhone;
    this.tvSaveAction = tvSaveAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthLoginCloseHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root is
    // built without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthLoginCloseHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root instead of parent.
    // addView below attaches it only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_auth_login_close_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthLoginCloseHintBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so the code after the labeled block knows which view
    // caused the break.
    int id;
    missingId: {
      id = R.id.cb_hint;
      CheckBox cbHint = (CheckBox) rootView.findViewById(id);
      if (cbHint == null) {
        break missingId;
      }

      id = R.id.fl_give_rp;
      FrameLayout flGiveRp = (FrameLayout) rootView.findViewById(id);
      if (flGiveRp == null) {
        break missingId;
      }

      id = R.id.iv_bottom_close;
      ImageView ivBottomClose = (ImageView) rootView.findViewById(id);
      if (ivBottomClose == null) {
        break missingId;
      }

      id = R.id.ll_check_hint;
      LinearLayout llCheckHint = (LinearLayout) rootView.findViewById(id);
      if (llCheckHint == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      BLTextView tvBindPhone = (BLTextView) rootView.findViewById(id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_save_action;
      BLTextView tvSaveAction = (BLTextView) rootView.findViewById(id);
      if (tvSaveAction == null) {
        break missingId;
      }

      return new DialogAuthLoginCloseHintBinding((LinearLayout) rootView, cbHint, flGiveRp,
          ivBottomClose, llCheckHint, tvBindPhone, tvDialogTitle, tvSaveAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the first limited red packet dialog: a LinearLayout root with a confirm BLTextView, a
 * cancel image and a RecyclerView. inflate builds R.layout.dialog_limit_red_packet1, and bind
 * checks btn_ok, iv_cancel and rv_rp in that order. It throws a NullPointerException with the name
 * of the first ID that is missing.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogLimitRedPacket1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView confirmButton;

  @NonNull
  public final ImageView cancelImage;

  /**
   * bind only finds this view and sets no adapter on it.
   */
  @NonNull
  public final RecyclerView rewardList;

  private DialogLimitRedPacket1Binding(@NonNull LinearLayout rootView,
      @NonNull BLTextView confirmButton, @NonNull ImageView cancelImage,
      @NonNull RecyclerView rewardList) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelImage = cancelImage;
    this.rewardList = rewardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitRedPacket1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitRedPacket1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Adding the root is a separate step, so
    // the returned root is the dialog's own view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_limit_red_packet1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitRedPacket1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_ok is bound here as confirmButton, while the second red packet dialog binds the same
      // ID under the name okButton.
      id = R.id.btn_ok;
      BLTextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView cancelImage = rootView.findViewById(id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.rv_rp;
      RecyclerView rewardList = rootView.findViewById(id);
      if (rewardList == null) {
        break missingId;
      }

      return new DialogLimitRedPacket1Binding((LinearLayout) rootView, confirmButton, cancelImage,
          rewardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

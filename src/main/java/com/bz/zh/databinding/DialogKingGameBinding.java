/*
 * Binds the king game dialog layout. inflate builds R.layout.dialog_king_game under an optional
 * parent, and bind resolves seven child IDs against the LinearLayout root, stopping at the first
 * one that is absent. Only a complete layout yields a binding. A missing view ends in a
 * NullPointerException that carries its resource name, so every ID listed in bind must stay in the
 * layout.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

/**
 * Binding for the king game dialog. The award image, the close image and the confirm text are
 * kept as fields.
 */
public final class DialogKingGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView awardImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView confirmText;

  /**
   * bind checks the award name and the three title views, but none of them is stored.
   */
  private DialogKingGameBinding(@NonNull LinearLayout rootView, @NonNull ImageView awardImage,
      @NonNull ImageView closeImage, @NonNull TextView awardNameText,
      @NonNull TextView confirmText, @NonNull TextView titleText, @NonNull TextView titleText2,
      @NonNull TextView titleText3) {
    this.rootView = rootView;
    this.awardImage = awardImage;
    this.closeImage = closeImage;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKingGameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root, and the result is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKingGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root. Attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_king_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKingGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_award;
      ImageView awardImage = rootView.findViewById(id);
      if (awardImage == null) {
        break missingId;
      }

      // iv_close is also used by the index ad dialog, but findViewById resolves it only within
      // this root's tree.
      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tv_award_name;
      TextView awardNameText = rootView.findViewById(id);
      if (awardNameText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      // The title IDs are checked in the order tv_title, tv_title2, tv_title3. For example, if
      // tv_title2 and tv_title3 are both absent, the message names tv_title2.
      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView titleText2 = rootView.findViewById(id);
      if (titleText2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView titleText3 = rootView.findViewById(id);
      if (titleText3 == null) {
        break missingId;
      }

      // The cast throws if the root is not a LinearLayout, even after every lookup has passed.
      return new DialogKingGameBinding((LinearLayout) rootView, awardImage, closeImage,
          awardNameText, confirmText, titleText, titleText2, titleText3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

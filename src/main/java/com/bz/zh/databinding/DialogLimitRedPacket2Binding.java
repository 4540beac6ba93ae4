/*
 * Binds the second limited red packet dialog, which adds a tips text view to the OK button, cancel
 * image and RecyclerView of the first variant. inflate builds R.layout.dialog_limit_red_packet2,
 * and bind must find all four IDs in the LinearLayout root before it builds the holder.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogLimitRedPacket2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView okButton;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final RecyclerView rewardList;

  private DialogLimitRedPacket2Binding(@NonNull LinearLayout rootView,
      @NonNull BLTextView okButton, @NonNull ImageView cancelImage,
      @NonNull RecyclerView rewardList, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.cancelImage = cancelImage;
    this.rewardList = rewardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitRedPacket2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitRedPacket2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself. Attaching with a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.dialog_limit_red_packet2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitRedPacket2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path reports the ID that just failed. For example,
    // it names tv_tips if the first three views are present but tv_tips is not.
    int id;
    missingId: {
      id = R.id.btn_ok;
      BLTextView okButton = rootView.findViewById(id);
      if (okButton == null) {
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

      id = R.id.tv_tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      return new DialogLimitRedPacket2Binding((LinearLayout) rootView, okButton, cancelImage,
          rewardList, tipsText);
    }
    // getResourceName throws Resources.NotFoundException for an ID these resources do not know. In
    // that case, that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

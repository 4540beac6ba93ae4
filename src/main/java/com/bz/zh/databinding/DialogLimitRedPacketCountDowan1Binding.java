/*
 * Binds the first red packet countdown dialog: a LinearLayout root with an OK BLTextView, a
 * CountDownTimerWidget, a cancel image and an included reward item layout. bind checks btn_ok,
 * count_down_widget, iv_cancel and layoutRpItem in that order. It then hands the included view to
 * DialogLimitRedPacketItemBinding.bind, so the inner views are reached through the nested
 * rewardItem binding.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.noober.background.view.BLTextView;

public final class DialogLimitRedPacketCountDowan1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView okButton;

  @NonNull
  public final CountDownTimerWidget countDownWidget;

  @NonNull
  public final ImageView cancelImage;

  /**
   * Nested binding rooted at the layoutRpItem view, not at this dialog's root.
   */
  @NonNull
  public final DialogLimitRedPacketItemBinding rewardItem;

  private DialogLimitRedPacketCountDowan1Binding(@NonNull LinearLayout rootView,
      @NonNull BLTextView okButton, @NonNull CountDownTimerWidget countDownWidget,
      @NonNull ImageView cancelImage, @NonNull DialogLimitRedPacketItemBinding rewardItem) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.countDownWidget = countDownWidget;
    this.cancelImage = cancelImage;
    this.rewardItem = rewardItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitRedPacketCountDowan1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitRedPacketCountDowan1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root. The parent, if any, only gives layout params,
    // and attachToParent true then needs it to be non-null.
    View root = inflater.inflate(R.layout.dialog_limit_red_packet_count_dowan1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitRedPacketCountDowan1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ok;
      BLTextView okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.count_down_widget;
      CountDownTimerWidget countDownWidget = rootView.findViewById(id);
      if (countDownWidget == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView cancelImage = rootView.findViewById(id);
      if (cancelImage == null) {
        break missingId;
      }

      // The included layout is found by its include ID first. If it is absent, the error names
      // layoutRpItem and the item binding is never called.
      id = R.id.layoutRpItem;
      View layoutRpItem = rootView.findViewById(id);
      if (layoutRpItem == null) {
        break missingId;
      }
      // This call runs outside the null checks. Any exception thrown inside the nested bind
      // propagates as-is instead of going through the error path below.
      DialogLimitRedPacketItemBinding rewardItem = DialogLimitRedPacketItemBinding.bind(layoutRpItem);

      return new DialogLimitRedPacketCountDowan1Binding((LinearLayout) rootView, okButton,
          countDownWidget, cancelImage, rewardItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the second red packet countdown dialog. inflate builds
 * R.layout.dialog_limit_red_packet_count_dowan2, and bind requires six IDs in the LinearLayout
 * root, from btn_ok through tv_tips. The OK button, countdown widget, cancel image and the
 * tv_djsName text are kept as public fields. A missing ID ends in a NullPointerException carrying
 * that ID's resource name.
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
import com.bz.zh.widget.CountDownTimerWidget;
import com.noober.background.view.BLTextView;

public final class DialogLimitRedPacketCountDowan2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView okButton;

  @NonNull
  public final CountDownTimerWidget countDownWidget;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final TextView nameText;

  private DialogLimitRedPacketCountDowan2Binding(@NonNull LinearLayout rootView,
      @NonNull BLTextView okButton, @NonNull CountDownTimerWidget countDownWidget,
      @NonNull ImageView cancelImage, @NonNull LinearLayout rootLayout,
      @NonNull TextView nameText, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.countDownWidget = countDownWidget;
    this.cancelImage = cancelImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitRedPacketCountDowan2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitRedPacketCountDowan2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The root is added afterwards, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_limit_red_packet_count_dowan2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitRedPacketCountDowan2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, with iv_cancel and tv_tips both missing, btn_ok
    // and count_down_widget pass, iv_cancel fails, and only iv_cancel is named.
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

      // findViewById also matches the view it is called on, so if the root itself carries ll_root,
      // this lookup returns rootView.
      id = R.id.ll_root;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tv_djsName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails here
      // with ClassCastException.
      return new DialogLimitRedPacketCountDowan2Binding((LinearLayout) rootView, okButton,
          countDownWidget, cancelImage, rootLayout, nameText, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

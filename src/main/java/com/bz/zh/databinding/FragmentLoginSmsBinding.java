/*
 * Binds the SMS login layout, fragment_login_sms, to typed fields under a RelativeLayout root.
 * inflate builds the tree and hands its root to bind. bind looks up eleven children by ID in a
 * fixed order and throws on the first one absent, naming its resource. A returned instance
 * therefore holds every view, and all fields are final, tied to the one tree passed to bind.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.AutoLinkStyleTextView;
import com.bz.zh.widget.SplitEditTextView;
import com.noober.background.view.BLTextView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentLoginSmsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewFlipper authViewFlipper;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final ImageView phoneClearImage;

  @NonNull
  public final SplitEditTextView smsSplitEdit;

  @NonNull
  public final BLTextView codeCountDownText;

  @NonNull
  public final BLTextView getCodeText;

  @NonNull
  public final AutoLinkStyleTextView protocolText;

  @NonNull
  public final TextView receiveCodeTipText;

  @NonNull
  public final BLTextView resendCodeText;

  @NonNull
  public final TextView sendSmsTipText;

  private FragmentLoginSmsBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewFlipper authViewFlipper, @NonNull CheckBox protocolCheckBox,
      @NonNull EditText phoneEdit, @NonNull ImageView phoneClearImage,
      @NonNull SplitEditTextView smsSplitEdit, @NonNull BLTextView codeCountDownText,
      @NonNull BLTextView getCodeText, @NonNull AutoLinkStyleTextView protocolText,
      @NonNull TextView receiveCodeTipText, @NonNull BLTextView resendCodeText,
      @NonNull TextView sendSmsTipText) {
    this.rootView = rootView;
    this.authViewFlipper = authViewFlipper;
    this.protocolCheckBox = protocolCheckBox;
    this.phoneEdit = phoneEdit;
    this.phoneClearImage = phoneClearImage;
    this.smsSplitEdit = smsSplitEdit;
    this.codeCountDownText = codeCountDownText;
    this.getCodeText = getCodeText;
    this.protocolText = protocolText;
    this.receiveCodeTipText = receiveCodeTipText;
    this.resendCodeText = resendCodeText;
    this.sendSmsTipText = sendSmsTipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attachToRoot false, so parent only shapes the root's layout
   * params. addView then attaches it, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, and each found child must match its cast, or
   * ClassCastException is thrown instead of the missing-view exception.
   */
  @NonNull
  public static FragmentLoginSmsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // The lookups run in the order written, and id is updated before each one. If both
    // split_et_sms and tv_resend_code are missing, the block breaks at split_et_sms and reports
    // only that ID.
    missingId: {
      id = R.id.auth_view_flipper;
      ViewFlipper authViewFlipper = (ViewFlipper) rootView.findViewById(id);
      if (authViewFlipper == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      CheckBox protocolCheckBox = (CheckBox) rootView.findViewById(id);
      if (protocolCheckBox == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText phoneEdit = (EditText) rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.iv_phone_clear;
      ImageView phoneClearImage = (ImageView) rootView.findViewById(id);
      if (phoneClearImage == null) {
        break missingId;
      }

      id = R.id.split_et_sms;
      SplitEditTextView smsSplitEdit = (SplitEditTextView) rootView.findViewById(id);
      if (smsSplitEdit == null) {
        break missingId;
      }

      id = R.id.text_code_count_down;
      BLTextView codeCountDownText = (BLTextView) rootView.findViewById(id);
      if (codeCountDownText == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView getCodeText = (BLTextView) rootView.findViewById(id);
      if (getCodeText == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      AutoLinkStyleTextView protocolText = (AutoLinkStyleTextView) rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      // This entry name mixes upper and lower case, and a failure reports it exactly as declared
      // in the resources.
      id = R.id.tv_receive_SMS_code_tip;
      TextView receiveCodeTipText = (TextView) rootView.findViewById(id);
      if (receiveCodeTipText == null) {
        break missingId;
      }

      id = R.id.tv_resend_code;
      BLTextView resendCodeText = (BLTextView) rootView.findViewById(id);
      if (resendCodeText == null) {
        break missingId;
      }

      id = R.id.tv_send_SMS_tips;
      TextView sendSmsTipText = (TextView) rootView.findViewById(id);
      if (sendSmsTipText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed, so no field of the new instance is null.
      return new FragmentLoginSmsBinding((RelativeLayout) rootView, authViewFlipper, protocolCheckBox,
          phoneEdit, phoneClearImage, smsSplitEdit, codeCountDownText, getCodeText, protocolText,
          receiveCodeTipText, resendCodeText, sendSmsTipText);
    }
    // Reached only through a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

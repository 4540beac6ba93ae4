/*
 * Gives typed access to the QR code payment layout R.layout.activity_pay_qrcode, whose root is a
 * ScrollView. inflate builds the tree, bind finds six children by id, and the constructor keeps
 * them. bind stops with NullPointerException at the first absent child.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLButton;

public final class ActivityPayQrcodeBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ScrollView, and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BLButton btnOkjt;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle1;

  private ActivityPayQrcodeBinding(@NonNull ScrollView rootView, @NonNull BLButton btnOkjt,
      @NonNull ImageView imgQrcode, @NonNull TextView tvSelect, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2, @NonNull TextView tvTitle3) {
    this.rootView = rootView;
    this.btnOkjt = btnOkjt;
    this.imgQrcode = imgQrcode;
    this.tvSelect = tvSelect;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so inflate returns this layout's root instead of parent. Attaching
    // happens through addView when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_pay_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the missing
    // view. If img_qrcode and tv_title2 were both absent, only img_qrcode would be reported.
    missingId: {
      id = R.id.btn_okjt;
      BLButton btnOkjt = rootView.findViewById(id);
      if (btnOkjt == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = rootView.findViewById(id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = rootView.findViewById(id);
      if (tvTitle3 == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the cast throws ClassCastException if the root
      // is not a ScrollView.
      return new ActivityPayQrcodeBinding((ScrollView) rootView, btnOkjt, imgQrcode, tvSelect,
          tvTitle1, tvTitle2, tvTitle3);
    }
    // Builds the error text from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

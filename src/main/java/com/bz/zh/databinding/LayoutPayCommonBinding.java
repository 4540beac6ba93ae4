/*
 * Binds a payment-choice layout whose root is a plain LinearLayout to typed fields for three
 * option rows named huabei, weixin and alipay, plus a pay-more row. Each option row has a
 * BLRelativeLayout container, an ImageView radio, a rate BLTextView and a subtitle TextView. bind
 * checks twenty ids under the root in a fixed order and throws NullPointerException naming the
 * first absent one. Otherwise it hands every found view to the private constructor, which keeps
 * fourteen of them as fields. The three icons, the three titles and the root alias container get
 * no field, so they are reachable only through the view tree.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public final class LayoutPayCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout payMoreLayout;

  @NonNull
  public final ImageView alipayRadio;

  @NonNull
  public final ImageView huabeiRadio;

  @NonNull
  public final ImageView weixinRadio;

  @NonNull
  public final BLRelativeLayout huabeiLayout;

  @NonNull
  public final BLRelativeLayout weixinLayout;

  @NonNull
  public final BLRelativeLayout alipayLayout;

  @NonNull
  public final BLTextView alipayRate;

  @NonNull
  public final TextView huabeiSubtitle;

  @NonNull
  public final BLTextView huabeiRate;

  @NonNull
  public final TextView payMoreText;

  @NonNull
  public final TextView weixinSubtitle;

  @NonNull
  public final BLTextView weixinRate;

  @NonNull
  public final TextView alipaySubtitle;

  /**
   * Parameters follow the order of bind's call, not the field order. The icon, title and container
   * arguments get no field, so code that needs those views must call findViewById on getRoot().
   */
  private LayoutPayCommonBinding(@NonNull LinearLayout rootView, @NonNull ImageView huabeiIcon,
      @NonNull ImageView weixinIcon, @NonNull ImageView alipayIcon,
      @NonNull LinearLayout payMoreLayout, @NonNull LinearLayout container,
      @NonNull ImageView alipayRadio, @NonNull ImageView huabeiRadio,
      @NonNull ImageView weixinRadio, @NonNull BLRelativeLayout huabeiLayout,
      @NonNull BLRelativeLayout weixinLayout, @NonNull BLRelativeLayout alipayLayout,
      @NonNull BLTextView alipayRate, @NonNull TextView huabeiTitle,
      @NonNull TextView huabeiSubtitle, @NonNull BLTextView huabeiRate,
      @NonNull TextView payMoreText, @NonNull TextView weixinTitle,
      @NonNull TextView weixinSubtitle, @NonNull BLTextView weixinRate,
      @NonNull TextView alipayTitle, @NonNull TextView alipaySubtitle) {
    this.rootView = rootView;
    this.payMoreLayout = payMoreLayout;
    this.alipayRadio = alipayRadio;
    this.huabeiRadio = huabeiRadio;
    this.weixinRadio = weixinRadio;
    this.huabeiLayout = huabeiLayout;
    this.weixinLayout = weixinLayout;
    this.alipayLayout = alipayLayout;
    this.alipayRate = alipayRate;
    this.huabeiSubtitle = huabeiSubtitle;
    this.huabeiRate = huabeiRate;
    this.payMoreText = payMoreText;
    this.weixinSubtitle = weixinSubtitle;
    this.weixinRate = weixinRate;
    this.alipaySubtitle = alipaySubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayCommonBinding bind(@NonNull View rootView) {
    // id carries the last requested resource id out of the labelled block, where the throw reads
    // it to name the missing view.
    int id;
    missingId: {
      id = R.id.iv_huabei;
      // Each assignment from findViewById also casts the result to the declared type. A view under
      // this id that is not an ImageView throws ClassCastException rather than the missing-view
      // error.
      ImageView huabeiIcon = rootView.findViewById(id);
      if (huabeiIcon == null) {
        break missingId;
      }

      id = R.id.iv_wx;
      ImageView weixinIcon = rootView.findViewById(id);
      if (weixinIcon == null) {
        break missingId;
      }

      id = R.id.iv_zfb;
      ImageView alipayIcon = rootView.findViewById(id);
      if (alipayIcon == null) {
        break missingId;
      }

      id = R.id.ll_pay_more;
      LinearLayout payMoreLayout = rootView.findViewById(id);
      if (payMoreLayout == null) {
        break missingId;
      }

      // container is the root cast to LinearLayout, so it is the same object getRoot returns.
      // Because the cast sits before the remaining lookups, a root of another type throws
      // ClassCastException here, and the later ids are never checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rb_pay_alipay;
      ImageView alipayRadio = rootView.findViewById(id);
      if (alipayRadio == null) {
        break missingId;
      }

      id = R.id.rb_pay_huabei;
      ImageView huabeiRadio = rootView.findViewById(id);
      if (huabeiRadio == null) {
        break missingId;
      }

      id = R.id.rb_pay_weixin;
      ImageView weixinRadio = rootView.findViewById(id);
      if (weixinRadio == null) {
        break missingId;
      }

      // The three row containers are BLRelativeLayout views found by ids separate from their radio
      // ImageViews, so a layout must define both for each option.
      id = R.id.rv_huabei;
      BLRelativeLayout huabeiLayout = rootView.findViewById(id);
      if (huabeiLayout == null) {
        break missingId;
      }

      id = R.id.rv_wx;
      BLRelativeLayout weixinLayout = rootView.findViewById(id);
      if (weixinLayout == null) {
        break missingId;
      }

      id = R.id.rv_zfb;
      BLRelativeLayout alipayLayout = rootView.findViewById(id);
      if (alipayLayout == null) {
        break missingId;
      }

      id = R.id.tv_alipay_r;
      BLTextView alipayRate = rootView.findViewById(id);
      if (alipayRate == null) {
        break missingId;
      }

      id = R.id.tv_hb;
      TextView huabeiTitle = rootView.findViewById(id);
      if (huabeiTitle == null) {
        break missingId;
      }

      id = R.id.tv_hb_b;
      TextView huabeiSubtitle = rootView.findViewById(id);
      if (huabeiSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_hb_r;
      BLTextView huabeiRate = rootView.findViewById(id);
      if (huabeiRate == null) {
        break missingId;
      }

      id = R.id.tv_pay_more;
      TextView payMoreText = rootView.findViewById(id);
      if (payMoreText == null) {
        break missingId;
      }

      // R.id.tv_wx and R.id.iv_wx are separate ids: one is for the title TextView and the other
      // for the icon ImageView, and each lookup needs its own view.
      id = R.id.tv_wx;
      TextView weixinTitle = rootView.findViewById(id);
      if (weixinTitle == null) {
        break missingId;
      }

      id = R.id.tv_wx_b;
      TextView weixinSubtitle = rootView.findViewById(id);
      if (weixinSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_wx_r;
      BLTextView weixinRate = rootView.findViewById(id);
      if (weixinRate == null) {
        break missingId;
      }

      id = R.id.tv_zfb;
      TextView alipayTitle = rootView.findViewById(id);
      if (alipayTitle == null) {
        break missingId;
      }

      id = R.id.tv_zfb_b;
      TextView alipaySubtitle = rootView.findViewById(id);
      if (alipaySubtitle == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts produce the same object, and the first one
      // has already guaranteed that it succeeds.
      return new LayoutPayCommonBinding((LinearLayout) rootView, huabeiIcon, weixinIcon,
          alipayIcon, payMoreLayout, container, alipayRadio, huabeiRadio, weixinRadio,
          huabeiLayout, weixinLayout, alipayLayout, alipayRate, huabeiTitle, huabeiSubtitle,
          huabeiRate, payMoreText, weixinTitle, weixinSubtitle, weixinRate, alipayTitle,
          alipaySubtitle);
    }
    // Example: if tv_zfb_b is the only absent id, all nineteen earlier lookups pass, id equals
    // R.id.tv_zfb_b when the block breaks, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

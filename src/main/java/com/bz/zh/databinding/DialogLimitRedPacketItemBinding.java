/*
 * Wraps a view already inflated from the red-packet item layout and exposes its text views as
 * fields. bind looks up each required child by id and stops at the first one that is absent.
 * Otherwise it builds an instance around the root, which must be a ConstraintLayout. The fields
 * are fixed once bind returns, so callers set text and listeners on them directly.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogLimitRedPacketItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView outTimeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final BLTextView toUseText;

  @NonNull
  public final TextView useThresholdText;

  /**
   * Private so that bind, which has already found every view, is the only way to get an instance.
   */
  private DialogLimitRedPacketItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLTextView outTimeText, @NonNull TextView priceText, @NonNull TextView tvSymbol,
      @NonNull BLTextView toUseText, @NonNull TextView useThresholdText,
      @NonNull TextView tvValidPeriod) {
    this.rootView = rootView;
    this.outTimeText = outTimeText;
    this.priceText = priceText;
    this.toUseText = toUseText;
    this.useThresholdText = useThresholdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitRedPacketItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and id still holds
    // the id that failed.
    missingId: {
      id = R.id.tv_outtime;
      BLTextView outTimeText = (BLTextView) rootView.findViewById(id);
      if (outTimeText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = (TextView) rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = (TextView) rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_toUse;
      BLTextView toUseText = (BLTextView) rootView.findViewById(id);
      if (toUseText == null) {
        break missingId;
      }

      id = R.id.tv_use_threshold;
      TextView useThresholdText = (TextView) rootView.findViewById(id);
      if (useThresholdText == null) {
        break missingId;
      }

      id = R.id.tv_validPeriod;
      TextView tvValidPeriod = (TextView) rootView.findViewById(id);
      if (tvValidPeriod == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogLimitRedPacketItemBinding((ConstraintLayout) rootView, outTimeText,
          priceText, tvSymbol, toUseText, useThresholdText, tvValidPeriod);
    }
    // Example: if tv_price is absent, id is R.id.tv_price here, and the message ends with that
    // id's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

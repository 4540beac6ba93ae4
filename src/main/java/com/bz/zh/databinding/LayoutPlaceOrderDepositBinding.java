/*
 * Binds a small deposit layout. It exposes the LinearLayout root, once more as container, and the
 * yajinMoney text view; bind requires only the tv_yajin_money id and throws NullPointerException
 * naming it when it is absent.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class LayoutPlaceOrderDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView yajinMoney;

  private LayoutPlaceOrderDepositBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView yajinMoney) {
    this.rootView = rootView;
    this.container = container;
    this.yajinMoney = yajinMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceOrderDepositBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, and container is that same object. A root that is not a
      // LinearLayout therefore throws ClassCastException before the text lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_yajin_money;
      TextView yajinMoney = rootView.findViewById(id);
      if (yajinMoney == null) {
        break missingId;
      }

      // rootView and container are passed as the same object, so getRoot and the container field
      // always refer to one view.
      return new LayoutPlaceOrderDepositBinding((LinearLayout) rootView, container, yajinMoney);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

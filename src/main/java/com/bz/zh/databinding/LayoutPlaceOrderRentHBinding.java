/*
 * Binds a rent-option layout whose root is a LinearLayout. It exposes two BLImageView images, the
 * give and rentPrice text views, and a BLTextView named timeDuration. bind resolves the five ids
 * in order and throws NullPointerException naming the first absent one. The private constructor
 * stores every found view, so each field is non-null once bind returns.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLImageView;
import com.noober.background.view.BLTextView;

public final class LayoutPlaceOrderRentHBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLImageView orderAImage;

  @NonNull
  public final BLImageView orderMImage;

  @NonNull
  public final TextView give;

  @NonNull
  public final TextView rentPrice;

  @NonNull
  public final BLTextView timeDuration;

  private LayoutPlaceOrderRentHBinding(@NonNull LinearLayout rootView,
      @NonNull BLImageView orderAImage, @NonNull BLImageView orderMImage, @NonNull TextView give,
      @NonNull TextView rentPrice, @NonNull BLTextView timeDuration) {
    this.rootView = rootView;
    this.orderAImage = orderAImage;
    this.orderMImage = orderMImage;
    this.give = give;
    this.rentPrice = rentPrice;
    this.timeDuration = timeDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceOrderRentHBinding bind(@NonNull View rootView) {
    // id holds the id under lookup; only the error path after the labelled block reads it.
    int id;
    missingId: {
      id = R.id.iv_order_a;
      // The assignment also casts the result to BLImageView. A view with id iv_order_a of another
      // type throws ClassCastException here, not the missing-view error.
      BLImageView orderAImage = rootView.findViewById(id);
      if (orderAImage == null) {
        break missingId;
      }

      id = R.id.iv_order_m;
      BLImageView orderMImage = rootView.findViewById(id);
      if (orderMImage == null) {
        break missingId;
      }

      id = R.id.tv_give;
      TextView give = rootView.findViewById(id);
      if (give == null) {
        break missingId;
      }

      id = R.id.tv_rent_price;
      TextView rentPrice = rootView.findViewById(id);
      if (rentPrice == null) {
        break missingId;
      }

      id = R.id.tv_time_duration;
      BLTextView timeDuration = rootView.findViewById(id);
      if (timeDuration == null) {
        break missingId;
      }

      // The root is cast only after all five lookups, so a root of the wrong type is detected
      // last, after every id has been found.
      return new LayoutPlaceOrderRentHBinding((LinearLayout) rootView, orderAImage, orderMImage,
          give, rentPrice, timeDuration);
    }
    // Example: if only tv_rent_price is absent, the three lookups before it pass, and the message
    // names tv_rent_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the first anti-indulge dialog layout. It exposes two LinearLayout rows, four limit text
 * views, a confirm BLTextView and a link TextView, all under a LinearLayout root. Both inflate
 * overloads funnel into bind. bind resolves all eight children in a fixed order and builds the
 * binding only if each one is found. Otherwise it throws NullPointerException naming the first id
 * that is absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogAntiIndulge1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout limit1;

  @NonNull
  public final LinearLayout limit2;

  @NonNull
  public final BLTextView know;

  @NonNull
  public final TextView knowLink;

  @NonNull
  public final TextView orderLimit1;

  @NonNull
  public final TextView orderLimit2;

  @NonNull
  public final TextView rechargeLimit1;

  @NonNull
  public final TextView rechargeLimit2;

  /**
   * The constructor is private and called only by bind, once all eight lookups have succeeded, so
   * no field is ever null.
   */
  private DialogAntiIndulge1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout limit1, @NonNull LinearLayout limit2, @NonNull BLTextView know,
      @NonNull TextView knowLink, @NonNull TextView orderLimit1, @NonNull TextView orderLimit2,
      @NonNull TextView rechargeLimit1, @NonNull TextView rechargeLimit2) {
    this.rootView = rootView;
    this.limit1 = limit1;
    this.limit2 = limit2;
    this.know = know;
    this.knowLink = knowLink;
    this.orderLimit1 = orderLimit1;
    this.orderLimit2 = orderLimit2;
    this.rechargeLimit1 = rechargeLimit1;
    this.rechargeLimit2 = rechargeLimit2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAntiIndulge1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAntiIndulge1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is kept unattached, and attaching happens only through the explicit addView when
    // the flag is true.
    View root = inflater.inflate(R.layout.dialog_anti_indulge1, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAntiIndulge1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Each lookup overwrites id before searching, so a break leaves the id of the view that
    // failed. For example, if only tv_order_limit2 is absent, the first five lookups pass, and id
    // is R.id.tv_order_limit2 when the block exits.
    missingId: {
      id = R.id.ll_limit1;
      LinearLayout limit1 = rootView.findViewById(id);
      if (limit1 == null) {
        break missingId;
      }

      id = R.id.ll_limit2;
      LinearLayout limit2 = rootView.findViewById(id);
      if (limit2 == null) {
        break missingId;
      }

      id = R.id.tv_know;
      BLTextView know = rootView.findViewById(id);
      if (know == null) {
        break missingId;
      }

      id = R.id.tv_know_link;
      TextView knowLink = rootView.findViewById(id);
      if (knowLink == null) {
        break missingId;
      }

      id = R.id.tv_order_limit1;
      TextView orderLimit1 = rootView.findViewById(id);
      if (orderLimit1 == null) {
        break missingId;
      }

      id = R.id.tv_order_limit2;
      TextView orderLimit2 = rootView.findViewById(id);
      if (orderLimit2 == null) {
        break missingId;
      }

      id = R.id.tv_recharge_limit1;
      TextView rechargeLimit1 = rootView.findViewById(id);
      if (rechargeLimit1 == null) {
        break missingId;
      }

      id = R.id.tv_recharge_limit2;
      TextView rechargeLimit2 = rootView.findViewById(id);
      if (rechargeLimit2 == null) {
        break missingId;
      }

      // Reaching this return means all eight views resolved. The root must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new DialogAntiIndulge1Binding((LinearLayout) rootView, limit1, limit2, know, knowLink,
          orderLimit1, orderLimit2, rechargeLimit1, rechargeLimit2);
    }
    // getResourceName converts the int id into a readable resource name, so the exception text
    // identifies the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

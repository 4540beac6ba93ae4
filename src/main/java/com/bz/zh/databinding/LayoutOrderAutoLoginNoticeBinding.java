/*
 * Binds a layout rooted in a BLConstraintLayout, exposing its root and one text view. bind looks
 * up six child views by ID in order and throws with the resource name of the first one missing; it
 * builds an instance only when all six are found.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLView;

public final class LayoutOrderAutoLoginNoticeBinding implements ViewBinding {

  @NonNull

  private final BLConstraintLayout rootView;

  @NonNull

  public final TextView tvAlNotice1;

  /**
   * Private; reached only through bind, which has already checked every argument for null.
   */
  private LayoutOrderAutoLoginNoticeBinding(@NonNull BLConstraintLayout rootView,
      @NonNull TextView tv1, @NonNull TextView tvAlGuide, @NonNull TextView tvAlNotice1,
      @NonNull TextView tvAlNotice2, @NonNull TextView tvAlNotice3, @NonNull BLView tvId2) {
    this.rootView = rootView;
    this.tvAlNotice1 = tvAlNotice1;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Casts rootView to BLConstraintLayout after the lookups, so a root of another type fails with
   * ClassCastException even when all six children exist.
   */
  @NonNull
  public static LayoutOrderAutoLoginNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_al_guide;
      TextView tvAlGuide = rootView.findViewById(id);
      if (tvAlGuide == null) {
        break missingId;
      }

      id = R.id.tv_al_notice1;
      TextView tvAlNotice1 = rootView.findViewById(id);
      if (tvAlNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_al_notice2;
      TextView tvAlNotice2 = rootView.findViewById(id);
      if (tvAlNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_al_notice3;
      TextView tvAlNotice3 = rootView.findViewById(id);
      if (tvAlNotice3 == null) {
        break missingId;
      }

      id = R.id.tv_id2;
      BLView tvId2 = rootView.findViewById(id);
      if (tvId2 == null) {
        break missingId;
      }

      return new LayoutOrderAutoLoginNoticeBinding((BLConstraintLayout) rootView, tv1, tvAlGuide,
          tvAlNotice1, tvAlNotice2, tvAlNotice3, tvId2);
    }
    // id still holds the ID whose lookup returned null, so the message names that view, for
    // example one ending in tv_al_notice2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

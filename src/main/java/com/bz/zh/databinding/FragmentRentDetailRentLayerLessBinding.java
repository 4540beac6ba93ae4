/*
 * Binds the fragment_rent_detail_rent_layer_less layout, whose LinearLayout root serves as both
 * the binding root and llLayerLess. The layout has one required child, a text view. bind needs
 * only one lookup, so it throws directly instead of using a labelled block. inflate inflates the
 * layout and passes its root to bind.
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

public final class FragmentRentDetailRentLayerLessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLayerLess;

  @NonNull
  public final TextView tvLayerLess;

  private FragmentRentDetailRentLayerLessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLayerLess, @NonNull TextView tvLayerLess) {
    this.rootView = rootView;
    this.llLayerLess = llLayerLess;
    this.tvLayerLess = tvLayerLess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentDetailRentLayerLessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentDetailRentLayerLessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rent_detail_rent_layer_less, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentDetailRentLayerLessBinding bind(@NonNull View rootView) {
    // The root itself is used as llLayerLess, so this field can never be missing, and it is the
    // same object that getRoot returns. The cast throws ClassCastException if rootView is not a
    // LinearLayout.
    LinearLayout llLayerLess = (LinearLayout) rootView;

    // This is the only lookup bind performs, so its result alone decides whether bind succeeds.
    TextView tvLayerLess = rootView.findViewById(R.id.tv_layer_less);
    if (tvLayerLess == null) {
      // The resource name gives the exception a readable id in package:type/entry form in place of
      // a bare number.
      String missingId = rootView.getResources().getResourceName(R.id.tv_layer_less);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentRentDetailRentLayerLessBinding((LinearLayout) rootView, llLayerLess,
        tvLayerLess);
  }
}

/*
 * Binds the fragment_hot_equipment_show layout to typed fields; its only looked-up child is a
 * single RecyclerView. inflate builds the tree and passes its root to bind. bind returns an
 * instance only when rv_hot is found and otherwise throws, naming that ID.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class FragmentHotEquipmentShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHotEquipmentShowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotEquipmentShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only for layout params, and attaching is done by addView, so
   * attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static FragmentHotEquipmentShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hot_equipment_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotEquipmentShowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // With a single lookup, rv_hot is the only ID this block can report. A root that is not a
    // LinearLayout throws ClassCastException at the constructor call instead.
    missingId: {
      id = R.id.rv_hot;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentHotEquipmentShowBinding((LinearLayout) rootView, recyclerView);
    }
    // Reached only through the break, with id still set to rv_hot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

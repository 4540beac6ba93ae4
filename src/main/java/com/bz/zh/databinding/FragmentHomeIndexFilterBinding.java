/*
 * Binds the fragment_home_index_filter layout to typed fields for four filter text views, four
 * layouts and the root itself. inflate produces the root and hands it to bind. bind casts the root
 * to LinearLayout and then resolves eight ids, throwing with the resource name of the first id
 * that is missing. Three of the layouts are LinearLayout and the special-filter one is a
 * RelativeLayout, so the layout file must keep those classes for the typed lookups to succeed.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class FragmentHomeIndexFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind assigns the cast root here instead of finding a
   * child by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textComplexFilter;

  @NonNull
  public final TextView textServerZoneFilter;

  @NonNull
  public final TextView textSortFilter;

  @NonNull
  public final TextView textSpecialFilter;

  @NonNull
  public final LinearLayout layoutComplex;

  @NonNull
  public final LinearLayout layoutServerZone;

  @NonNull
  public final LinearLayout layoutSort;

  /**
   * Unlike the other three ll_ views, this one is a RelativeLayout. Changing its class in the
   * layout requires changing this field type, or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutSpecialFilter;

  private FragmentHomeIndexFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView textComplexFilter,
      @NonNull TextView textServerZoneFilter, @NonNull TextView textSortFilter,
      @NonNull TextView textSpecialFilter, @NonNull LinearLayout layoutComplex,
      @NonNull LinearLayout layoutServerZone, @NonNull LinearLayout layoutSort,
      @NonNull RelativeLayout layoutSpecialFilter) {
    this.rootView = rootView;
    this.container = container;
    this.textComplexFilter = textComplexFilter;
    this.textServerZoneFilter = textServerZoneFilter;
    this.textSortFilter = textSortFilter;
    this.textSpecialFilter = textSpecialFilter;
    this.layoutComplex = layoutComplex;
    this.layoutServerZone = layoutServerZone;
    this.layoutSort = layoutSort;
    this.layoutSpecialFilter = layoutSpecialFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeIndexFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without parent layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeIndexFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below so the inflater returns the
    // layout root, which is why a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_index_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeIndexFilterBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.item_complex_filter;
      TextView textComplexFilter = rootView.findViewById(id);
      if (textComplexFilter == null) {
        break missingId;
      }

      id = R.id.item_server_zone_filter;
      TextView textServerZoneFilter = rootView.findViewById(id);
      if (textServerZoneFilter == null) {
        break missingId;
      }

      id = R.id.item_sort_filter;
      TextView textSortFilter = rootView.findViewById(id);
      if (textSortFilter == null) {
        break missingId;
      }

      id = R.id.item_special_filter;
      TextView textSpecialFilter = rootView.findViewById(id);
      if (textSpecialFilter == null) {
        break missingId;
      }

      id = R.id.ll_complex;
      LinearLayout layoutComplex = rootView.findViewById(id);
      if (layoutComplex == null) {
        break missingId;
      }

      id = R.id.ll_server_zone;
      LinearLayout layoutServerZone = rootView.findViewById(id);
      if (layoutServerZone == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout layoutSort = rootView.findViewById(id);
      if (layoutSort == null) {
        break missingId;
      }

      id = R.id.ll_special_filter;
      RelativeLayout layoutSpecialFilter = rootView.findViewById(id);
      if (layoutSpecialFilter == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root is cast again here and passed as
      // both rootView and container.
      return new FragmentHomeIndexFilterBinding((LinearLayout) rootView, container,
          textComplexFilter, textServerZoneFilter, textSortFilter, textSpecialFilter, layoutComplex,
          layoutServerZone, layoutSort, layoutSpecialFilter);
    }
    // id holds the failed lookup's id. For example, if only ll_sort is absent, the message ends in
    // id/ll_sort, because the four item_ text views resolved earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

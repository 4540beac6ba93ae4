/*
 * Binds the fragment_special_filter_child layout to typed fields. Both inflate overloads build the
 * view tree and pass its root to bind, which looks up five child views by id and only then calls
 * the private constructor. Any failed lookup throws, so a returned binding never has a null field.
 * Callers keep the binding, use its public final fields for the views, and use getRoot for the top
 * view.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class FragmentSpecialFilterChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbMulti;

  @NonNull
  public final LinearLayout llSelectAll;

  @NonNull
  public final RecyclerView rvEquipCategory;

  @NonNull
  public final RecyclerView rvEquipItem;

  @NonNull
  public final TextView tvCheckAll;

  private FragmentSpecialFilterChildBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbMulti, @NonNull LinearLayout llSelectAll,
      @NonNull RecyclerView rvEquipCategory, @NonNull RecyclerView rvEquipItem,
      @NonNull TextView tvCheckAll) {
    this.rootView = rootView;
    this.cbMulti = cbMulti;
    this.llSelectAll = llSelectAll;
    this.rvEquipCategory = rvEquipCategory;
    this.rvEquipItem = rvEquipItem;
    this.tvCheckAll = tvCheckAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialFilterChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialFilterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than parent, which is what
    // bind needs; parent still supplies the root's layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_special_filter_child, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialFilterChildBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in alphabetical id order, and each miss breaks out with id still set; if only
    // ll_select_all is absent, the error names it.
    missingId: {
      id = R.id.cb_multi;
      CheckBox cbMulti = rootView.findViewById(id);
      if (cbMulti == null) {
        break missingId;
      }

      id = R.id.ll_select_all;
      LinearLayout llSelectAll = rootView.findViewById(id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = R.id.rv_equip_category;
      RecyclerView rvEquipCategory = rootView.findViewById(id);
      if (rvEquipCategory == null) {
        break missingId;
      }

      id = R.id.rv_equip_item;
      RecyclerView rvEquipItem = rootView.findViewById(id);
      if (rvEquipItem == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = rootView.findViewById(id);
      if (tvCheckAll == null) {
        break missingId;
      }

      return new FragmentSpecialFilterChildBinding((LinearLayout) rootView, cbMulti, llSelectAll,
          rvEquipCategory, rvEquipItem, tvCheckAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_rent_detail_equip_info layout, whose root is a BLLinearLayout. One of its
 * children is an included layout with id dnf_role, which is wrapped in its own DnfRoleInfoBinding,
 * not stored as a raw view. bind looks up the included view first and binds it, then checks the
 * remaining ids in order. It throws a NullPointerException naming the first id it cannot find.
 * inflate inflates the layout and passes the resulting root to bind.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.recyclerview.BLRecyclerView;
import com.noober.background.view.BLLinearLayout;

public final class FragmentRentDetailEquipInfoBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final LinearLayout llBs;

  @NonNull
  public final RecyclerView rcvEqInfo;

  @NonNull
  public final BLRecyclerView rvZb;

  /**
   * Nested binding built by DnfRoleInfoBinding.bind from the view found under id dnf_role. Reach
   * the included layout's children through this field.
   */
  @NonNull
  public final DnfRoleInfoBinding vDnfRole;

  /**
   * The nested binding comes second in the parameter list, matching the order in which bind
   * resolves it.
   */
  private FragmentRentDetailEquipInfoBinding(@NonNull BLLinearLayout rootView,
      @NonNull DnfRoleInfoBinding vDnfRole, @NonNull LinearLayout llBs,
      @NonNull RecyclerView rcvEqInfo, @NonNull BLRecyclerView rvZb, @NonNull TextView tvZb) {
    this.rootView = rootView;
    this.llBs = llBs;
    this.rcvEqInfo = rcvEqInfo;
    this.rvZb = rvZb;
    this.vDnfRole = vDnfRole;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentDetailEquipInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentDetailEquipInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_rent_detail_equip_info, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentDetailEquipInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dnf_role;
      // Looked up as a plain View, because the included layout's type is handled by its own
      // binding class.
      View vDnfRole = rootView.findViewById(id);
      if (vDnfRole == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even when a later lookup
      // then fails and throws.
      DnfRoleInfoBinding binding_vDnfRole = DnfRoleInfoBinding.bind(vDnfRole);

      id = R.id.ll_bs;
      LinearLayout llBs = rootView.findViewById(id);
      if (llBs == null) {
        break missingId;
      }

      id = R.id.rcv_eq_info;
      RecyclerView rcvEqInfo = rootView.findViewById(id);
      if (rcvEqInfo == null) {
        break missingId;
      }

      id = R.id.rv_zb;
      BLRecyclerView rvZb = rootView.findViewById(id);
      if (rvZb == null) {
        break missingId;
      }

      id = R.id.tv_zb;
      TextView tvZb = rootView.findViewById(id);
      if (tvZb == null) {
        break missingId;
      }

      // Requires rootView to be a BLLinearLayout, or the cast throws ClassCastException.
      return new FragmentRentDetailEquipInfoBinding((BLLinearLayout) rootView, binding_vDnfRole,
          llBs, rcvEqInfo, rvZb, tvZb);
    }
    // id still holds the value set just before the failed lookup, so this names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

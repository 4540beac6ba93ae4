/*
 * Binds the views of the fragment_all_equipment_show layout to typed fields, so callers reach them
 * without repeated lookups. Callers either use an inflate overload, which inflates the layout and
 * hands its root to bind, or pass an already inflated root to bind directly. bind resolves eight
 * child views by id and throws an exception naming the first id it cannot find, so a built
 * instance holds every view. The root must be a LinearLayout.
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
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLLinearLayout;

public final class FragmentAllEquipmentShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLFrameLayout frameLevel3;

  @NonNull
  public final BLLinearLayout linearHpjyLevel3;

  @NonNull
  public final RecyclerView recyclerEquipmentLetterLv3;

  @NonNull
  public final RecyclerView recyclerHpjyEquip;

  @NonNull
  public final RecyclerView recyclerLevel2;

  @NonNull
  public final RecyclerView recyclerTabs;

  @NonNull
  public final TextView textHpjyEquipCount;

  @NonNull
  public final View dividingLine;

  private FragmentAllEquipmentShowBinding(@NonNull LinearLayout rootView,
      @NonNull BLFrameLayout frameLevel3, @NonNull BLLinearLayout linearHpjyLevel3,
      @NonNull RecyclerView recyclerEquipmentLetterLv3, @NonNull RecyclerView recyclerHpjyEquip,
      @NonNull RecyclerView recyclerLevel2, @NonNull RecyclerView recyclerTabs,
      @NonNull TextView textHpjyEquipCount, @NonNull View dividingLine) {
    this.rootView = rootView;
    this.frameLevel3 = frameLevel3;
    this.linearHpjyLevel3 = linearHpjyLevel3;
    this.recyclerEquipmentLetterLv3 = recyclerEquipmentLetterLv3;
    this.recyclerHpjyEquip = recyclerHpjyEquip;
    this.recyclerLevel2 = recyclerLevel2;
    this.recyclerTabs = recyclerTabs;
    this.textHpjyEquipCount = textHpjyEquipCount;
    this.dividingLine = dividingLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllEquipmentShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no parent-generated
    // layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllEquipmentShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params but the call returns the layout root rather than the parent. The root is then
    // attached by hand, which means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_equipment_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllEquipmentShowBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path below; control can
    // only leave the block by a break, because its last statement returns.
    missingId: {
      id = R.id.fl_leve3;
      BLFrameLayout frameLevel3 = rootView.findViewById(id);
      if (frameLevel3 == null) {
        break missingId;
      }

      id = R.id.ll_hpjy_level3;
      BLLinearLayout linearHpjyLevel3 = rootView.findViewById(id);
      if (linearHpjyLevel3 == null) {
        break missingId;
      }

      id = R.id.rv_equipment_letter_lv3;
      RecyclerView recyclerEquipmentLetterLv3 = rootView.findViewById(id);
      if (recyclerEquipmentLetterLv3 == null) {
        break missingId;
      }

      id = R.id.rv_hpjy_equip;
      RecyclerView recyclerHpjyEquip = rootView.findViewById(id);
      if (recyclerHpjyEquip == null) {
        break missingId;
      }

      id = R.id.rv_leve2;
      RecyclerView recyclerLevel2 = rootView.findViewById(id);
      if (recyclerLevel2 == null) {
        break missingId;
      }

      id = R.id.rv_tabs;
      RecyclerView recyclerTabs = rootView.findViewById(id);
      if (recyclerTabs == null) {
        break missingId;
      }

      id = R.id.tv_hpjy_equip_count;
      TextView textHpjyEquipCount = rootView.findViewById(id);
      if (textHpjyEquipCount == null) {
        break missingId;
      }

      id = R.id.view_dividingLine;
      View dividingLine = rootView.findViewById(id);
      if (dividingLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout, even
      // when all eight ids were found.
      return new FragmentAllEquipmentShowBinding((LinearLayout) rootView, frameLevel3,
          linearHpjyLevel3, recyclerEquipmentLetterLv3, recyclerHpjyEquip, recyclerLevel2,
          recyclerTabs, textHpjyEquipCount, dividingLine);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into a
    // package:type/entry name for the message, so a failed rv_tabs lookup reports a name ending in
    // id/rv_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

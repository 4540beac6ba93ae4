/*
 * Binds the equipment-search layout: a LinearLayout root holding a search field, back and clear
 * icons, a list and a right-side text action, each exposed as a final field. Both inflate
 * overloads end in bind, which checks five ids in a fixed order and throws on the first one
 * absent, naming it. The search field is an AppCompatAutoCompleteTextView, so it takes a
 * suggestion adapter as well as typed input.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class ActivityEquipmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView searchEditText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView searchClearIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rightActionText;

  private ActivityEquipmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatAutoCompleteTextView searchEditText, @NonNull ImageView backIcon,
      @NonNull ImageView searchClearIcon, @NonNull RecyclerView recyclerView,
      @NonNull TextView rightActionText) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.backIcon = backIcon;
    this.searchClearIcon = searchClearIcon;
    this.recyclerView = recyclerView;
    this.rightActionText = rightActionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEquipmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are applied to the root and nothing is attached; the caller
    // adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEquipmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so bind gets the layout root. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_equipment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEquipmentSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below.
    int id;
    // The order of checks decides which id is reported. With et_search and iv_back present but
    // iv_search_del absent, id holds iv_search_del when the block is left, and recycler_view and
    // tv_right_action are never searched.
    missingId: {
      id = R.id.et_search;
      AppCompatAutoCompleteTextView searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_del;
      ImageView searchClearIcon = rootView.findViewById(id);
      if (searchClearIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_right_action;
      TextView rightActionText = rootView.findViewById(id);
      if (rightActionText == null) {
        break missingId;
      }

      // Every lookup has succeeded by here. The root cast still requires the view passed to bind
      // to be a LinearLayout.
      return new ActivityEquipmentSearchBinding((LinearLayout) rootView, searchEditText, backIcon,
          searchClearIcon, recyclerView, rightActionText);
    }
    // This line is reached only through a break, so id is the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.bz.zh.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;

/**
 * Binds a layout whose root must be a LinearLayout and which holds a view with id role_list. A
 * different root type makes bind throw ClassCastException.
 */
public final class DnfRoleInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView roleList;

  private DnfRoleInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView roleList) {
    this.rootView = rootView;
    this.roleList = roleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DnfRoleInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup. After the break it still names the view that was not found.
    missingId: {
      id = R.id.role_list;
      RecyclerView roleList = ViewBindings.findChildViewById(rootView, id);
      if (roleList == null) {
        break missingId;
      }

      return new DnfRoleInfoBinding((LinearLayout) rootView, roleList);
    }
    // This is reached only through the break. The missing view is reported as a
    // NullPointerException with its resource name, and no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the anti-indulge dialog shell, a LinearLayout root that must contain a
 * FragmentContainerView. bind checks that the container exists before building the binding, and
 * otherwise throws naming its id. The constructor keeps only the root, so the binding exposes
 * nothing but getRoot.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogAntiIndulgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogAntiIndulgeBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAntiIndulgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAntiIndulgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and the flag check below decides whether it is added to
    // parent.
    View root = inflater.inflate(R.layout.dialog_anti_indulge, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAntiIndulgeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The container passes the lookup and is handed to the constructor, but only rootView is
      // stored, so afterwards it is reachable only through getRoot.
      return new DialogAntiIndulgeBinding((LinearLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

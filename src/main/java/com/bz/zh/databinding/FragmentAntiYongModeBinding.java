/*
 * Binds the fragment_anti_yong_mode layout, a LinearLayout root holding two text views, to typed
 * fields. The inflate overloads pass the inflated root to bind, which throws if either text view
 * is absent.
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
import com.noober.background.view.BLTextView;

public final class FragmentAntiYongModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root itself into this field instead of
   * looking it up by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textAntiYoung;

  @NonNull
  public final BLTextView textAntiYoungDetail;

  private FragmentAntiYongModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView textAntiYoung,
      @NonNull BLTextView textAntiYoungDetail) {
    this.rootView = rootView;
    this.container = container;
    this.textAntiYoung = textAntiYoung;
    this.textAntiYoungDetail = textAntiYoungDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAntiYongModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAntiYongModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below, so bind always receives
    // the layout root.
    View root = inflater.inflate(R.layout.fragment_anti_yong_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAntiYongModeBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException ahead of any missing-id check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_anti_young;
      TextView textAntiYoung = rootView.findViewById(id);
      if (textAntiYoung == null) {
        break missingId;
      }

      id = R.id.tv_anti_young_detail;
      BLTextView textAntiYoungDetail = rootView.findViewById(id);
      if (textAntiYoungDetail == null) {
        break missingId;
      }

      return new FragmentAntiYongModeBinding((LinearLayout) rootView, container, textAntiYoung,
          textAntiYoungDetail);
    }
    // Reached only through a break, with id naming the text view whose lookup returned null. For
    // example, if only the detail view is missing, the message names tv_anti_young_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.activity_web, giving final fields for a TitleBar, a LinearLayout (top_bar_area)
 * and an X5WebView under a ConstraintLayout root. inflate builds the tree and delegates to bind.
 * bind checks the three child ids in order and throws on the first one that is absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.bz.zh.widget.x5.X5WebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout topBarArea;

  @NonNull
  public final X5WebView webView;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar,
      @NonNull LinearLayout topBarArea, @NonNull X5WebView webView) {
    this.rootLayout = rootView;
    this.titleBar = titleBar;
    this.topBarArea = topBarArea;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned view is the root itself. Any attaching is
    // done by the explicit addView call that follows.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_bar_area;
      LinearLayout topBarArea = rootView.findViewById(id);
      if (topBarArea == null) {
        break missingId;
      }

      // This id is written as webView, not in snake case like top_bar_area. The lookup must match
      // the layout id exactly as written.
      id = R.id.webView;
      X5WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ActivityWebBinding((ConstraintLayout) rootView, titleBar, topBarArea, webView);
    }
    // Reports the resource name of whichever id was last assigned, which is the one that could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

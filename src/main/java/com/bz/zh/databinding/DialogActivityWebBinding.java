/*
 * Binds the web dialog layout, whose FrameLayout root holds an X5WebView and a BLLinearLayout
 * shown under the loading id. inflate builds the view tree and delegates to bind. bind resolves
 * both children and throws, naming the first absent id, if either cannot be found.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.x5.X5WebView;
import com.noober.background.view.BLLinearLayout;

public final class DialogActivityWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLLinearLayout lottieLoading;

  @NonNull
  public final X5WebView webView;

  private DialogActivityWebBinding(@NonNull FrameLayout rootView,
      @NonNull BLLinearLayout lottieLoading, @NonNull X5WebView webView) {
    this.rootView = rootView;
    this.lottieLoading = lottieLoading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; when parent is given, it only supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.dialog_activity_web, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityWebBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The loading container is resolved before the web view, and that order decides which id the
      // error reports when both are absent.
      id = R.id.lottie_loading;
      BLLinearLayout lottieLoading = rootView.findViewById(id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.webView;
      X5WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Unlike most sibling bindings, the root here must be a FrameLayout, or the cast fails with
      // ClassCastException.
      return new DialogActivityWebBinding((FrameLayout) rootView, lottieLoading, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

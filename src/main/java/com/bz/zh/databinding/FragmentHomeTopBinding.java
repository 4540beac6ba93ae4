/*
 * Binds the views of the fragment_home_top layout to typed fields so callers can use them without
 * their own lookups. The inflate overloads build the view tree from that layout and hand its root
 * to bind. bind finds each child by ID in a fixed order. It either returns a fully filled instance
 * or throws, naming the first ID it could not find. Every field is final and set once in the
 * private constructor, so an instance always refers to a single tree.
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
import com.bz.zh.widget.CountDownTimerWidget;
import com.bz.zh.widget.x5.X5WebView;
import com.noober.background.view.BLTextView;
import com.youth.banner.Banner;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentHomeTopBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountDownTimerWidget countDownWidget;

  @NonNull
  public final LinearLayout orderBackLayout;

  @NonNull
  public final LinearLayout topAdLayout;

  @NonNull
  public final Banner topLeftBanner;

  @NonNull
  public final TextView timeStartText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BLTextView toActionText;

  @NonNull
  public final X5WebView webView;

  private FragmentHomeTopBinding(@NonNull LinearLayout rootView,
      @NonNull CountDownTimerWidget countDownWidget, @NonNull LinearLayout orderBackLayout,
      @NonNull LinearLayout topAdLayout, @NonNull Banner topLeftBanner,
      @NonNull TextView timeStartText, @NonNull TextView titleText,
      @NonNull BLTextView toActionText, @NonNull X5WebView webView) {
    this.rootView = rootView;
    this.countDownWidget = countDownWidget;
    this.orderBackLayout = orderBackLayout;
    this.topAdLayout = topAdLayout;
    this.topLeftBanner = topLeftBanner;
    this.timeStartText = timeStartText;
    this.titleText = titleText;
    this.toActionText = toActionText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentHomeTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only to build the root's layout params and never attaches it.
   * Attaching happens afterwards through addView, so attachToParent set to true needs a non-null
   * parent.
   */
  @NonNull
  public static FragmentHomeTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are found by searching rootView and its descendants. The root itself must be a
   * LinearLayout, or the cast at the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentHomeTopBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id on the step that
    // failed. For example, a tree without tv_title breaks there, skips tv_to_action and webView,
    // and reports tv_title.
    missingId: {
      id = R.id.count_down_widget;
      CountDownTimerWidget countDownWidget = (CountDownTimerWidget) rootView.findViewById(id);
      if (countDownWidget == null) {
        break missingId;
      }

      id = R.id.ll_order_back;
      LinearLayout orderBackLayout = (LinearLayout) rootView.findViewById(id);
      if (orderBackLayout == null) {
        break missingId;
      }

      id = R.id.ll_top_ad;
      LinearLayout topAdLayout = (LinearLayout) rootView.findViewById(id);
      if (topAdLayout == null) {
        break missingId;
      }

      id = R.id.topLeftBanners;
      Banner topLeftBanner = (Banner) rootView.findViewById(id);
      if (topLeftBanner == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView timeStartText = (TextView) rootView.findViewById(id);
      if (timeStartText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_to_action;
      BLTextView toActionText = (BLTextView) rootView.findViewById(id);
      if (toActionText == null) {
        break missingId;
      }

      id = R.id.webView;
      X5WebView webView = (X5WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentHomeTopBinding((LinearLayout) rootView, countDownWidget,
          orderBackLayout, topAdLayout, topLeftBanner, timeStartText, titleText, toActionText,
          webView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

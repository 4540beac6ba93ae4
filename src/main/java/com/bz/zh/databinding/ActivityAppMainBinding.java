/*
 * Wraps the main screen layout, whose root is a DrawerLayout, in one object whose final fields
 * give typed access to the drawer, left menu, bottom bar, reminder views and pager. Callers get an
 * instance from either inflate overload, which inflates R.layout.activity_app_main and hands the
 * result to bind, or by calling bind directly on a view they already inflated. bind looks up every
 * required id in a fixed order. It then either builds the object through the private constructor
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.bz.zh.R;
import com.bz.zh.widget.navigationbar.LottieBottomBarLayout;

public final class ActivityAppMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutMainLeftMenuBinding leftMenu;

  @NonNull
  public final LottieBottomBarLayout bottomBar;

  @NonNull
  public final ConstraintLayout rpRemindView;

  @NonNull
  public final TextView rpRemindLabel;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityAppMainBinding(@NonNull DrawerLayout root,
      @NonNull ConstraintLayout activityRoot, @NonNull DrawerLayout drawerLayout,
      @NonNull LottieAnimationView redPacketIcon, @NonNull LayoutMainLeftMenuBinding leftMenu,
      @NonNull LottieBottomBarLayout bottomBar, @NonNull ConstraintLayout rpRemindView,
      @NonNull TextView rpRemindLabel, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.drawerLayout = drawerLayout;
    this.leftMenu = leftMenu;
    this.bottomBar = bottomBar;
    this.rpRemindView = rpRemindView;
    this.rpRemindLabel = rpRemindLabel;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAppMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the layout's own root rather than
    // the parent, while still using the parent to build layout params. The view is then added by
    // hand only on request, and bind always receives that root. When attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_app_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the view that failed.
    // For example, a layout lacking vp_tabs passes the first five checks, breaks at the last one,
    // and the message names vp_tabs.
    missingId: {
      id = R.id.activity_root;
      ConstraintLayout activityRoot = rootView.findViewById(id);
      if (activityRoot == null) {
        break missingId;
      }
      // The root view itself is cast here, so drawerLayout and getRoot() return the same object. A
      // root of any other type fails with ClassCastException before any exception for a missing
      // id.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.iv_rp_icon;
      LottieAnimationView redPacketIcon = rootView.findViewById(id);
      if (redPacketIcon == null) {
        break missingId;
      }

      id = R.id.left_layout;
      View leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }
      // The nested layout is bound by LayoutMainLeftMenuBinding.bind, so the views inside the left
      // menu are resolved by that class rather than here.
      LayoutMainLeftMenuBinding leftMenu = LayoutMainLeftMenuBinding.bind(leftLayout);

      id = R.id.lottie_bottom_bar;
      LottieBottomBarLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.rp_remind_view;
      ConstraintLayout rpRemindView = rootView.findViewById(id);
      if (rpRemindView == null) {
        break missingId;
      }

      id = R.id.tv_rp_remind_label;
      TextView rpRemindLabel = rootView.findViewById(id);
      if (rpRemindLabel == null) {
        break missingId;
      }

      id = R.id.vp_tabs;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAppMainBinding((DrawerLayout) rootView, activityRoot, drawerLayout,
          redPacketIcon, leftMenu, bottomBar, rpRemindView, rpRemindLabel, viewPager);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like "...ID:
    // <package>:id/vp_tabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

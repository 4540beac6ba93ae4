/*
 * Binds the fragment_tab_favorite layout, whose root is a FrameLayout. inflate builds the tree and
 * passes the root to bind, which requires seven ids to resolve under it before calling the private
 * constructor. If any lookup returns null, bind throws, so a returned binding always has its
 * fields set. getRoot then gives back the same root that bind received.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentTabFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageOpenDrawer;

  @NonNull
  public final MagicIndicator indicatorCollection;

  @NonNull
  public final FrameLayout llBottomUnlogin;

  /**
   * Found by R.id.layout_top_title_view, an id not named after this field.
   */
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ViewPager2 vpCollection;

  private FragmentTabFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageOpenDrawer,
      @NonNull MagicIndicator indicatorCollection, @NonNull ImageView ivTopBg,
      @NonNull RelativeLayout topLayout, @NonNull FrameLayout llBottomUnlogin,
      @NonNull BLTextView tvLogin, @NonNull ViewPager2 vpCollection) {
    this.rootView = rootView;
    this.imageOpenDrawer = imageOpenDrawer;
    this.indicatorCollection = indicatorCollection;
    this.topLayout = topLayout;
    this.llBottomUnlogin = llBottomUnlogin;
    this.vpCollection = vpCollection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params while keeping the
    // returned view the root itself, which bind must receive.
    View root = inflater.inflate(R.layout.fragment_tab_favorite, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabFavoriteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Ids are tried in alphabetical order, and a miss breaks out with id unchanged; if both
    // iv_top_bg and tv_login were absent, id would hold R.id.iv_top_bg and only it would be
    // reported.
    missingId: {
      id = R.id.image_open_drawer;
      ImageView imageOpenDrawer = rootView.findViewById(id);
      if (imageOpenDrawer == null) {
        break missingId;
      }

      id = R.id.indicator_collection;
      MagicIndicator indicatorCollection = rootView.findViewById(id);
      if (indicatorCollection == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_top_title_view;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom_unlogin;
      FrameLayout llBottomUnlogin = rootView.findViewById(id);
      if (llBottomUnlogin == null) {
        break missingId;
      }

      id = R.id.tv_login;
      BLTextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.vp_collection;
      ViewPager2 vpCollection = rootView.findViewById(id);
      if (vpCollection == null) {
        break missingId;
      }

      return new FragmentTabFavoriteBinding((FrameLayout) rootView, imageOpenDrawer,
          indicatorCollection, ivTopBg, topLayout, llBottomUnlogin, tvLogin, vpCollection);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

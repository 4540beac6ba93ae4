/*
 * Turns the order detail layout, R.layout.activity_order_detail, into typed view references. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up eight required
 * views by id in a fixed order, including four FragmentContainerViews. It then either builds an
 * instance through the private constructor or throws a NullPointerException naming the first id it
 * could not find. The layout's root must be a LinearLayout because bind casts it, and getRoot
 * returns that same root.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityOrderDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bottomActionCard;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView autoLoginText;

  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fcvHzAccountInfo, @NonNull FragmentContainerView fcvHzHelp,
      @NonNull FragmentContainerView fcvOrderTime,
      @NonNull FragmentContainerView fcvOrderTopState, @NonNull CardView llBottomAction,
      @NonNull LinearLayout llContentRoot, @NonNull TitleBar titleBar,
      @NonNull BLTextView tvAutoLogin) {
    this.rootView = rootView;
    this.bottomActionCard = llBottomAction;
    this.contentRoot = llContentRoot;
    this.titleBar = titleBar;
    this.autoLoginText = tvAutoLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. A non-null parent still supplies layout params, and the root is attached by hand
    // below so that bind always receives the binding's root.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block straight to the throw, skipping the return and
    // leaving id at the id that failed. Because lookups run in this order, only the first missing
    // view is reported when several are absent.
    missingId: {
      id = R.id.fcv_hz_account_info;
      FragmentContainerView fcvHzAccountInfo = rootView.findViewById(id);
      if (fcvHzAccountInfo == null) {
        break missingId;
      }

      id = R.id.fcv_hz_help;
      FragmentContainerView fcvHzHelp = rootView.findViewById(id);
      if (fcvHzHelp == null) {
        break missingId;
      }

      id = R.id.fcv_order_time;
      FragmentContainerView fcvOrderTime = rootView.findViewById(id);
      if (fcvOrderTime == null) {
        break missingId;
      }

      id = R.id.fcv_order_top_state;
      FragmentContainerView fcvOrderTopState = rootView.findViewById(id);
      if (fcvOrderTopState == null) {
        break missingId;
      }

      id = R.id.ll_bottom_action;
      CardView llBottomAction = rootView.findViewById(id);
      if (llBottomAction == null) {
        break missingId;
      }

      id = R.id.ll_content_root;
      LinearLayout llContentRoot = rootView.findViewById(id);
      if (llContentRoot == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_auto_login;
      BLTextView tvAutoLogin = rootView.findViewById(id);
      if (tvAutoLogin == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, fcvHzAccountInfo, fcvHzHelp,
          fcvOrderTime, fcvOrderTopState, llBottomAction, llContentRoot, titleBar, tvAutoLogin);
    }
    // Reached only through a break. For example, if every lookup through ll_content_root succeeds
    // but title_bar is absent, id is R.id.title_bar and the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

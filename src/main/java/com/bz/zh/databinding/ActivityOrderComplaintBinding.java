/*
 * Gives typed access to the seven required views of the activity_order_complaint layout, rooted at
 * a LinearLayout. The inflate overloads inflate the layout and pass its root to bind, which checks
 * each id in turn and builds the binding only once all are present. A missing view stops bind at
 * that id and turns it into a NullPointerException carrying the resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityOrderComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameTitle;

  @NonNull
  public final BLTextView limitMessage;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BLTextView tipText;

  @NonNull
  public final TitleBar titleBar;

  private ActivityOrderComplaintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gameIcon, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar, @NonNull TextView gameTitle, @NonNull BLTextView limitMessage,
      @NonNull TextView price, @NonNull BLTextView tipText) {
    this.rootView = rootView;
    this.gameIcon = gameIcon;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.gameTitle = gameTitle;
    this.limitMessage = limitMessage;
    this.price = price;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the returned view is the layout root, not parent, which the LinearLayout
    // cast in bind depends on; parent, if given, still provides layout params.
    View root = inflater.inflate(R.layout.activity_order_complaint, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderComplaintBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first missing view.
    int id;
    // Lookups run in this order, so when several views are absent the exception reports the
    // earliest, for example iv_game before rv even if both are missing.
    missingId: {
      id = R.id.iv_game;
      ImageView gameIcon = (ImageView) rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_game_title;
      TextView gameTitle = (TextView) rootView.findViewById(id);
      if (gameTitle == null) {
        break missingId;
      }

      id = R.id.tv_limit_msg;
      BLTextView limitMessage = (BLTextView) rootView.findViewById(id);
      if (limitMessage == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView price = (TextView) rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      BLTextView tipText = (BLTextView) rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityOrderComplaintBinding((LinearLayout) rootView, gameIcon, recyclerView,
          titleBar, gameTitle, limitMessage, price, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

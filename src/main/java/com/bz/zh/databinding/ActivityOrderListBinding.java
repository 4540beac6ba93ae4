/*
 * Binds the order list layout, R.layout.activity_order_list, to typed references for seven
 * required views, including a MagicIndicator, a ViewPager2 and the title bar. The inflate
 * overloads build the tree and delegate to bind, which checks each id in turn. If any is missing,
 * bind throws a NullPointerException naming the first one; otherwise it wraps the root, which must
 * be a LinearLayout, and all seven views in a new instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Every public field is final and set once from bind's lookups, so callers can use them without
 * null checks.
 */
public final class ActivityOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTopBarSearch;

  @NonNull
  public final BLLinearLayout llPunish;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView tvOrderQuestion;

  @NonNull
  public final TextView tvPunishContent;

  @NonNull
  public final ViewPager2 viewPage2;

  private ActivityOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTopBarSearch, @NonNull BLLinearLayout llPunish,
      @NonNull MagicIndicator magicIndicator, @NonNull TitleBar titleBar,
      @NonNull BLTextView tvOrderQuestion, @NonNull TextView tvPunishContent,
      @NonNull ViewPager2 viewPage2) {
    this.rootView = rootView;
    this.ivTopBarSearch = ivTopBarSearch;
    this.llPunish = llPunish;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.tvOrderQuestion = tvOrderQuestion;
    this.tvPunishContent = tvPunishContent;
    this.viewPage2 = viewPage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root even when a parent
    // is given, so bind gets the right view. The parent still shapes the root's layout params, and
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks to the throw with id still naming the failed view, so an error always
    // points at the first missing id in this order.
    missingId: {
      id = R.id.iv_top_bar_search;
      ImageView ivTopBarSearch = rootView.findViewById(id);
      if (ivTopBarSearch == null) {
        break missingId;
      }

      id = R.id.ll_punish;
      BLLinearLayout llPunish = rootView.findViewById(id);
      if (llPunish == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_order_question;
      BLTextView tvOrderQuestion = rootView.findViewById(id);
      if (tvOrderQuestion == null) {
        break missingId;
      }

      id = R.id.tv_punish_content;
      TextView tvPunishContent = rootView.findViewById(id);
      if (tvPunishContent == null) {
        break missingId;
      }

      id = R.id.view_page2;
      ViewPager2 viewPage2 = rootView.findViewById(id);
      if (viewPage2 == null) {
        break missingId;
      }

      // Casting assumes the layout's root element is a LinearLayout.
      return new ActivityOrderListBinding((LinearLayout) rootView, ivTopBarSearch, llPunish,
          magicIndicator, titleBar, tvOrderQuestion, tvPunishContent, viewPage2);
    }
    // For example, if ll_punish is missing, the second lookup breaks with id = R.id.ll_punish and
    // getResourceName gives its full name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

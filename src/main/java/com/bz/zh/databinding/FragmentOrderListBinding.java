/*
 * Binds the fragment_order_list layout to typed fields. inflate builds the view tree from that
 * layout and passes its root to bind. bind looks up seven views by id under that root and hands
 * them, with the root, to the private constructor. All fields are final and set once, so a binding
 * exists only when every lookup succeeds; otherwise bind throws before any object is built.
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

public final class FragmentOrderListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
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

  private FragmentOrderListBinding(@NonNull LinearLayout rootView,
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
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the inflater has no parent to build
    // the root's layout params against, and the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater build the root's layout params
    // from parent, but attaching is left to the addView below so it happens only on request.
    // parent must be non-null when attachToParent is true, or that addView call throws.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each step sets id before calling findViewById, so after a break id still holds the first id
    // that was not found. The later lookups are skipped, so only that one id is reported even when
    // several views are missing.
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

      // The cast needs the layout's top-level element to be a LinearLayout; a root of another type
      // throws ClassCastException here, after every lookup has passed.
      return new FragmentOrderListBinding((LinearLayout) rootView, ivTopBarSearch, llPunish,
          magicIndicator, titleBar, tvOrderQuestion, tvPunishContent, viewPage2);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

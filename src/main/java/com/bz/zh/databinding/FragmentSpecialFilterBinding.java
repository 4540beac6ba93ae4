/*
 * Binds the fragment_special_filter layout: a LinearLayout root holding a close image, a content
 * container, a MagicIndicator, confirm and reset text views and a ViewPager2. inflate inflates the
 * layout and passes its root to bind, and bind can also be called on an existing view. bind
 * resolves six ids in order and throws a NullPointerException at the first one missing. On success
 * it returns an immutable instance holding the root and the views.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.zh.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Each public field is final and non-null once bind returns.
 */
public final class FragmentSpecialFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final BLTextView tvReset;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentSpecialFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull BLLinearLayout llContent,
      @NonNull MagicIndicator magicIndicator,
      @NonNull BLTextView tvConfirm, @NonNull BLTextView tvReset,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.magicIndicator = magicIndicator;
    this.tvConfirm = tvConfirm;
    this.tvReset = tvReset;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout view itself. The parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_special_filter, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast throws ClassCastException. Each id is searched
   * for throughout its subtree.
   */
  @NonNull
  public static FragmentSpecialFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the absent view. If
    // view_pager alone is missing, the first five lookups succeed and the message names
    // view_pager.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      BLLinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      BLTextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all six lookups have succeeded.
      return new FragmentSpecialFilterBinding((LinearLayout) rootView, ivClose, llContent,
          magicIndicator, tvConfirm, tvReset, viewPager);
    }
    // Converts the failing numeric id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_fl_video_guide layout, whose root is a BLConstraintLayout, to typed references
 * for a close image, a MagicIndicator and a ViewPager2. inflate builds the tree and passes its
 * root to bind. bind looks up the three ids in order and throws on the first one it cannot find,
 * so a returned binding always has all three set.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.zh.R;
import com.noober.background.view.BLConstraintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DialogFlVideoGuideBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogFlVideoGuideBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  /**
   * Returns the BLConstraintLayout type rather than a plain View, so callers can use it without a
   * cast.
   */
  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlVideoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlVideoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fl_video_guide, parent, false);
    // parent is required here when attachToParent is true; the view is added only after inflation
    // returns the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlVideoGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Fails with ClassCastException if the view passed to bind is not a BLConstraintLayout, for
      // example a child of the layout.
      return new DialogFlVideoGuideBinding((BLConstraintLayout) rootView, ivClose, magicIndicator,
          viewPager);
    }
    // The message carries the resource name, such as one ending in id/magicIndicator, not the raw
    // int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the personal info screen R.layout.activity_person_info. Its RelativeLayout
 * root holds a photo image, a title bar, seven RelativeLayout rows and seven AppCompatTextView
 * children. inflate builds the tree and hands it to bind, which looks up all sixteen children in a
 * fixed order and stops at the first missing id; only a full set reaches the private constructor.
 * The fields it fills are final, so a binding keeps pointing at the same views for its lifetime.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivityPersonInfoBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvAlias;

  @NonNull
  public final AppCompatTextView tvBirthday;

  @NonNull
  public final AppCompatTextView tvCardId;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Read from id tv_real_name, while the row checked in bind uses rl_name, so the two ids do not
   * share a suffix.
   */
  @NonNull
  public final AppCompatTextView tvRealName;

  @NonNull
  public final AppCompatTextView tvSex;

  private ActivityPersonInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPhoto, @NonNull RelativeLayout rlAlias,
      @NonNull RelativeLayout rlBirthday, @NonNull RelativeLayout rlCardId,
      @NonNull RelativeLayout rlName, @NonNull RelativeLayout rlPhone,
      @NonNull RelativeLayout rlPhoto, @NonNull RelativeLayout rlSex, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvAlias, @NonNull AppCompatTextView tvBirthday,
      @NonNull AppCompatTextView tvCardId, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvPhoto, @NonNull AppCompatTextView tvRealName,
      @NonNull AppCompatTextView tvSex) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.titleBar = titleBar;
    this.tvAlias = tvAlias;
    this.tvBirthday = tvBirthday;
    this.tvCardId = tvCardId;
    this.tvPhone = tvPhone;
    this.tvRealName = tvRealName;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means nothing to attach to and no container for the root's layout params; the caller
   * adds the root itself.
   */
  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the returned view is the layout root that bind casts, while parent
    // still informs the root's layout params.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the missing view's id behind. The
    // order decides what is reported: without rl_sex and tv_alias, the message names rl_sex, since
    // the search ends there.
    missingId: {
      id = R.id.iv_photo;
      // findViewById returns null for an absent id and searches the root itself plus its
      // descendants. A view of a different class under this id fails the assignment with
      // ClassCastException.
      AppCompatImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.rl_alias;
      RelativeLayout rlAlias = rootView.findViewById(id);
      if (rlAlias == null) {
        break missingId;
      }

      id = R.id.rl_birthday;
      RelativeLayout rlBirthday = rootView.findViewById(id);
      if (rlBirthday == null) {
        break missingId;
      }

      id = R.id.rl_card_id;
      RelativeLayout rlCardId = rootView.findViewById(id);
      if (rlCardId == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = rootView.findViewById(id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = rootView.findViewById(id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_photo;
      RelativeLayout rlPhoto = rootView.findViewById(id);
      if (rlPhoto == null) {
        break missingId;
      }

      id = R.id.rl_sex;
      RelativeLayout rlSex = rootView.findViewById(id);
      if (rlSex == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_alias;
      AppCompatTextView tvAlias = rootView.findViewById(id);
      if (tvAlias == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      AppCompatTextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_card_id;
      AppCompatTextView tvCardId = rootView.findViewById(id);
      if (tvCardId == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      AppCompatTextView tvPhoto = rootView.findViewById(id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_real_name;
      AppCompatTextView tvRealName = rootView.findViewById(id);
      if (tvRealName == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      AppCompatTextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found views; the root must be a RelativeLayout or
      // the cast throws ClassCastException.
      return new ActivityPersonInfoBinding((RelativeLayout) rootView, ivPhoto, rlAlias,
          rlBirthday, rlCardId, rlName, rlPhone, rlPhoto, rlSex, titleBar, tvAlias, tvBirthday,
          tvCardId, tvPhone, tvPhoto, tvRealName, tvSex);
    }
    // The numeric id is turned into its resource name so the NullPointerException text names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

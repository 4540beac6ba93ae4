/*
 * Gives typed access to R.layout.activity_permission, a LinearLayout-rooted screen with a title
 * bar, three RelativeLayout rows and three AppCompatTextView children. inflate builds the tree and
 * passes it to bind, which finds the seven children by id in order and throws on the first one
 * missing.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivityPermissionBinding implements ViewBinding {
  /**
   * The view given to bind, held as LinearLayout because bind casts it to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvCamera;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvRead;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlCamera, @NonNull RelativeLayout rlPhone,
      @NonNull RelativeLayout rlRead, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvCamera, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvRead) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvCamera = tvCamera;
    this.tvPhone = tvPhone;
    this.tvRead = tvRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller places the returned root.
   */
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attach stays false so the returned view is this
    // layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    // Calls addView on parent directly, so attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to its id. The rows rl_camera, rl_phone and
    // rl_read are checked before titleBar, so a layout lacking both rl_read and titleBar reports
    // rl_read.
    missingId: {
      id = R.id.rl_camera;
      RelativeLayout rlCamera = rootView.findViewById(id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = rootView.findViewById(id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_read;
      RelativeLayout rlRead = rootView.findViewById(id);
      if (rlRead == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      AppCompatTextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_read;
      AppCompatTextView tvRead = rootView.findViewById(id);
      if (tvRead == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if bind is given a root of another
      // type.
      return new ActivityPermissionBinding((LinearLayout) rootView, rlCamera, rlPhone, rlRead,
          titleBar, tvCamera, tvPhone, tvRead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

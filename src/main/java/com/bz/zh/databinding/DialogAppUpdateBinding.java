/*
 * Inflates the dialog_app_update layout and exposes its views as typed fields. Both inflate
 * overloads build the tree and pass its root to bind. bind looks up six IDs in a fixed order and
 * throws on the first one that is absent. Only when all six are found is an instance built,
 * keeping the root and four of the views.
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

import com.bz.zh.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final BLTextView tvProgress;

  @NonNull
  public final TextView tvVersion;

  /**
   * The image and the content container are checked for in bind but not kept, so the layout must
   * still contain them or bind throws.
   */
  private DialogAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppUpdate,
      @NonNull BLLinearLayout layoutAppUpdateContent, @NonNull ImageView tvClose,
      @NonNull TextView tvDesc, @NonNull BLTextView tvProgress, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvDesc = tvDesc;
    this.tvProgress = tvProgress;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself rather than parent,
    // while parent still supplies layout params; attaching is done by hand below. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the ID of the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.image_app_update;
      ImageView ivAppUpdate = (ImageView) rootView.findViewById(id);
      if (ivAppUpdate == null) {
        break missingId;
      }

      id = R.id.layout_app_update_content;
      BLLinearLayout layoutAppUpdateContent = (BLLinearLayout) rootView.findViewById(id);
      if (layoutAppUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = (ImageView) rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      BLTextView tvProgress = (BLTextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The bound root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogAppUpdateBinding((LinearLayout) rootView, ivAppUpdate,
          layoutAppUpdateContent, tvClose, tvDesc, tvProgress, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

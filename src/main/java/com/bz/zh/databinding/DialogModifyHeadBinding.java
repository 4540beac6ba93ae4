/*
 * Gives typed access to the three text views of the dialog_modify_head layout, found under
 * tv_album, tv_camera and tv_cancle. Callers either call inflate, which then runs bind, or call
 * bind on a view already inflated from this layout. Both paths fail fast with a
 * NullPointerException that names the first absent id.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogModifyHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null for the life of the binding, because bind does not construct it unless every lookup
   * succeeded.
   */
  @NonNull
  public final AppCompatTextView albumText;

  @NonNull
  public final AppCompatTextView cameraText;

  @NonNull
  public final AppCompatTextView cancelText;

  private DialogModifyHeadBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView albumText, @NonNull AppCompatTextView cameraText,
      @NonNull AppCompatTextView cancelText) {
    this.rootView = rootView;
    this.albumText = albumText;
    this.cameraText = cameraText;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifyHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_modify_head, parent, false);
    // Passing attachToParent as true requires a parent; the root is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifyHeadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_album;
      AppCompatTextView albumText = (AppCompatTextView) rootView.findViewById(id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      AppCompatTextView cameraText = (AppCompatTextView) rootView.findViewById(id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      AppCompatTextView cancelText = (AppCompatTextView) rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other class throws
      // ClassCastException.
      return new DialogModifyHeadBinding((LinearLayout) rootView, albumText, cameraText,
          cancelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

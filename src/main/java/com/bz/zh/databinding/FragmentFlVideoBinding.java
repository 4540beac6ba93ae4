/*
 * Binds the fragment_fl_video layout, a ConstraintLayout root with one player view, to a typed
 * field. inflate passes the inflated root to bind, which throws if the view with id video_view is
 * absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

import xyz.doikki.videoplayer.player.VideoView;

public final class FragmentFlVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under video_view must be this library VideoView class or a subclass; otherwise the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VideoView videoView;

  private FragmentFlVideoBinding(@NonNull ConstraintLayout rootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent but unattached, so layout params apply. A true attachToParent then
    // attaches the root manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fl_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlVideoBinding bind(@NonNull View rootView) {
    // id is set before the lookup, so the error path below can name it when findViewById returns
    // null.
    int id;
    missingId: {
      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentFlVideoBinding((ConstraintLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

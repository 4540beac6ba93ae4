package com.quamedex.cloudgame.mivevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quamedex.cloudgame.mivevia.R;
import com.mivevia.nenlysdk.widget.MiveviaCloudGamingView;

/**
 * Binding for activity_mivevia. It keeps the root plus the finish button and the game view; the back
 * button is checked for but not kept.
 */
public final class ActivityMiveviaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnFinish;

  @NonNull
  public final MiveviaCloudGamingView gamingView;

  private ActivityMiveviaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBack,
      @NonNull LinearLayout btnFinish, @NonNull MiveviaCloudGamingView gamingView) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.gamingView = gamingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiveviaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiveviaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; the view is
    // added by hand below when asked.
    View root = inflater.inflate(R.layout.activity_mivevia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiveviaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block leaves id set to the first view that was not found, so the exception
    // names that ID.
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ll_btn_finish;
      LinearLayout btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.ncgv_game;
      MiveviaCloudGamingView gamingView = ViewBindings.findChildViewById(rootView, id);
      if (gamingView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, otherwise a ClassCastException is
      // thrown here.
      return new ActivityMiveviaBinding((ConstraintLayout) rootView, btnBack, btnFinish, gamingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates dialog_backup_token_auto_login and binds its views. bind requires a Lottie animation
 * view, a progress bar and a tip text to be present, looked up in that order. The instance keeps
 * only the progress bar and the tip text besides the root.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bz.zh.R;

public final class DialogBackupTokenAutoLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTip;

  /**
   * lottieLoading is accepted here but not assigned, so callers cannot reach the animation through
   * this object.
   */
  private DialogBackupTokenAutoLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView lottieLoading, @NonNull ProgressBar progressBar,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupTokenAutoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupTokenAutoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns this layout's root, which addView then
    // attaches when asked. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_backup_token_auto_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupTokenAutoLoginBinding bind(@NonNull View rootView) {
    // On a break, id still holds whichever of the three IDs failed, and that ID is turned into a
    // name for the error.
    int id;
    missingId: {
      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = (LottieAnimationView) rootView.findViewById(id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Requires the bound root to be a LinearLayout.
      return new DialogBackupTokenAutoLoginBinding((LinearLayout) rootView, lottieLoading,
          progressBar, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes typed references to the activity_search_feedback layout under a ConstraintLayout root: a
 * BLEditText, an XRatingBar, a title bar and a submit BLTextView. bind resolves ten IDs in order
 * and throws on the first one missing. id1, id2 and tv1 to tv4 are part of that check and are
 * handed to the constructor, which keeps only the four views that have fields.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.XRatingBar;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLTextView;

@SuppressWarnings("all")
public final class ActivitySearchFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLEditText etContent;

  @NonNull
  public final XRatingBar ratingBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView tvSubmit;

  /**
   * The parameter order mirrors bind's lookup order, so adding a view means editing both this
   * signature and the call at the end of bind together.
   */
  private ActivitySearchFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLEditText etContent, @NonNull BLConstraintLayout id1,
      @NonNull BLConstraintLayout id2, @NonNull XRatingBar ratingBar,
      @NonNull TitleBar titleBar, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull BLTextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ratingBar = ratingBar;
    this.titleBar = titleBar;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, if given, only supplies layout params for the root, and
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_search_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before findViewById so that a break leaves it holding the ID that
    // failed; without that write, the error would name the previous view.
    missingId: {
      id = R.id.et_content;
      BLEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.id1;
      BLConstraintLayout id1 = rootView.findViewById(id);
      if (id1 == null) {
        break missingId;
      }

      id = R.id.id2;
      BLConstraintLayout id2 = rootView.findViewById(id);
      if (id2 == null) {
        break missingId;
      }

      // The element with ID rating_Bar must be an XRatingBar or a subclass; otherwise the typed
      // assignment throws ClassCastException before the null check.
      id = R.id.rating_Bar;
      XRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      BLTextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root cast here is to ConstraintLayout, so bind throws ClassCastException if handed a
      // root of another type, even after all ten lookups succeed.
      return new ActivitySearchFeedbackBinding((ConstraintLayout) rootView, etContent, id1, id2,
          ratingBar, titleBar, tv1, tv2, tv3, tv4, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

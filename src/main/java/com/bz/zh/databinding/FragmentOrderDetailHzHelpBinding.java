/*
 * Holds typed references to the views of the order detail hz help layout, whose root is a
 * LinearLayout. inflate builds the layout and passes its root to bind; bind looks up each required
 * child in order, throws for the first one absent, and otherwise hands them all to the private
 * constructor. The four BLRelativeLayout fields, the text views and the CountDownTimerWidget are
 * then read through this object, and rootContainer and getRoot refer to the same root view.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public final class FragmentOrderDetailHzHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Custom timer widget from com.bz.zh.widget; bind casts the found view to this class, so the
   * layout element must be this widget or a subclass of it.
   */
  @NonNull
  public final CountDownTimerWidget ctwTime;

  @NonNull
  public final LinearLayout llExtendTime;

  @NonNull
  public final BLRelativeLayout rlHelpEnd;

  @NonNull
  public final BLRelativeLayout rlHelpIng;

  @NonNull
  public final BLRelativeLayout rlHelpNone;

  @NonNull
  public final BLRelativeLayout rlHelpStart;

  /**
   * Same object as rootView: bind assigns the root itself here instead of looking up an id, so
   * this field can never be the cause of a missing-view exception.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvEndHint;

  @NonNull
  public final TextView tvExtendTime;

  @NonNull
  public final BLTextView tvHelpStart;

  @NonNull
  public final TextView tvHelperNone;

  @NonNull
  public final TextView tvIngT1;

  @NonNull
  public final TextView tvStartHint;

  /**
   * Private, so only bind creates instances; several parameters share the BLRelativeLayout or
   * TextView type, so swapping two arguments would still compile and silently bind the wrong
   * views.
   */
  private FragmentOrderDetailHzHelpBinding(@NonNull LinearLayout rootView,
      @NonNull CountDownTimerWidget ctwTime, @NonNull LinearLayout llExtendTime,
      @NonNull BLRelativeLayout rlHelpEnd, @NonNull BLRelativeLayout rlHelpIng,
      @NonNull BLRelativeLayout rlHelpNone, @NonNull BLRelativeLayout rlHelpStart,
      @NonNull LinearLayout rootContainer, @NonNull TextView tvEndHint,
      @NonNull TextView tvExtendTime, @NonNull BLTextView tvHelpStart,
      @NonNull TextView tvHelperNone, @NonNull TextView tvIngT1, @NonNull TextView tvStartHint) {
    this.rootView = rootView;
    this.ctwTime = ctwTime;
    this.llExtendTime = llExtendTime;
    this.rlHelpEnd = rlHelpEnd;
    this.rlHelpIng = rlHelpIng;
    this.rlHelpNone = rlHelpNone;
    this.rlHelpStart = rlHelpStart;
    this.rootContainer = rootContainer;
    this.tvEndHint = tvEndHint;
    this.tvExtendTime = tvExtendTime;
    this.tvHelpStart = tvHelpStart;
    this.tvHelperNone = tvHelperNone;
    this.tvIngT1 = tvIngT1;
    this.tvStartHint = tvStartHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailHzHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it.
   */
  @NonNull
  public static FragmentOrderDetailHzHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than the parent;
    // the root still gets layout params from parent and is attached separately below.
    View root = inflater.inflate(R.layout.fragment_order_detail_hz_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailHzHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found; for
    // example, with ctw_time and ll_extend_time present and rl_help_end absent, the message names
    // rl_help_end and nothing after it is checked.
    missingId: {
      id = R.id.ctw_time;
      CountDownTimerWidget ctwTime = (CountDownTimerWidget) rootView.findViewById(id);
      if (ctwTime == null) {
        break missingId;
      }

      id = R.id.ll_extend_time;
      LinearLayout llExtendTime = (LinearLayout) rootView.findViewById(id);
      if (llExtendTime == null) {
        break missingId;
      }

      id = R.id.rl_help_end;
      BLRelativeLayout rlHelpEnd = (BLRelativeLayout) rootView.findViewById(id);
      if (rlHelpEnd == null) {
        break missingId;
      }

      id = R.id.rl_help_ing;
      BLRelativeLayout rlHelpIng = (BLRelativeLayout) rootView.findViewById(id);
      if (rlHelpIng == null) {
        break missingId;
      }

      id = R.id.rl_help_none;
      BLRelativeLayout rlHelpNone = (BLRelativeLayout) rootView.findViewById(id);
      if (rlHelpNone == null) {
        break missingId;
      }

      id = R.id.rl_help_start;
      BLRelativeLayout rlHelpStart = (BLRelativeLayout) rootView.findViewById(id);
      if (rlHelpStart == null) {
        break missingId;
      }

      // The root is cast directly rather than found; a root of another type throws
      // ClassCastException here, after the six lookups above succeeded and before the remaining
      // ones run.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tv_end_hint;
      TextView tvEndHint = (TextView) rootView.findViewById(id);
      if (tvEndHint == null) {
        break missingId;
      }

      id = R.id.tv_extend_time;
      TextView tvExtendTime = (TextView) rootView.findViewById(id);
      if (tvExtendTime == null) {
        break missingId;
      }

      id = R.id.tv_help_start;
      BLTextView tvHelpStart = (BLTextView) rootView.findViewById(id);
      if (tvHelpStart == null) {
        break missingId;
      }

      id = R.id.tv_helper_none;
      TextView tvHelperNone = (TextView) rootView.findViewById(id);
      if (tvHelperNone == null) {
        break missingId;
      }

      id = R.id.tv_ing_t1;
      TextView tvIngT1 = (TextView) rootView.findViewById(id);
      if (tvIngT1 == null) {
        break missingId;
      }

      id = R.id.tv_start_hint;
      TextView tvStartHint = (TextView) rootView.findViewById(id);
      if (tvStartHint == null) {
        break missingId;
      }

      return new FragmentOrderDetailHzHelpBinding((LinearLayout) rootView, ctwTime, llExtendTime,
          rlHelpEnd, rlHelpIng, rlHelpNone, rlHelpStart, rootContainer, tvEndHint, tvExtendTime,
          tvHelpStart, tvHelperNone, tvIngT1, tvStartHint);
    }
    // Resolves the numeric id to its resource name for the message; an id absent from the
    // resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

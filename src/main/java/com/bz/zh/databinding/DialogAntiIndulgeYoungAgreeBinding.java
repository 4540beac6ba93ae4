package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.AutoLinkStyleTextView;

/**
 * Binds the young-user agreement dialog, exposing its agree and cancel text views and an
 * AutoLinkStyleTextView under a LinearLayout root. bind resolves four ids, including tv_title, and
 * throws naming the first one absent. The constructor stores the root and three of them, so
 * tv_title must exist for binding to succeed but is not kept as a field.
 */
public final class DialogAntiIndulgeYoungAgreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AutoLinkStyleTextView protocol;

  /**
   * The constructor is private and reached only from bind, so every argument has already been
   * checked as non-null.
   */
  private DialogAntiIndulgeYoungAgreeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agree, @NonNull TextView cancel,
      @NonNull AutoLinkStyleTextView protocol, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.agree = agree;
    this.cancel = cancel;
    this.protocol = protocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAntiIndulgeYoungAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAntiIndulgeYoungAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays unattached; a given parent only lends layout params, and attaching happens
    // below.
    View root = inflater.inflate(R.layout.dialog_anti_indulge_young_agree, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent makes this addView call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAntiIndulgeYoungAgreeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The lookups run in the order agree, cancel, protocol, title. For example, if tv_protocol
      // and tv_title are both absent, the error names R.id.tv_protocol.
      id = R.id.tv_agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      AutoLinkStyleTextView protocol = rootView.findViewById(id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or ClassCastException is thrown.
      return new DialogAntiIndulgeYoungAgreeBinding((LinearLayout) rootView, agree, cancel,
          protocol, title);
    }
    // This line runs only after a break, and getResourceName makes the message show the resource
    // name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the second anti-indulge dialog layout. It exposes a CheckBox and its row, two limit rows
 * with their text views, a confirm BLTextView, a link TextView and a title, all under a
 * LinearLayout root. inflate builds the tree and calls bind. bind resolves the nine children in a
 * fixed order, either building the binding or throwing with the first absent id. Field names
 * differ from the view ids: for example, ll_limit1 becomes limit1Layout and tv_limit1 becomes
 * limit1Text.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogAntiIndulge2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final LinearLayout limit1Layout;

  @NonNull
  public final LinearLayout limit2Layout;

  @NonNull
  public final BLTextView know;

  @NonNull
  public final TextView knowLink;

  @NonNull
  public final TextView limit1Text;

  @NonNull
  public final TextView limit2Text;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The constructor is private, and its only caller is bind after every lookup has succeeded, so
   * all nine fields are non-null.
   */
  private DialogAntiIndulge2Binding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull LinearLayout checkLayout, @NonNull LinearLayout limit1Layout,
      @NonNull LinearLayout limit2Layout, @NonNull BLTextView know, @NonNull TextView knowLink,
      @NonNull TextView limit1Text, @NonNull TextView limit2Text,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.check = check;
    this.checkLayout = checkLayout;
    this.limit1Layout = limit1Layout;
    this.limit2Layout = limit2Layout;
    this.know = know;
    this.knowLink = knowLink;
    this.limit1Text = limit1Text;
    this.limit2Text = limit2Text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAntiIndulge2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout params and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAntiIndulge2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag means the parent, if any, only supplies layout params; the single
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_anti_indulge2, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAntiIndulge2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups run from cb_check through tv_title, and the first failure stops the search. For
    // example, with tv_limit1 absent, the first six lookups succeed and the error names
    // R.id.tv_limit1.
    missingId: {
      id = R.id.cb_check;
      CheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.ll_limit1;
      LinearLayout limit1Layout = rootView.findViewById(id);
      if (limit1Layout == null) {
        break missingId;
      }

      id = R.id.ll_limit2;
      LinearLayout limit2Layout = rootView.findViewById(id);
      if (limit2Layout == null) {
        break missingId;
      }

      id = R.id.tv_know;
      BLTextView know = rootView.findViewById(id);
      if (know == null) {
        break missingId;
      }

      id = R.id.tv_know_link;
      TextView knowLink = rootView.findViewById(id);
      if (knowLink == null) {
        break missingId;
      }

      id = R.id.tv_limit1;
      TextView limit1Text = rootView.findViewById(id);
      if (limit1Text == null) {
        break missingId;
      }

      id = R.id.tv_limit2;
      TextView limit2Text = rootView.findViewById(id);
      if (limit2Text == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException even after all lookups pass.
      return new DialogAntiIndulge2Binding((LinearLayout) rootView, check, checkLayout,
          limit1Layout, limit2Layout, know, knowLink, limit1Text, limit2Text, title);
    }
    // This line is reached only through a break, and it converts the stored id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

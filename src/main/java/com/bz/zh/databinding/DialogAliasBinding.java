/*
 * Binds the alias dialog, exposing an edit text and an OK button under a LinearLayout root.
 * Callers inflate through either overload or bind an existing view. Construction succeeds only
 * when both ids resolve; otherwise bind throws, naming the first absent one.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogAliasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton ok;

  @NonNull
  public final AppCompatEditText alias;

  private DialogAliasBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton ok,
      @NonNull AppCompatEditText alias) {
    this.rootView = rootView;
    this.ok = ok;
    this.alias = alias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAliasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view, so the single addView below is
    // the only attach step.
    View root = inflater.inflate(R.layout.dialog_alias, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAliasBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The button is resolved before the edit text, so btn_ok is reported first if both are
      // absent.
      id = R.id.btn_ok;
      AppCompatButton ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.et_alias;
      AppCompatEditText alias = rootView.findViewById(id);
      if (alias == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException.
      return new DialogAliasBinding((LinearLayout) rootView, ok, alias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the four text views of the account-exception appeal dialog and to its
 * LinearLayout root. Both inflate overloads end in bind. bind looks each view up by id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find.
 */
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
import com.noober.background.view.BLTextView;

public final class DialogAccountExceptionAppealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView appeal;

  @NonNull
  public final TextView msg;

  @NonNull
  public final BLTextView sure;

  @NonNull
  public final AppCompatTextView title;

  private DialogAccountExceptionAppealBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView appeal, @NonNull TextView msg, @NonNull BLTextView sure,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.appeal = appeal;
    this.msg = msg;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountExceptionAppealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountExceptionAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, and a non-null parent only lends layout params.
    // Attaching is done below so that it depends solely on the flag.
    View root = inflater.inflate(R.layout.dialog_account_exception_appeal, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountExceptionAppealBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // A failed lookup breaks out with id still set to that view's id. For example, if tv_msg is
    // absent, tv_appeal resolves, id becomes R.id.tv_msg, and the exception names that entry.
    missingId: {
      id = R.id.tv_appeal;
      BLTextView appeal = rootView.findViewById(id);
      if (appeal == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      BLTextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogAccountExceptionAppealBinding((LinearLayout) rootView, appeal, msg, sure,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

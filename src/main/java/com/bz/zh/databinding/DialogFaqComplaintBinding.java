/*
 * Wraps the dialog_faq_complaint layout, exposing its root LinearLayout and four child views as
 * typed fields. Both inflate overloads end in bind, which finds each view by id in a fixed order
 * and either builds the binding or throws naming the first id not found. Views are looked up once,
 * so the fields do not follow later changes to the tree.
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
import com.bz.zh.widget.ComplaintPhotoHelperWidget;
import com.noober.background.view.BLTextView;

public final class DialogFaqComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnComplaint;

  @NonNull
  public final BLTextView btnContact;

  @NonNull
  public final ComplaintPhotoHelperWidget complaintPhotoHelperWidget;

  @NonNull
  public final TextView tvContent;

  private DialogFaqComplaintBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnComplaint, @NonNull BLTextView btnContact,
      @NonNull ComplaintPhotoHelperWidget complaintPhotoHelperWidget,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnComplaint = btnComplaint;
    this.btnContact = btnContact;
    this.complaintPhotoHelperWidget = complaintPhotoHelperWidget;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaqComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is used directly to add the
   * view.
   */
  @NonNull
  public static DialogFaqComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets parent supply layout params while the call
    // returns the layout's own root, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_faq_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaqComplaintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_complaint;
      BLTextView btnComplaint = rootView.findViewById(id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.btn_contact;
      BLTextView btnContact = rootView.findViewById(id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.complaintPhotoHelperWidget;
      ComplaintPhotoHelperWidget complaintPhotoHelperWidget = rootView.findViewById(id);
      if (complaintPhotoHelperWidget == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; another root type throws
      // ClassCastException.
      return new DialogFaqComplaintBinding((LinearLayout) rootView, btnComplaint, btnContact,
          complaintPhotoHelperWidget, tvContent);
    }
    // getResourceName gives a package:type/entry name, so a missing complaint button yields a
    // message ending in id/btn_complaint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

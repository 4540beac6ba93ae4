/*
 * Gives typed access to the fourteen required views of the activity_order_complaint_detail layout,
 * rooted at a LinearLayout. Inflation through either inflate overload finishes in bind, which is
 * also the entry point for an already-inflated root. bind walks the ids one by one, keeping the id
 * of the current lookup in a shared local. It leaves the labelled block at the first view not
 * found, so the exception after it can name that id. Only when all fourteen lookups succeed is the
 * private constructor called.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityOrderComplaintDetailBinding implements ViewBinding {
  /**
   * The root view given to bind, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView complaintNameNum;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameTitle;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivUploadDel;

  @NonNull
  public final LinearLayout llTsType;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BLTextView tipText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvReasonType;

  @NonNull
  public final BLTextView tvSubmit;

  /**
   * Private, so instances come only from bind, where every argument has already passed its null
   * check.
   */
  private ActivityOrderComplaintDetailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etReason, @NonNull ImageView gameIcon, @NonNull ImageView ivUpload,
      @NonNull ImageView ivUploadDel, @NonNull LinearLayout llTsType,
      @NonNull LinearLayout llUpload, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar, @NonNull TextView complaintNameNum,
      @NonNull TextView gameTitle, @NonNull TextView price, @NonNull TextView tvReasonType,
      @NonNull BLTextView tvSubmit, @NonNull BLTextView tipText) {
    this.rootView = rootView;
    this.etReason = etReason;
    this.gameIcon = gameIcon;
    this.ivUpload = ivUpload;
    this.ivUploadDel = ivUploadDel;
    this.llTsType = llTsType;
    this.llUpload = llUpload;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.complaintNameNum = complaintNameNum;
    this.gameTitle = gameTitle;
    this.price = price;
    this.tvReasonType = tvReasonType;
    this.tvSubmit = tvSubmit;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderComplaintDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderComplaintDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root view, the one bind expects; with
    // true it would return parent instead. parent is used only for layout params at this point.
    View root = inflater.inflate(R.layout.activity_order_complaint_detail, parent, false);
    if (attachToParent) {
      // Attaching happens here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderComplaintDetailBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first missing view.
    int id;
    missingId: {
      id = R.id.et_reason;
      EditText etReason = (EditText) rootView.findViewById(id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.iv_game;
      ImageView gameIcon = (ImageView) rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = (ImageView) rootView.findViewById(id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.iv_upload_del;
      ImageView ivUploadDel = (ImageView) rootView.findViewById(id);
      if (ivUploadDel == null) {
        break missingId;
      }

      id = R.id.llTsType;
      LinearLayout llTsType = (LinearLayout) rootView.findViewById(id);
      if (llTsType == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      LinearLayout llUpload = (LinearLayout) rootView.findViewById(id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_complaint_name_num;
      TextView complaintNameNum = (TextView) rootView.findViewById(id);
      if (complaintNameNum == null) {
        break missingId;
      }

      id = R.id.tv_game_title;
      TextView gameTitle = (TextView) rootView.findViewById(id);
      if (gameTitle == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView price = (TextView) rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tv_reason_type;
      TextView tvReasonType = (TextView) rootView.findViewById(id);
      if (tvReasonType == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      BLTextView tvSubmit = (BLTextView) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      BLTextView tipText = (BLTextView) rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The LinearLayout cast holds only if the layout root is a LinearLayout; otherwise this
      // throws ClassCastException after all lookups pass.
      return new ActivityOrderComplaintDetailBinding((LinearLayout) rootView, etReason,
          gameIcon, ivUpload, ivUploadDel, llTsType, llUpload, recyclerView, titleBar,
          complaintNameNum, gameTitle, price, tvReasonType, tvSubmit, tipText);
    }
    // id still holds the lookup that failed; for instance, if ll_upload is absent the walk stops
    // there and later ids such as rv are never checked. getResourceName gives the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an account-info layout whose root is a BLLinearLayout and gives typed access to its image
 * and text views. The static bind method is the only way to build an instance. It looks up each
 * required child id under the given root in a fixed order and stops at the first one it cannot
 * find. Otherwise it passes every found view to the private constructor, which keeps ten of them
 * plus the root as final fields. After binding nothing is reassigned, so an instance stays tied to
 * the one view tree it was made from.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class LayoutOrderSuccessAccountInfoBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final LinearLayout mwmmLayout;

  @NonNull
  public final LinearLayout unlockCodeLayout;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView accountTag;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final BLTextView alWay;

  @NonNull
  public final TextView password;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final TextView unlockCode;

  /**
   * The constructor accepts all sixteen looked-up views but keeps only ten. bflLogo, accountCopy,
   * id1View, pView, passwordCopy and unlockCopy get no field, yet bind still requires each of
   * them, so deleting any of those ids from the layout makes binding throw.
   */
  private LayoutOrderSuccessAccountInfoBinding(@NonNull BLLinearLayout rootView,
      @NonNull BLFrameLayout bflLogo, @NonNull ImageView accountLogo,
      @NonNull LinearLayout mwmmLayout, @NonNull LinearLayout unlockCodeLayout,
      @NonNull TextView account, @NonNull BLTextView accountCopy, @NonNull TextView accountTag,
      @NonNull TextView accountTitle, @NonNull BLTextView alWay, @NonNull BLView id1View,
      @NonNull TextView pView, @NonNull TextView password, @NonNull BLTextView passwordCopy,
      @NonNull TextView roleName, @NonNull TextView unlockCode, @NonNull BLTextView unlockCopy) {
    this.rootView = rootView;
    this.accountLogo = accountLogo;
    this.mwmmLayout = mwmmLayout;
    this.unlockCodeLayout = unlockCodeLayout;
    this.account = account;
    this.accountTag = accountTag;
    this.accountTitle = accountTitle;
    this.alWay = alWay;
    this.password = password;
    this.roleName = roleName;
    this.unlockCode = unlockCode;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderSuccessAccountInfoBinding bind(@NonNull View rootView) {
    // id always holds the most recently requested resource id, so a failed lookup reports exactly
    // the absent view. It is assigned before every break, which keeps it definitely assigned for
    // the throw below.
    int id;
    // Each null result breaks out of this labelled block, skipping the return and landing on the
    // throw. The label and the String declared after the block share a name, but Java keeps labels
    // and variables in separate namespaces.
    missingId: {
      id = R.id.bfl_logo;
      // findViewById searches rootView and all of its descendants, so a matching id anywhere in
      // the tree satisfies the check, not only a direct child.
      BLFrameLayout bflLogo = rootView.findViewById(id);
      if (bflLogo == null) {
        break missingId;
      }

      id = R.id.iv_account_logo;
      ImageView accountLogo = rootView.findViewById(id);
      if (accountLogo == null) {
        break missingId;
      }

      id = R.id.ll_mwmm;
      LinearLayout mwmmLayout = rootView.findViewById(id);
      if (mwmmLayout == null) {
        break missingId;
      }

      id = R.id.ll_unlock_code;
      LinearLayout unlockCodeLayout = rootView.findViewById(id);
      if (unlockCodeLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.tv_account_copy;
      BLTextView accountCopy = rootView.findViewById(id);
      if (accountCopy == null) {
        break missingId;
      }

      id = R.id.tv_account_tag;
      TextView accountTag = rootView.findViewById(id);
      if (accountTag == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView accountTitle = rootView.findViewById(id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.tv_al_way;
      BLTextView alWay = rootView.findViewById(id);
      if (alWay == null) {
        break missingId;
      }

      id = R.id.tv_id1;
      BLView id1View = rootView.findViewById(id);
      if (id1View == null) {
        break missingId;
      }

      id = R.id.tv_p;
      TextView pView = rootView.findViewById(id);
      if (pView == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tv_password_copy;
      BLTextView passwordCopy = rootView.findViewById(id);
      if (passwordCopy == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView roleName = rootView.findViewById(id);
      if (roleName == null) {
        break missingId;
      }

      id = R.id.tv_unlock_code;
      TextView unlockCode = rootView.findViewById(id);
      if (unlockCode == null) {
        break missingId;
      }

      id = R.id.tv_unlock_copy;
      BLTextView unlockCopy = rootView.findViewById(id);
      if (unlockCopy == null) {
        break missingId;
      }

      // The cast requires the root itself to be a BLLinearLayout. A root of another type passes
      // every lookup and then fails here with ClassCastException instead of the missing-view
      // error.
      return new LayoutOrderSuccessAccountInfoBinding((BLLinearLayout) rootView, bflLogo,
          accountLogo, mwmmLayout, unlockCodeLayout, account, accountCopy, accountTag,
          accountTitle, alWay, id1View, pView, password, passwordCopy, roleName, unlockCode,
          unlockCopy);
    }
    // Example: if tv_account is absent, the four lookups before it pass, id still equals
    // R.id.tv_account, and getResourceName turns it into a package:id/tv_account name that ends
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

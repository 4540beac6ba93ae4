/*
 * Binds the login screen: a FrameLayout root with a container frame, a close image, a content
 * LinearLayout and three BLFrameLayout entries. Each of the six views becomes a public final
 * field. Both inflate overloads funnel into bind, which resolves the children by id in field order
 * and either returns a complete instance or throws. The views are looked up once, when bind runs,
 * and the fields keep pointing at those same objects for the life of the binding.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLFrameLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fcvLoginContainer;

  @NonNull
  public final ImageView imageCloseActivity;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final BLFrameLayout layoutIdLogin;

  @NonNull
  public final BLFrameLayout layoutPhoneLogin;

  @NonNull
  public final BLFrameLayout socialWechatLogin;

  /**
   * The constructor is private, so every instance comes through bind and all six views have been
   * checked as non-null.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fcvLoginContainer, @NonNull ImageView imageCloseActivity,
      @NonNull LinearLayout layoutContent, @NonNull BLFrameLayout layoutIdLogin,
      @NonNull BLFrameLayout layoutPhoneLogin, @NonNull BLFrameLayout socialWechatLogin) {
    this.rootView = rootView;
    this.fcvLoginContainer = fcvLoginContainer;
    this.imageCloseActivity = imageCloseActivity;
    this.layoutContent = layoutContent;
    this.layoutIdLogin = layoutIdLogin;
    this.layoutPhoneLogin = layoutPhoneLogin;
    this.socialWechatLogin = socialWechatLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no container is touched and the
    // root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, because the third argument is fixed to
    // false. Attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in field order, so when several ids are missing only the first is
      // reported: fcv_login_container before image_close_activity, and so on.
      id = R.id.fcv_login_container;
      FrameLayout fcvLoginContainer = rootView.findViewById(id);
      if (fcvLoginContainer == null) {
        break missingId;
      }

      id = R.id.image_close_activity;
      ImageView imageCloseActivity = rootView.findViewById(id);
      if (imageCloseActivity == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_id_login;
      BLFrameLayout layoutIdLogin = rootView.findViewById(id);
      if (layoutIdLogin == null) {
        break missingId;
      }

      id = R.id.layout_phone_login;
      BLFrameLayout layoutPhoneLogin = rootView.findViewById(id);
      if (layoutPhoneLogin == null) {
        break missingId;
      }

      id = R.id.social_wechat_login;
      BLFrameLayout socialWechatLogin = rootView.findViewById(id);
      if (socialWechatLogin == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a FrameLayout; any other root type throws
      // ClassCastException here even when all six children were found.
      return new ActivityLoginBinding((FrameLayout) rootView, fcvLoginContainer, imageCloseActivity,
          layoutContent, layoutIdLogin, layoutPhoneLogin, socialWechatLogin);
    }
    // getResourceName turns the int id into a "package:id/name" string. For example, a layout
    // lacking only layout_phone_login throws with a message ending in "id/layout_phone_login".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

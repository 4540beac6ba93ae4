/*
 * Wraps a caller's game-UID update listener: success and fail are forwarded to it only when it is
 * non-null, and on success a non-empty cToken string from the captured bundle is also copied into
 * the view's mToken.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.os.Bundle;
import android.text.TextUtils;

import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;

class BaseRtmpVideoView$10 implements OnUpdataGameUIDListener {
    final BaseRtmpVideoView this$0;
    final OnUpdataGameUIDListener listener;
    final Bundle bundle;

    BaseRtmpVideoView$10(BaseRtmpVideoView view, final OnUpdataGameUIDListener listener, final Bundle bundle) {
        this.this$0 = view;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public void success(boolean isSameApk) {
        if (listener != null)
            listener.success(isSameApk);
        // A missing or empty cToken leaves mToken unchanged; the bundle itself must be non-null,
        // or this line throws.
        if (!TextUtils.isEmpty(bundle.getString("cToken"))) {
            this$0.mToken = bundle.getString("cToken");
        }
    }

    @Override
    public void fail(String msg) {
        if (listener != null)
            listener.fail(msg);
    }
}

/*
 * Receives a control result and stores its pkgName as the view's mAppName; a null result leaves
 * mAppName untouched.
 */
package com.privilin.hmcp.rtc.widgets;

import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.listeners.OnGetContronResultListener;

class BaseRtcVideoView$12 implements OnGetContronResultListener {
    final BaseRtcVideoView this$0;

    BaseRtcVideoView$12(final BaseRtcVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void getContronResult(final ContronResult contron_result) {
        if (contron_result != null) {
            this$0.mAppName = contron_result.pkgName;
        }
    }
}

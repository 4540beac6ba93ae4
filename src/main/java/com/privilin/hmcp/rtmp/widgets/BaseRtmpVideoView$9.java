/*
 * Init callback for the view: on success it takes the current mAppName, sets it to an empty
 * string, turns off change-stream status, then calls access$6600 with several view values, the
 * saved name, mToken and -1.0F; on failure it only logs the error.
 */
package com.privilin.hmcp.rtmp.widgets;

import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.utils.LogUtils;

class BaseRtmpVideoView$9 implements OnInitCallBackListener {
    final BaseRtmpVideoView this$0;

    BaseRtmpVideoView$9(final BaseRtmpVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void success() {
        String appName;
        // Read before clearing, so the earlier name still reaches access$6600 while the field is
        // left empty.
        appName = this$0.mAppName;
        this$0.mAppName = "";
        this$0.setChangeStreamStatus(false);
        BaseRtmpVideoView.access$6600(this$0, BaseRtmpVideoView.access$6100(this$0), BaseRtmpVideoView.access$6200(this$0), BaseRtmpVideoView.access$6300(this$0), BaseRtmpVideoView.access$6400(this$0), appName, this$0.mToken, BaseRtmpVideoView.access$6500(this$0), -1.0F);
    }

    @Override
    public void fail(String error) {
        LogUtils.i(BaseRtmpVideoView.TAG, "HmcpManager.init fail " + error);
    }
}

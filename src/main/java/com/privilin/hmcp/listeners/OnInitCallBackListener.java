package com.privilin.hmcp.listeners;

public interface OnInitCallBackListener {
    /**
     * BaseRtmpVideoView.start calls exactly one of success or fail per call.
     */
    void success();

    void fail(String error);
}

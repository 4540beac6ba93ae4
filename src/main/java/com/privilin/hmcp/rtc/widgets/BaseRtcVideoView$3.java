/*
 * Handles media-player errors for the view: error code -2 triggers a new switch-stream-type
 * request, while any other code logs, resets the view's state and schedules a token refresh with a
 * delay of Constants.REFRESH_STOKEN_DELAY times 1000.
 */
package com.privilin.hmcp.rtc.widgets;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.utils.LogUtils;

import tv.privilin.ijk.media.player.IMediaPlayer;

class BaseRtcVideoView$3 implements IMediaPlayer.OnErrorListener {
    final BaseRtcVideoView this$0;

    BaseRtcVideoView$3(final BaseRtcVideoView view) {
        this.this$0 = view;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        if (framework_err == -2) {
            this$0.getSwitchStreamTypeResult();
        } else {
            LogUtils.i(BaseRtcVideoView.TAG, "=====play======onError=====");
            this$0.resetState();
            this$0.refreshStoken(Constants.REFRESH_STOKEN_DELAY * 1000, "MediaPlayer onError");
        }
        // Both branches return true; onErrorMsg instead does nothing and returns false.
        return true;
    }

    @Override
    public boolean onErrorMsg(IMediaPlayer iMediaPlayer, int i, int i1, String s) {
        return false;
    }
}

/*
 * Input listener that, for each text received, first passes it to the device's pingpongFunction on
 * the calling thread, then posts a BaseRtcVideoView$3$1$1 to the UI thread to deliver it to the
 * view; the device must be an HmInput and the context an Activity.
 */
package com.privilin.hmcp.rtc.widgets;

import android.app.Activity;

import org.webrtc.privilin.HmDCDevice;
import org.webrtc.privilin.HmInput;

class BaseRtcVideoView$3$1 implements HmInput.HmInputListener {
    final BaseRtcVideoView$3 this$1;
    final HmDCDevice device;

    BaseRtcVideoView$3$1(BaseRtcVideoView$3 errorListener, final HmDCDevice device) {
        this.this$1 = errorListener;
        this.device = device;
    }

    @Override
    public void onText(final String text) {
        ((HmInput)device).pingpongFunction(text);
        ((Activity)this$1.this$0.getContext()).runOnUiThread(new BaseRtcVideoView$3$1$1(this, text));
    }
}

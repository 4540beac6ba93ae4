/*
 * Sensor status listener that, on failure, wraps the error text with status code 301 through
 * StatusCallbackUtil.getCallbackData and passes the result to access$6000 on the view.
 */
package com.privilin.hmcp.rtmp.widgets;

import com.privilin.hmcp.business.sensor.IHmSensorStatusListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;

class BaseRtmpVideoView$8 implements IHmSensorStatusListener {
    final BaseRtmpVideoView this$0;

    BaseRtmpVideoView$8(final BaseRtmpVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void onSensorFailure(String errorStr) {
        BaseRtmpVideoView.access$6000(this$0, StatusCallbackUtil.getCallbackData(301, errorStr));
    }
}

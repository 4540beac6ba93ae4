package com.privilin.hmcp.business.sensor;

/**
 * Told when a sensor whose data goes to the cloud cannot be used.
 */
public interface IHmSensorStatusListener {
    /**
     * errorStr is a readable reason, e.g. "no accelerometer" from BaseRtmpVideoView.start.
     */
    void onSensorFailure(String errorStr);
}

/*
 * Adapter behind FEATURE_ONE whose methods all do nothing. Void methods return at once, and the
 * int-returning methods (configure, injectSample, open and prepare) all return 0. getSlot and
 * getMediaInfo return null and start returns false. Because it holds no state, any call order is
 * accepted, including stop or release before init and repeated calls. The stopAll and releaseAll
 * calls in FeatureAdapter therefore have no effect on this adapter.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;

/**
 * Package-private and final, so only code in the adapter package can create it; FeatureAdapter
 * builds a single instance in its holder class.
 */
final class NoOpAdapter extends FeatureAdapter {
    @Override
    public void setMode(int mode) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void init() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public Slot getSlot() {
        // Returns null, not an empty Slot, so callers that dereference the result while this
        // adapter is selected must check for null first.
        return null;
    }

    @Override
    public int configure(int streamType, MediaInfo mediaInfo) {
        // Every int-returning method here gives 0 without looking at its arguments, so the return
        // value carries no information about the input.
        return 0;
    }

    @Override
    public int injectSample(int streamType, StreamSample sample) {
        return 0;
    }

    @Override
    public int open(int accessMode, String roomId, String token, int videoCodec) {
        return 0;
    }

    @Override
    public int prepare(MediaInfo mediaInfo) {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo(int streamType) {
        // Null for any streamType, including types that another adapter would recognise.
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean start(Bundle params, Handler handler) {
        // The only method that signals non-success, so start callers can tell this adapter did not
        // start.
        return false;
    }

    @Override
    public void setWindow(int viewWidth, int viewHeight) {
    }

    @Override
    public void requestProfile() {
    }

    @Override
    public void recordPerf(int streamType, AcsStatistic.AcsPerf perf, int streamSize) {
    }

    @Override
    public void recordPerfWithTicks(int streamId, AcsStatistic.AcsPerf perf, int ticks) {
    }

    @Override
    public void sendCommand(int command, String params) {
    }

    @Override
    public void setCtrlCallback(AcsPlayer.CtrlCallback callback) {
    }

    @Override
    public void setPlayCallback(AcsPlayer.PlayCallback callback) {
    }

    @Override
    public void setRecordCallback(AcsPlayer.RecordCallback callback) {
    }

    @Override
    public void sendKey(AcsInput.KeySample keySample) {
    }

    @Override
    public void sendLocation(AcsInput.SensorSample sample) {

    }

    @Override
    public void sendSensor(AcsInput.SensorSample sample) {
    }

    @Override
    public void sendTouch(AcsInput.TouchSample sample) {
    }

    @Override
    public void markPerf(AcsStatistic.AcsPerf perf, int tick) {
    }

    @Override
    public void sendText(String text) {
    }

    @Override
    public void setMuted(boolean mute) {
    }

    @Override
    public void writeBytes(byte[] data, int length) {
    }

    @Override
    public void sendUrl(String url) {
    }
}

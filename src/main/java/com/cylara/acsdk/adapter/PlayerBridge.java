/*
 * FeatureAdapter implementation that routes each adapter call to a native method on AcsPlayer,
 * AcsInputEx or AcsConfigEx. It owns one AcsPlayer, created in the constructor, which receives the
 * callback setters and the init and release calls. All other operations go to static natives, and
 * their return codes pass back unchanged.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;

final class PlayerBridge extends FeatureAdapter {
    public PlayerBridge() {
        player = new AcsPlayer();
    }

    @Override
    public void init() {
        player.nativeInit();
    }

    @Override
    public boolean start(Bundle bundle, Handler handler) {
        // Native input state is reset with 0, 0 before each launch; the handler argument is not
        // used.
        AcsInputEx.nativeReset(0, 0);
        return AcsPlayer.nativeLaunch(bundle);
    }

    @Override
    public void stop() {
        AcsPlayer.nativeQuit();
    }

    @Override
    public void pause() {
        AcsPlayer.nativePause(true);
    }

    @Override
    public void resume() {
        // Resuming only calls nativeRequestIframe; nativePause is not called with false here.
        AcsPlayer.nativeRequestIframe();
    }

    @Override
    public int configure(int in, MediaInfo out) {
        // Opens the camera with the given id, handing the MediaInfo to native code and returning
        // its result code as is.
        return AcsPlayer.nativeCameraOpen(in, out);
    }

    @Override
    public void setWindow(int x, int y) {
        AcsPlayer.nativeSetWndsize(x, y);
    }

    @Override
    public int injectSample(int id, StreamSample s) {
        return AcsPlayer.nativeSendStream(id, s);
    }

    @Override
    public void sendCommand(int media, String cmd) {
        AcsPlayer.nativeStop(media, cmd);
    }

    @Override
    public void setCtrlCallback(AcsPlayer.CtrlCallback ctrlCallback) {
        player.setCtrlCallback(ctrlCallback);
    }

    @Override
    public void setPlayCallback(AcsPlayer.PlayCallback playCallback) {
        player.setPlayCallback(playCallback);
    }

    @Override
    public void setRecordCallback(AcsPlayer.RecordCallback recordCallback) {
        player.setRecordCallback(recordCallback);
    }

    @Override
    public void sendKey(AcsInput.KeySample sample) {
        AcsInputEx.nativeHandleKeyEvent(sample);
    }

    @Override
    public void sendSensor(AcsInput.SensorSample sample) {
        // The routing is crossed: sendSensor feeds nativeHandleLocationEvent and sendLocation
        // feeds nativeHandleSensorEvent. This matches AcsInputEx, which sends location samples
        // through sendSensor and sensor samples through sendLocation.
        AcsInputEx.nativeHandleLocationEvent(sample);
    }

    @Override
    public void sendLocation(AcsInput.SensorSample sample) {
        AcsInputEx.nativeHandleSensorEvent(sample);
    }

    @Override
    public void sendTouch(AcsInput.TouchSample sample) {
        AcsInputEx.nativeHandleTouchEvent(sample);
    }

    @Override
    public Slot getSlot() {
        return AcsPlayer.nativeSlotinfo();
    }

    @Override
    public void markPerf(AcsStatistic.AcsPerf perf, int stage) {
        AcsStatistic.stampTick(perf, stage);
    }

    @Override
    public void recordPerf(int id, AcsStatistic.AcsPerf perf, int stage) {
        AcsStatistic.reportPerf(id, perf, stage);
    }

    @Override
    public void recordPerfWithTicks(int id, AcsStatistic.AcsPerf perf, int stage) {
        AcsStatistic.reportTicks(id, perf, stage);
    }

    @Override
    public void sendText(String str) {
        AcsPlayer.extend(str);
    }

    @Override
    public void sendUrl(String url) {
        // Text longer than 512 characters is cut to its first 512, so a 600-character string
        // arrives as characters 0 to 511. A null string throws here.
        if(url.length() > 512) {
            url = url.substring(0, 512);
        }

        AcsInputEx.nativeHandleTextInput(url);
    }

    @Override
    public void writeBytes(byte[] bytes, int length) {
        AcsInputEx.nativeHandleInputEvent(bytes, length);
    }

    @Override
    public void setMuted(boolean force) {
        // Muting passes its flag to nativePause, the same native call that pause makes with true.
        AcsPlayer.nativePause(force);
    }

    @Override
    public int open(int media, String key, String filePath, int type) {
        return AcsPlayer.nativeSubmitFile(media, key, filePath, type);
    }

    @Override
    public int prepare(MediaInfo mi) {
        return AcsPlayer.nativeMicrophoneOpen(mi);
    }

    @Override
    public void requestProfile() {
        AcsPlayer.requestProfile();
    }

    @Override
    public void setMode(int mode) {
        AcsConfigEx.nativeSetProfileGroup(mode);
    }

    @Override
    public MediaInfo getMediaInfo(int id) {
        return AcsConfigEx.nativeReadProfile(id);
    }

    @Override
    public void release() {
        // Counterpart of init: both calls go to the owned player instance.
        player.nativeDeinit();
    }

    private final AcsPlayer player;
}

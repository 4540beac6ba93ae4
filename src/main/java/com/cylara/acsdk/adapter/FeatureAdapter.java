/*
 * Picks one of two adapter singletons by an int feature code and defines the abstract contract
 * that each adapter implements: session setup, playback, media injection, input forwarding,
 * callbacks and perf recording. setFeature stores the code and points the shared instance at the
 * matching holder's adapter. getInstance then hands that adapter to callers, and it returns null
 * until a valid setFeature call. stopAll and releaseAll act on both adapters whichever one is
 * selected. reportFeature turns the stored code into one of two play codes for FilterManager.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.FilterManager;

public abstract class FeatureAdapter {
    /**
     * Null until setFeature succeeds, and set back to null when setFeature is given an unknown
     * code.
     */
    private static FeatureAdapter instance            = null;
    public static final int       FEATURE_ZERO       = 0;
    public static final int       FEATURE_ONE        = 1;
    private static final int FEAT_PLAY        = 100;
    private static final int ONE_FEAT_PLAY        = 105;
    /**
     * Written before the switch in setFeature, so an unknown code is still stored here even though
     * the call throws.
     */
    private static int firstFeature = 0;


    /**
     * Holder classes use JVM class initialisation, so each adapter is built once, on first access
     * to its holder, and without explicit locking.
     */
    static class FeatureZeroHolder {
        static final FeatureAdapter adapter = new PlayerBridge();
    }

    static class FeatureOneHolder {
        static final FeatureAdapter adapter = new NoOpAdapter();
    }

    /**
     * Touching both holders constructs both adapters if they do not exist yet, even one that was
     * never selected.
     */
    public static final synchronized void stopAll() {
        FeatureZeroHolder.adapter.stop();
        FeatureOneHolder.adapter.stop();
    }

    public static final synchronized void releaseAll() {
        FeatureZeroHolder.adapter.release();
        FeatureOneHolder.adapter.release();
    }

    /**
     * Example: setFeature(7) stores 7, clears instance and throws; after that getFeature returns 7
     * and getInstance returns null.
     */
    public static final void setFeature(int feature) {
        firstFeature = feature;
        switch (feature) {
            case FEATURE_ZERO:
                instance = FeatureZeroHolder.adapter;
                break;
            case FEATURE_ONE:
                instance = FeatureOneHolder.adapter;
                break;
            default:
                instance = null;
                throw new RuntimeException("Invalid Feature");
        }
    }

    public static final FeatureAdapter getInstance() {
        return instance;
    }

    public static void reportFeature() {
        // FEATURE_ONE maps to ONE_FEAT_PLAY (105); every other stored value, including the default
        // 0 and an unknown code left by setFeature, maps to FEAT_PLAY (100).
        FilterManager.setAudioPlayFeature(firstFeature == FEATURE_ONE ? ONE_FEAT_PLAY : FEAT_PLAY);
    }

    public static final int getFeature() {
        return firstFeature;
    }

    public abstract void setMode(int mode);

    public abstract void stop();

    public abstract boolean start(Bundle params, Handler handler);

    public abstract void pause();

    public abstract void resume();

    public abstract Slot getSlot();

    public abstract int configure(int streamType, MediaInfo mediaInfo);

    public abstract int injectSample(int streamType, StreamSample sample);

    public abstract int open(int accessMode, String roomId, String token, int videoCodec);

    public abstract int prepare(MediaInfo mediaInfo);

    public abstract MediaInfo getMediaInfo(int streamType);

    public abstract void release();

    public abstract void setWindow(int viewWidth, int viewHeight);

    public abstract void recordPerf(int streamType, AcsStatistic.AcsPerf perf, int streamSize);

    public abstract void sendCommand(int command, String params);

    public abstract void setCtrlCallback(AcsPlayer.CtrlCallback callback);

    public abstract void setPlayCallback(AcsPlayer.PlayCallback callback);

    public abstract void setRecordCallback(AcsPlayer.RecordCallback callback);

    public abstract void sendKey(AcsInput.KeySample keySample);

    public abstract void sendSensor(AcsInput.SensorSample sample);

    public abstract void sendTouch(AcsInput.TouchSample sample);

    public abstract void markPerf(AcsStatistic.AcsPerf perf, int tick);

    public abstract void sendText(String text);

    public abstract void setMuted(boolean mute);

    public abstract void writeBytes(byte[] data, int length);

    public abstract void init();

    public abstract void requestProfile();

    public abstract void recordPerfWithTicks(int streamId, AcsStatistic.AcsPerf perf, int ticks);

    public abstract void sendLocation(AcsInput.SensorSample sample);

    public abstract void sendUrl(String url);
}

/*
 * Holds the parameters of one audio or video track and moves them between an Android Bundle and
 * another instance. readFromBundle, copyFrom and writeToBundle share one field set: codec, profile
 * and bitrate, plus the audio fields when track is 1 or the video fields when track is 2; any
 * other track value moves only those three. Reading keeps a field's value when its key is absent,
 * while writing leaves out fields still at their unset value.
 */
package com.cylara.acsdk.core;

import android.os.Bundle;

import java.nio.ByteBuffer;

public final class MediaInfo {
    public MediaInfo() {
    }

    /**
     * As in createOpusCsd0, the 64-byte direct buffer comes back with position 0 and limit 64
     * whatever the native call wrote, and the int that call returns is discarded.
     */
    public static ByteBuffer createOpusCsd1() {
        ByteBuffer buf = ByteBuffer.allocateDirect(64);
        nativeOpusCsd1(buf);
        return buf;
    }

    public static ByteBuffer createOpusCsd0(int sampleRate, int channels) {
        ByteBuffer buf = ByteBuffer.allocateDirect(64);
        nativeOpusCsd0(buf, sampleRate, channels);
        return buf;
    }

    public int codec = 0;
    public int bitrate = 0;
    public int profile = -1;

    /*{VIDEO*/
    public int width = 0;
    public int height = 0;
    public int planeWidth = 0;
    public int planeHeight = 0;
    public int planeSize = 0;
    public int iframeInterval = 0;
    /**
     * Starts at -1 rather than 0 because writeToBundle puts orientation when it is 0 or more, so 0
     * counts as a real value here.
     */
    public int orientation = -1;
    public int frameOrientation = -1;
    public int fps = 0;
    public int qmax = -1;
    public int preset = -1;
    /*VIDEO}*/

    /*{AUDIO*/
    public int samples = 0;
    public int channels = 0;
    public int sampleRate = 0;
    public int bitsPerSample = 0;
    /*AUDIO}*/

    // track: 1 = audio, 2 = video
    public MediaInfo readFromBundle(int track, Bundle res) {
        // Each read passes the current field as the default, so an absent key leaves it unchanged:
        // with track 2 and a Bundle holding only width 1280, only width changes.
        codec = res.getInt("codec", codec);
        profile = res.getInt("profile", profile);
        bitrate = res.getInt("bitrate", bitrate);

        if (track == 1) {
            sampleRate = res.getInt("sampleRate", sampleRate);
            channels = res.getInt("channels", channels);
            samples = res.getInt("samples", samples);
            bitsPerSample = res.getInt("bitsPerSample", bitsPerSample);
        } else if (track == 2) {
            width = res.getInt("width", width);
            height = res.getInt("height", height);
            fps = res.getInt("fps", fps);
            iframeInterval = res.getInt("iframeInterval", iframeInterval);
            orientation = res.getInt("orientation", orientation);
            frameOrientation = res.getInt("frameOrientation", frameOrientation);
        }
        return this;
    }

    /**
     * Copies exactly the fields readFromBundle would read for the same track; the rest keep their
     * values, and a null ref fails with NullPointerException.
     */
    public MediaInfo copyFrom(int track, MediaInfo ref) {
        codec = ref.codec;
        profile = ref.profile;
        bitrate = ref.bitrate;

        if (track == 1) {
            sampleRate = ref.sampleRate;
            channels = ref.channels;
            samples = ref.samples;
            bitsPerSample = ref.bitsPerSample;
        } else if (track == 2) {
            width = ref.width;
            height = ref.height;
            fps = ref.fps;
            iframeInterval = ref.iframeInterval;
            orientation = ref.orientation;
            frameOrientation = ref.frameOrientation;
        }
        return this;
    }

    /**
     * Only positive values are put, and for the two orientations only non-negative ones, so
     * profile 0, bitrate 0 or orientation -1 add no key; keys already in dst are never removed.
     */
    public Bundle writeToBundle(int track, Bundle dst) {
        if (codec > 0) dst.putInt("codec", codec);
        if (profile > 0) dst.putInt("profile", profile);
        if (bitrate > 0) dst.putInt("bitrate", bitrate);

        if (track == 1) {
            if (sampleRate > 0) dst.putInt("sampleRate", sampleRate);
            if (channels > 0) dst.putInt("channels", channels);
            if (samples > 0) dst.putInt("samples", samples);
            if (bitsPerSample > 0) dst.putInt("bitsPerSample", bitsPerSample);
        } else if (track == 2) {
            if (fps > 0) dst.putInt("fps", fps);
            if (width > 0) dst.putInt("width", width);
            if (height > 0) dst.putInt("height", height);
            if (iframeInterval > 0) dst.putInt("iframeInterval", iframeInterval);
            if (orientation >= 0) dst.putInt("orientation", orientation);
            if (frameOrientation >= 0) dst.putInt("frameOrientation", frameOrientation);
        }
        return dst;
    }

    private static native int nativeAcquireAspectResolution(int p0, int p1, int p2);
    private static native int nativeAcquireAspectResolution2(int p0, int p1, int p2);
    public static native void nativeClassInit();
    private static native int nativeOpusCsd1(ByteBuffer buf);
    private static native int nativeOpusCsd0(ByteBuffer buf,
                                             int sampleRate, int channels);
}

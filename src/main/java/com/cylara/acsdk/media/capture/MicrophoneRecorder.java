package com.cylara.acsdk.media.capture;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.media.MediaRecorder;
import android.os.Message;

import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.media.Consumer;
import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.codec.BaseEncoder;
import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;

import app.perf.frame.CameraCallback;

/**
 * Microphone capture stage: 16-bit PCM from the microphone is encoded to AAC and the samples go
 * to the listener. Samples handed to it by an earlier stage are passed on unchanged.
 */
@TargetApi(21)
public final class MicrophoneRecorder extends BaseEncoder {
    /**
     * Any other value falls through to the base class's handleMessage.
     */
    private static final int MSG_READ = 109;

    private AudioRecord audioRecord;
    private byte[] pcm;
    private CameraCallback recordCallback;

    public MicrophoneRecorder(Filter2 listener) {
        // The 1 matches the media type passed to MediaInfo.readFromBundle in reset4.
        super("MicrophoneRecorder", 1, listener);
        handlers.put("setRecordCallback", new Consumer() {
            @Override
            public void accept(Object arg) {
                // Any argument that is not a CameraCallback clears the callback, so start results
                // are no longer reported.
                recordCallback = arg instanceof CameraCallback ? (CameraCallback) arg : null;
            }
        });
    }

    /**
     * Configures the encoder and the microphone for the configured "sampleRate" (44100) and
     * "channels" (1).
     */
    @Override
    protected boolean reset4() {
        // Drops the recorder of an earlier configuration first, so a repeated reset never keeps
        // two microphone handles open.
        releaseRecord();
        int sampleRate = params.getInt("sampleRate", 44100);
        int channels = params.getInt("channels", 1);
        // The defaults are written back so that readFromBundle and the encoder config see the same
        // rate and channel count used for the AudioRecord.
        params.putInt("sampleRate", sampleRate);
        params.putInt("channels", channels);
        MediaInfo mi = new MediaInfo().readFromBundle(1, params);
        if (!applyConfig(mi, params)) {
            return false;
        }
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // A negative error code from getMinBufferSize loses to the floor here; mono gives at least
        // 2048 bytes, i.e. 1024 16-bit samples per read.
        int size = Math.max(minSize, 2048 * channels);
        try {
            // The recorder's internal buffer is twice one read, so one read can be handed on while
            // the next fills.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, size * 2);
        } catch (Exception e) {
            LogHelper.error(name, e.toString());
            // The callback hears of the failure here because handleStart will not be reached with
            // a recorder.
            notifyStarted(false);
            return false;
        }
        pcm = new byte[size];
        return super.reset4();
    }

    /**
     * The encoder is made for this stage's format when the thread starts, so the config names it.
     */
    @Override
    public void configure(Bundle config) {
        Bundle withMime = new Bundle(config);
        withMime.putString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        super.configure(withMime);
    }

    @Override
    protected void handleStart() {
        super.handleStart();
        // A failed reset leaves audioRecord null, which is reported as a failed start.
        boolean recording = audioRecord != null && startRecording(name, audioRecord);
        notifyStarted(recording);
        if (recording && !syncMode) {
            // In sync mode the reads are driven elsewhere, so the read loop is not started.
            sendEmpty(MSG_READ);
        }
    }

    @Override
    protected void handleStop() {
        if (audioRecord != null) {
            // The microphone stops before the encoder so that no new PCM is queued into a stopping
            // codec.
            stopRecording(name, audioRecord);
        }
        super.handleStop();
    }

    @Override
    protected void onThreadFinished() {
        super.onThreadFinished();
        // The recorder is released only after the base class has finished the thread.
        releaseRecord();
    }

    /**
     * Reads one buffer of PCM into the encoder and asks for the next while running.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_READ) {
            return super.handleMessage(msg);
        }
        if (running && !ended && audioRecord != null) {
            // read blocks until the buffer is filled, which paces this self-posting loop to the
            // microphone rate.
            int n = audioRecord.read(pcm, 0, pcm.length);
            if (n > 0) {
                if (syncMode) {
                    feedInput(pcm, n);
                } else {
                    queueInput(pcm, n);
                }
            }
            // The next read is queued even after a short or failed read; the loop only ends when
            // stopped, ended or released.
            sendEmpty(MSG_READ);
        }
        return true;
    }

    @Override
    protected void onInputAvailable(MediaCodec codec, int index) {
        // Indices are queued here rather than filled at once; PCM is copied in when a read
        // arrives.
        inputIndexQueue.add(index);
    }

    @Override
    protected void fillInputBuffer(int index, ByteBuffer buffer, byte[] data, int size) {
        buffer.clear();
        // PCM beyond the codec's input buffer is dropped.
        int n = Math.min(size, buffer.remaining());
        buffer.put(data, 0, n);
        track.onDecoded();
        // MediaCodec timestamps are microseconds, so uptime milliseconds are scaled by 1000.
        codec.queueInputBuffer(index, 0, n, Clock.getUptimeMillis() * 1000, 0);
    }

    @Override
    protected void flush() {
    }

    @Override
    public boolean process(Object frame) {
        // Samples from an earlier stage pass through; false when there is no listener.
        return listener != null && listener.process(frame);
    }

    private void notifyStarted(boolean success) {
        if (recordCallback != null) {
            recordCallback.onRecordStarted(type, success);
        }
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            releaseAudioRecord(name, audioRecord);
            audioRecord = null;
        }
    }
}

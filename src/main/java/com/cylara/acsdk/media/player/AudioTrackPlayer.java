/*
 * Plays 16-bit PCM audio through an Android AudioTrack on its own polling thread. process copies
 * each incoming sample into a pooled frame and buffer and queues it. processOnce takes one frame
 * per loop, decides whether to play or discard it, and returns frame and buffer to MemoryPool. The
 * track is built and started in onThreadStart from params and torn down in onThreadStop, which
 * also drains any frames still queued.
 */
package com.cylara.acsdk.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.media.Consumer;
import com.cylara.acsdk.media.MemoryPool;
import com.cylara.acsdk.media.PollingThread;
import com.cylara.utils.LogHelper;

import app.perf.frame.FrameDropper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class AudioTrackPlayer extends PollingThread implements Runnable {
    /**
     * The queue has no bound, so offer fails only at Integer.MAX_VALUE entries. process fills it
     * and processOnce drains it on the polling thread.
     */
    private final BlockingQueue<FrameSample> frameQueue = new LinkedBlockingQueue<>();
    private final FrameDropper pacer = new FrameDropper();

    private AudioTrack audioTrack = null;
    private byte[] pcmBuffer = null;
    private boolean muted = false;

    /**
     * Set to the stream's sample rate when the track is built, then counted down by each frame's
     * sample count. Once it reaches zero or below, it is no longer touched.
     */
    private int sampleRate;
    private int bytesPerFrame;

    public AudioTrackPlayer() {
        super("AudioTrackPlayer", 1, null);
        registerControls();
    }

    private void releaseSample(FrameSample frame) {
        MemoryPool.recycleBuffer(frame.data);
        frame.data = null;
        MemoryPool.recycleFrame(frame);
    }

    private AudioTrack createAudioTrack(final Bundle config) {
        final int sampleRate = config.getInt("sampleRate");
        final int channels = config.getInt("channels");
        final int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        pcmBuffer = new byte[bufferSize];

        this.sampleRate = sampleRate;
        // Two bytes per 16-bit sample times the channel count, for example 4 for stereo. Used to
        // turn a byte length into a sample count.
        this.bytesPerFrame = channels << 1;
        LogHelper.info(name, "createAudioTrack sampleRate:%d, channels:%d", sampleRate, channels);
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    private void writeToTrack(FrameSample frame) {
        int dataSize = frame.data.remaining();
        ((Buffer) frame.data).mark();
        if (!active && !muted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // WRITE_BLOCKING makes the polling thread wait until the track has accepted all
                // the bytes.
                audioTrack.write(frame.data, dataSize, AudioTrack.WRITE_BLOCKING);
            } else {
                // The byte-array path copies and writes at most one minimum-size buffer per frame.
                if (dataSize > pcmBuffer.length) {
                    dataSize = pcmBuffer.length;
                }
                frame.data.get(pcmBuffer, 0, dataSize);
                audioTrack.write(pcmBuffer, 0, dataSize);
            }
        }
        ((Buffer) frame.data).reset();
        // Frame and buffer go back to the pool whether or not anything was written.
        MemoryPool.recycleBuffer(frame.data);
        frame.data = null;
        MemoryPool.recycleFrame(frame);
    }

    private void registerControls() {
        handlers.put("setMute", new Consumer() {
            @Override
            public void accept(Object arg) {
                if (arg instanceof Boolean) {
                    muted = (boolean) arg;
                }
            }
        });
    }

    @Override
    public void configure(final Bundle params) {
        super.configure(params);
        AcsConfigEx.nativeSetRenderType(type, AudioTrack.class.getSimpleName());
    }

    @Override
    public void onThreadStart() {
        audioTrack = createAudioTrack(params);
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    @Override
    public void onThreadStop() {
        if (audioTrack != null) {
            LogHelper.debug(name, "mAudioTrack.stop()");
            audioTrack.stop();
            LogHelper.debug(name, "mAudioTrack.release()");
            audioTrack.release();
            audioTrack = null;
        }
        // Leftover frames are recycled along with their buffers and counted only for the log.
        if (!frameQueue.isEmpty()) {
            int remaining = 0;
            FrameSample frame;
            while ((frame = frameQueue.poll()) != null) {
                ++remaining;
                if (frame.data != null) {
                    MemoryPool.recycleBuffer(frame.data);
                    frame.data = null;
                }
                MemoryPool.recycleFrame(frame);
            }
            LogHelper.info(name, "there are still %d entries in queue that not presented.", remaining);
        }
        pcmBuffer = null;
    }

    @Override
    protected void processOnce() {
        FrameSample frame;
        try {
            // The 100 ms timeout lets the loop return regularly even when no audio arrives.
            frame = frameQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // passes the interruption on without declaring it
            throw sneakyThrow(e);
        }
        if (frame != null && audioTrack != null) {
            // Muted or active frames are discarded without asking the pacer; otherwise the pacer
            // decides, given the current backlog.
            boolean shouldPlay = active || muted ? false : pacer.shouldKeepFrame(frame, frameQueue.size());
            // At 48000 Hz with 1024-sample frames, frames 1 to 46 are discarded. The 47th takes
            // the counter from 896 to -128 and keeps the pacer's decision.
            if (sampleRate > 0) {
                if (frame.samples > 0) {
                    sampleRate -= frame.samples;
                } else {
                    // When the frame carries no sample count, it is taken from the byte length;
                    // for example, 4096 stereo bytes give 1024.
                    int samples = frame.data.remaining() / bytesPerFrame;
                    sampleRate -= samples;
                }
                // the first second of audio is dropped
                if (shouldPlay && sampleRate > 0) {
                    shouldPlay = false;
                }
            }
            if (shouldPlay) {
                writeToTrack(frame);
            } else {
                releaseSample(frame);
            }
        }
    }

    @Override
    public boolean process(Object arg) {
        final FrameSample in = (FrameSample) arg;
        final FrameSample out = MemoryPool.obtainFrame(type);
        out.copyFrom(in);
        // out.data is read between mark and reset, so its position is left as it was. The queued
        // frame gets its own pooled copy of the bytes.
        final ByteBuffer clone = MemoryPool.obtainBuffer(out.data.remaining());
        ((Buffer) out.data).mark();
        ((Buffer) clone.put(out.data)).flip();
        ((Buffer) out.data).reset();
        out.data = clone;
        return frameQueue.offer(out);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

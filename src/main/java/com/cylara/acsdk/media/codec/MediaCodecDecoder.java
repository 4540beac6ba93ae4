/*
 * Feeds compressed StreamSample input into an Android MediaCodec decoder and passes decoded
 * buffers to the next filter as a reused FrameSample. configure reads the sync-mode flag and posts
 * message 100. The worker thread first creates the codec in onThreadPrepared, then handleSetup
 * configures and starts it. In async mode, codec callbacks supply input indexes through
 * inputIndexQueue and deliver output. In sync mode, process dequeues input itself and message 104
 * polls output in a self-reposting loop. Bits 1 and 2 of outputIndex record that a key frame and a
 * config frame were queued, which decides which samples are accepted. A cached config frame in
 * buffer is re-injected after each setup, and per-sample perf records travel through perfQueue
 * from input to output.
 */
package com.cylara.acsdk.media.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.Surface;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.FlagUtils;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.CodecCameraHelper;
import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.MediaStage;
import com.cylara.acsdk.media.MemoryPool;
import com.cylara.utils.LogHelper;

import app.perf.frame.PlayerCallback;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
public abstract class MediaCodecDecoder extends MediaStage {

    /**
     * A single instance is reused for every decoded frame and format change, so the listener
     * receives the same object each time with its fields overwritten.
     */
    protected final FrameSample frameSample = new FrameSample();
    /**
     * FIFO of perf records from queued non-config samples, paired in order with decoded output by
     * attachPerf.
     */
    protected final Queue<AcsStatistic.AcsPerf> perfQueue = new LinkedBlockingQueue<>();

    /**
     * Used in async mode only: holds input buffer indexes reported by onInputBufferAvailable until
     * queueAsyncInput takes them.
     */
    private final BlockingQueue<Integer> inputIndexQueue = new LinkedBlockingQueue<>();
    /**
     * Lets queueSyncInput wait until handleSetup has fetched inputBuffers.
     */
    private final Object lock = new Object();
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Sync-mode buffer arrays from the started codec; they are null before handleSetup and after
     * handleRelease, and queueSyncInput treats null as not ready.
     */
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    protected boolean firstFrameSent;
    protected PlayerCallback renderListener;

    /**
     * Holds whether a reset message was queued; while true, unforced calls to scheduleReset post
     * nothing.
     */
    protected boolean resetPending;
    protected boolean awaitingKeyFrame;

    /**
     * True only while a producer is inside lock.wait, so handleSetup calls notify only then.
     */
    private boolean lockWaiting;
    /**
     * Taken from the mediaCodecForceSyncMode option; true selects dequeue-based polling instead of
     * MediaCodec callbacks.
     */
    protected boolean syncMode;

    public MediaCodecDecoder(String name, int type, Filter2 listener) {
        super(name, type, listener);
    }

    @Override
    public final void configure(Bundle options) {
        super.configure(options);
        // Empties the cached config frame so nothing from a previous stream is injected into the
        // new codec.
        buffer.position(0).limit(0);
        syncMode = params.getBoolean("mediaCodecForceSyncMode");
        // Setup runs on the worker thread. A HandlerThread starts dispatching only after
        // onLooperPrepared returns, so setup always follows the codec creation attempt in
        // onThreadPrepared.
        sendEmpty(100);
        AcsConfigEx.nativeSetDecodeType(type, MediaCodec.class.getSimpleName() + (syncMode ? "-sync" : "-async"));
        AcsConfigEx.nativeSetRenderType(type, name);
    }

    protected abstract boolean setupCodec(Bundle params);

    @Override
    protected void onThreadPrepared() {
        // Makes up to three attempts, running System.gc and sleeping one second after each
        // failure; an interrupt ends the retries early.
        for (int i = 0; i < 3; i++) {
            if (Thread.interrupted()) {
                break;
            }
            codec = MediaStage.createDecoder(getMimeType());
            if (codec != null) {
                break;
            } else {
                try {
                    LogHelper.info(name, " -- System.gc() --");
                    System.gc();
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
            }
        }
        // With no codec, both flags are set, so the queue methods reject all input and
        // scheduleReset posts nothing.
        if (codec == null) {
            active = true;
            ended = true;
        } else {
            // For types with bit two set, the render listener is told the audio state is off until
            // the first output buffer is released.
            if (FlagUtils.isBitTwoSet(type)) {
                if (renderListener != null) {
                    firstFrameSent = false;
                    renderListener.onAudioStateChanged(false);
                }
            }
        }
    }

    @Override
    protected void onThreadFinished() {
        // Runs on the worker thread after its looper has quit, so the codec is released there;
        // stop waits for this through join.
        handleRelease();
        MemoryPool.drainQueue(perfQueue);
        MediaStage.releaseCodec(name, codec);
        codec = null;
    }

    /**
     * Clearing outputIndex forgets any queued config frame or key frame, so they must be seen
     * again after the next setup. Waiting perf records are reported and recycled.
     */
    protected void handleRelease() {
        LogHelper.info(name, tag + "[handleRelease] enter");
        inputIndexQueue.clear();
        outputIndex = 0;
        outputBuffers = null;
        inputBuffers = null;
        MediaStage.flushCodec(name, codec);
        MediaStage.stopCodec(name, codec);
        dropPerfQueue();
        LogHelper.info(name, tag + "[handleRelease] leave");
    }

    /**
     * Returns false if configuring or starting the codec fails; message 100 turns that into a
     * reset request.
     */
    protected boolean handleSetup() {
        inputIndexQueue.clear();
        track.reset();
        outputIndex = 0;
        boolean result = setupCodec(params);
        if (result) {
            result = MediaStage.startCodec(name, codec);
            if (result) {
                // For type 2, the feature adapter is also resumed once the codec has started.
                if (type == 2) {
                    FeatureAdapter.getInstance().resume();
                }
                if (syncMode) {
                    inputBuffers = codec.getInputBuffers();
                    outputBuffers = codec.getOutputBuffers();
                    // Starts the output polling loop that drainOutput keeps reposting.
                    sendEmpty(104);
                    // wake up an input thread waiting for the buffers
                    if (lockWaiting) {
                        synchronized (lock) {
                            LogHelper.info(name, "mLock.notify()");
                            this.lock.notify();
                        }
                    }
                }
            }
        }
        LogHelper.info(name, tag + "[handleSetup] leave, result=" + result);
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes are 100 for setup, 104 for polling output, 101 for release and 103 for
        // reset. A failure in setup or output schedules a reset, and a failing reset forces
        // another one.
        switch (msg.what) {
            case 100: {
                try {
                    if (!handleSetup()) {
                        requestReset();
                    }
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                    requestReset();
                }
                return true;
            }
            case 104: {
                try {
                    drainOutput(codec);
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                    requestReset();
                }
                return true;
            }
            case 101: {
                try {
                    handleRelease();
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                }
                return true;
            }
            case 103: {
                try {
                    handleReset();
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                    scheduleReset(true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Empty here; message 103 calls it, so subclasses decide what a reset does.
     */
    protected void handleReset() {
    }

    protected final void requestReset() {
        scheduleReset(false);
    }

    /**
     * Does nothing after ended. Unforced calls act only while active is false and no reset is
     * pending; forced calls skip both checks. The message is delayed 100 ms, and because
     * sendMessageDelayed drops an earlier 103 first, at most one is queued. resetPending records
     * whether it was actually queued, which is false once the worker thread is gone.
     */
    protected final void scheduleReset(boolean force) {
        if (!ended && (!active || force)) {
            if (!resetPending || force) {
                sendEmptyDelayed(103, 100);
                resetPending = hasMessage(103);
            } else {
                LogHelper.warn(name, "--- already reseting ---");
            }
        }
    }

    /**
     * Type 1 accepts only config samples until a config frame is queued. Type 2 accepts config and
     * key-frame samples until a key frame is queued. Other types accept everything. For example, a
     * type 2 delta frame right after setup is rejected, because outputIndex is 0.
     */
    protected boolean canAcceptInput(StreamSample streamSample) {
        switch (type) {
            case 1: {
                return isConfigPending() || streamSample.isSubtypeThree();
            }
            case 2: {
                return isKeyFramePending() || streamSample.isSubtypeThree() || streamSample.isSubtypeOne();
            }
        }
        return true;
    }

    final protected boolean configureSurface(Surface surface, Bundle params) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.readFromBundle(type, params);
        return configureSurfaceInfo(surface, mediaInfo, params);
    }

    /**
     * In async mode the callback is set before configuring, as MediaCodec requires; sync mode
     * leaves it unset and uses dequeue calls.
     */
    final protected boolean configureCodec(MediaInfo mediaInfo, Bundle params) {
        if (!syncMode) {
            MediaStage.setCodecCallback(name, codec, createCallback());
        }
        return CodecCameraHelper.configAudioDecoder(codec, mediaInfo, params);
    }

    final protected boolean configureSurfaceInfo(Surface surface, MediaInfo mediaInfo, Bundle params) {
        if (!syncMode) {
            MediaStage.setCodecCallback(name, codec, createCallback());
        }
        return CodecCameraHelper.configVideoDecoder(codec, surface, mediaInfo, params);
    }

    final protected boolean configure2(Bundle params) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.readFromBundle(type, params);
        return configureCodec(mediaInfo, params);
    }

    final protected MediaCodec.Callback createCallback() {
        return new MediaCodec.Callback() {

            @Override
            public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
                try {
                    // resend the cached config frame before any data
                    if (!isConfigPending() && buffer.remaining() > 0) {
                        ByteBuffer inputBuffer = codec.getInputBuffer(index);
                        inputBuffer.clear();
                        inputBuffer.put(buffer);
                        buffer.flip();
                        int size = inputBuffer.position();
                        outputIndex |= 2;
                        LogHelper.info(name, tag + "injectConfigFrame " + size);
                        codec.queueInputBuffer(index, 0, size, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                    } else {
                        // The index waits here until queueAsyncInput polls it.
                        inputIndexQueue.add(index);
                    }
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
                try {
                    if (ended) {
                        return;
                    }
                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(index);
                    track.onRendered();
                    onOutputBuffer(outputBuffer, bufferInfo);
                    // Only type 2 renders the released buffer to the configured surface; other
                    // types just return it to the codec.
                    mediaCodec.releaseOutputBuffer(index, type == 2);
                    // The listener is told once, on the first released buffer after
                    // onThreadPrepared cleared firstFrameSent.
                    if (!firstFrameSent && FlagUtils.isBitTwoSet(type)) {
                        if (renderListener != null) {
                            firstFrameSent = true;
                            renderListener.onAudioStateChanged(true);
                        }
                    }
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
                LogHelper.info(name, tag + "onError: " + e.toString());
                // Codec errors only request a reset, which scheduleReset ignores while active or
                // ended is set.
                requestReset();
            }

            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                LogHelper.info(name, tag + "INFO_OUTPUT_FORMAT_CHANGED: " + mediaFormat);
                onOutputFormatChanged2(mediaFormat);
            }
        };
    }

    /**
     * Bit 2 of outputIndex is set once a config frame, real or injected, has been queued since the
     * last setup or release.
     */
    protected boolean isConfigPending() {
        return (outputIndex & 2) == 2;
    }

    /**
     * Bit 1 is set once a key-frame sample has been queued since the last setup or release.
     */
    protected boolean isKeyFramePending() {
        return (outputIndex & 1) == 1;
    }

    protected void logInputError(final String ts, StreamSample streamSample) {
    }

    /**
     * Config samples are cached into buffer before any check, so even a rejected one can be
     * injected later. The method blocks up to 2000 ms for a free input index from the callback; on
     * timeout or interrupt, the sample is dropped and false is returned.
     */
    final protected boolean queueAsyncInput(StreamSample streamSample) {
        if (streamSample.isSubtypeThree()) {
            streamSample.copyDataTo(buffer);
        }
        if (active || ended) {
            return false;
        }
        if (!canAcceptInput(streamSample)) {
            logInputError("asyncInputError-1:", streamSample);
            return false;
        }
        Integer index = null;
        try {
            index = inputIndexQueue.poll(2000, TimeUnit.MILLISECONDS);
            if (index == null) {
                logInputError("asyncInputError-2:", streamSample);
                return false;
            }
        } catch (Exception e) {
            logInputError("asyncInputError-3:", streamSample);
            return false;
        }
        if (streamSample.isSubtypeThree()) {
            outputIndex |= 2;
            LogHelper.info(name, tag + "CONFIG_FRAME=" + streamSample.data.remaining());
        } else if (streamSample.isSubtypeOne()) {
            awaitingKeyFrame = false;
            outputIndex |= 1;
            LogHelper.info(name, tag + "KEY_FRAME=" + streamSample.data.remaining());
        }
        // Config frames are not counted in track as samples.
        if (!streamSample.isSubtypeThree()) {
            track.onSample(streamSample);
            track.onDecoded();
        }
        ByteBuffer inputBuffer = codec.getInputBuffer(index);
        streamSample.copyDataTo(inputBuffer);
        recordInputPerf(streamSample);
        // The converted subtype is passed as the queueInputBuffer flags, and the presentation time
        // is always 0.
        int subtype = convertSourceType(streamSample.subtype);
        codec.queueInputBuffer(index, 0, inputBuffer.remaining(), 0, subtype);
        return true;
    }

    /**
     * Config samples are recorded at stage 5 right away. Other samples get a pooled copy marked at
     * stage 5 and queued, which attachPerf completes at stage 6 when output appears.
     */
    protected final void recordInputPerf(StreamSample streamSample) {
        if (streamSample.isSubtypeThree()) {
            FeatureAdapter.getInstance().recordPerf(type, streamSample.perf, 5);
        } else {
            AcsStatistic.AcsPerf perf = MemoryPool.obtainPerf();
            perf.copyFrom(streamSample.perf);
            FeatureAdapter.getInstance().markPerf(perf, 5);
            perfQueue.offer(perf);
        }
    }

    /**
     * If setup has not yet fetched inputBuffers, the caller waits on lock for up to one second for
     * the notify from handleSetup. It then dequeues an input buffer with a timeout of 2,000,000
     * microseconds, which is two seconds.
     */
    final protected boolean queueSyncInput(StreamSample streamSample) {
        if (streamSample.isSubtypeThree()) {
            streamSample.copyDataTo(buffer);
        }
        if (active || ended) {
            return false;
        }
        if (inputBuffers == null) {
            synchronized (lock) {
                if (inputBuffers == null) {
                    try {
                        lockWaiting = true;
                        LogHelper.info(name, "mLock.wait()");
                        this.lock.wait(1000L);
                    } catch (Exception e) {
                        //do nothing
                    } finally {
                        lockWaiting = false;
                    }
                }
            }
        }
        // If inputBuffers is still null after the wait, setup has not finished and the sample is
        // dropped.
        if (!canAcceptInput(streamSample) || inputBuffers == null) {
            logInputError("syncInputError-1:", streamSample);
            return false;
        }
        int index = -1;
        try {
            index = codec.dequeueInputBuffer(2000000L);
            if (index < 0) {
                logInputError("syncInputError-2:", streamSample);
                return false;
            }
        } catch (Exception e) {
            logInputError("syncInputError-3:", streamSample);
            return false;
        }
        if (streamSample.isSubtypeThree()) {
            outputIndex |= 2;
            LogHelper.info(name, tag + "CONFIG_FRAME=" + streamSample.data.remaining());
        } else if (streamSample.isSubtypeOne()) {
            awaitingKeyFrame = false;
            outputIndex |= 1;
            LogHelper.info(name, tag + "KEY_FRAME=" + streamSample.data.remaining());
        }
        if (!streamSample.isSubtypeThree()) {
            track.onSample(streamSample);
            track.onDecoded();
        }
        ByteBuffer inputBuffer = inputBuffers[index];
        // Direct path: a config frame is already queued, or this sample is one itself.
        if (isConfigPending() || streamSample.isSubtypeThree()) {
            streamSample.copyDataTo(inputBuffer);
            recordInputPerf(streamSample);
            int subtype = convertSourceType(streamSample.subtype);
            codec.queueInputBuffer(index, 0, inputBuffer.remaining(), 0, subtype);
            return true;
        }
        // no config frame queued yet: inject the cached one, then retry this sample
        inputBuffer.clear();
        inputBuffer.put(buffer);
        buffer.flip();
        int size = inputBuffer.position();
        outputIndex |= 2;
        LogHelper.info(name, tag + "injectConfigFrame " + size);
        codec.queueInputBuffer(index, 0, size, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        // The second call dequeues a new input buffer and takes the direct path, because bit 2 is
        // now set. This point is reached only when canAcceptInput passed without a queued config
        // frame, for example a type 2 key frame right after setup; type 1 samples never get here.
        return process(streamSample); //recursion
    }

    /**
     * On any rejection, all waiting perf records are reported and recycled, and then this sample's
     * perf is recorded at stage 5.
     */
    @Override
    public boolean process(Object frame) {
        StreamSample streamSample = (StreamSample) frame;
        boolean result;
        if (syncMode) {
            result = queueSyncInput(streamSample);
        } else {
            result = queueAsyncInput(streamSample);
        }
        if (!result) {
            dropPerfQueue();
            FeatureAdapter.getInstance().recordPerf(type, streamSample.perf, 5);
        }
        return result;
    }

    /**
     * Both flags are set before the thread quits. Input is then refused, the output loop stops
     * reposting, and the callbacks skip output while the worker thread shuts down and releases the
     * codec.
     */
    @Override
    public final void stop() {
        active = true;
        ended = true;
        super.stop();
    }

    /**
     * The thread and setup already start in configure, so nothing remains to do here.
     */
    @Override
    public final void start() {
        //do nothing
    }

    /**
     * Each waiting record is reported at stage 5 and returned to the pool, which leaves the queue
     * empty.
     */
    protected final void dropPerfQueue() {
        LogHelper.warn(name, "-- dropPerfQueue --");
        while (true) {
            AcsStatistic.AcsPerf perf = perfQueue.poll();
            if (perf == null) {
                break;
            }
            FeatureAdapter.getInstance().recordPerf(type, perf, 5);
            MemoryPool.recyclePerf(perf);
        }
    }

    /**
     * Each call waits up to 100 ms for one output buffer, then reposts message 104 unless active
     * or ended is set, which forms the sync-mode polling loop. INFO_OUTPUT_BUFFERS_CHANGED
     * refreshes the cached output array.
     */
    protected final void drainOutput(MediaCodec codec) {
        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
        int index = codec.dequeueOutputBuffer(bufferInfo, 100000L); //100ms
        switch (index) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
                MediaFormat format = this.codec.getOutputFormat();
                LogHelper.info(name, tag + "INFO_OUTPUT_FORMAT_CHANGED: " + format);
                onOutputFormatChanged2(format);
            }
            break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: {
                outputBuffers = codec.getOutputBuffers();
            }
            break;
            default: {
                // Other negative result codes are ignored.
                if (index < 0) {
                    break;
                }
                // After stop, or before the output buffers are known, the buffer is released
                // without being delivered.
                if (!ended && outputBuffers != null) {
                    ByteBuffer outputBuffer = outputBuffers[index];
                    track.onRendered();
                    onOutputBuffer(outputBuffer, bufferInfo);
                }
                codec.releaseOutputBuffer(index, type == 2);
                if (!firstFrameSent && FlagUtils.isBitTwoSet(type)) {
                    if (renderListener != null) {
                        firstFrameSent = true;
                        renderListener.onAudioStateChanged(true);
                    }
                }
            }
            break;
        }
        if (!active && !ended) {
            sendEmpty(104);
        }
    }

    /**
     * Takes the oldest queued perf, marks it at stage 6 and copies it into the outgoing sample. If
     * the queue is empty, the reused sample keeps its previous perf values.
     */
    final protected void attachPerf(FrameSample frameSample) {
        AcsStatistic.AcsPerf perf = perfQueue.poll();
        if (perf != null) {
            FeatureAdapter.getInstance().recordPerfWithTicks(type, perf, 6);
            frameSample.perf.copyFrom(perf);
            MemoryPool.recyclePerf(perf);
        }
    }

    /**
     * attachPerf runs even for null data, so one perf record is used per output buffer. The data
     * is limited to its valid region: offset 16 and size 4096 give position 16 and limit 4112.
     */
    protected void onOutputBuffer(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
        attachPerf(frameSample);
        if (data != null) {
            data.position(bufferInfo.offset).limit(bufferInfo.offset + bufferInfo.size);
            frameSample.data = data;
            listener.process(frameSample);
        }
    }

    /**
     * Format values are stored in the shared frameSample so that later output carries them. For
     * type 2 without a stride key, planeWidth falls back to the width, for example 1280 for a
     * 1280x720 frame. The raw format is also passed to the listener.
     */
    protected void onOutputFormatChanged2(MediaFormat format) {
        FrameSample frameSample = this.frameSample;
        frameSample.trackId = type;
        if (type == 1) {
            frameSample.type = 101;
            frameSample.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            frameSample.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        } else if (type == 2) {
            frameSample.width = format.getInteger(MediaFormat.KEY_WIDTH);
            frameSample.height = format.getInteger(MediaFormat.KEY_HEIGHT);
            if (format.containsKey(MediaFormat.KEY_STRIDE)) {
                frameSample.planeWidth = format.getInteger(MediaFormat.KEY_STRIDE);
            } else {
                frameSample.planeWidth = frameSample.width;
            }
            codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
        listener.setParameter("onOutputFormatChanged", format);
    }

}

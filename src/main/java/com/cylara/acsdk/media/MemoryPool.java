/*
 * Process-wide recycling pools for frame samples, perf records and direct byte buffers. Each
 * obtain call polls its queue and either resets a pooled object or allocates a new one. Each
 * recycle call offers the object back, and the queues have no size limit. drainQueue empties any
 * queue into these pools.
 */
package com.cylara.acsdk.media;

import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class MemoryPool {
    private static final Queue<FrameSample> frameQueue = new LinkedBlockingQueue<FrameSample>();
    private static final Queue<AcsStatistic.AcsPerf> perfQueue = new ConcurrentLinkedQueue<AcsStatistic.AcsPerf>();
    private static final Queue<ByteBuffer> bufferQueue = new ConcurrentLinkedQueue<ByteBuffer>();

    public static AcsStatistic.AcsPerf obtainPerf() {
        AcsStatistic.AcsPerf perf = perfQueue.poll();
        if (perf != null) {
            perf.reset();
        } else {
            perf = new AcsStatistic.AcsPerf();
        }
        return perf;
    }

    /**
     * Reused samples are reset with reset2 and new ones are not; trackId is set in both cases.
     */
    public static FrameSample obtainFrame(int trackId) {
        FrameSample sample = frameQueue.poll();
        if (sample == null) {
            sample = new FrameSample();
        } else {
            sample.reset2();
        }
        sample.trackId = trackId;
        return sample;
    }

    /**
     * Only one pooled buffer is tried; if it is too small it is put back and a new direct buffer
     * of at least 2048 bytes is allocated. For example, size 4096 with a 2048-byte buffer pooled
     * allocates 4096, and size 100 allocates 2048.
     */
    public static ByteBuffer obtainBuffer(int size) {
        ByteBuffer byteBuffer = bufferQueue.poll();
        // a pooled buffer that is too small goes back to the pool
        if (byteBuffer != null && byteBuffer.capacity() < size) {
            bufferQueue.offer(byteBuffer);
            byteBuffer = null;
        }
        if (byteBuffer == null) {
            byteBuffer = ByteBuffer.allocateDirect(Math.max(size, 2048));
        }
        // clear resets position and limit to the full capacity without erasing content, so the
        // caller may get more room than size.
        byteBuffer.clear();
        return byteBuffer;
    }

    public static void recycleFrame(FrameSample sample) {
        frameQueue.offer(sample);
    }

    public static void recyclePerf(AcsStatistic.AcsPerf perf) {
        perfQueue.offer(perf);
    }

    public static void recycleBuffer(ByteBuffer byteBuffer) {
        bufferQueue.offer(byteBuffer);
    }

    public static void logQueueSizes() {
        LogHelper.info("Mempool", "mFrameQueue.size() = " + frameQueue.size());
        LogHelper.info("Mempool", "mPerfQueue.size() = " + perfQueue.size());
        LogHelper.info("Mempool", "mBufferQueue.size() = " + bufferQueue.size());
    }

    @SuppressWarnings("rawtypes")
    public static void drainQueue(Queue queue) {
        // Items of any other type are dropped, and the source queue is empty afterwards.
        Object object = queue.poll();
        while (object != null) {
            if (object instanceof FrameSample) {
                recycleFrame((FrameSample) object);
            } else if (object instanceof AcsStatistic.AcsPerf) {
                recyclePerf((AcsStatistic.AcsPerf) object);
            } else if (object instanceof ByteBuffer) {
                recycleBuffer((ByteBuffer) object);
            }
            object = queue.poll();
        }
    }

}

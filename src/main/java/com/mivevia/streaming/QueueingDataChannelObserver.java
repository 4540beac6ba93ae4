package com.mivevia.streaming;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

import org.webrtc.DataChannel;

/**
 * Keeps a copy of each incoming message in a concurrent queue. After close(), new messages are
 * dropped.
 */
class QueueingDataChannelObserver extends BaseDataChannelObserver {
    private ConcurrentLinkedQueue<byte[]> pendingMessages = new ConcurrentLinkedQueue<>();
    private boolean closed = false;

    QueueingDataChannelObserver(DataChannel ch, ExecutorService executor) {
        super(ch, executor);
    }

    @Override
    public void close()
    {
        super.close();
        closed = true;
    }

    @Override
    public void onBufferedAmountChange(long l)
    {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer)
    {
        if (closed) {
            return;
        }
        ByteBuffer data = buffer.data;
        // Copies from the position up to the limit, so the queued bytes do not depend on the
        // callback's buffer.
        byte[] bytes = new byte[data.limit()];
        data.get(bytes);
        pendingMessages.add(bytes);
    }

    @Override
    public void onStateChange()
    {
        super.onStateChange();
    }
}

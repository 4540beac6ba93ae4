package com.mivevia.streaming;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

import org.webrtc.DataChannel;

/**
 * Holds outgoing buffers until the channel is OPEN, then sends them in FIFO order.
 */
class BaseDataChannelObserver implements DataChannel.Observer {
    DataChannel channel;
    private ExecutorService executor;
    /**
     * Not synchronized. close() clears it through the executor rather than inline.
     */
    private Queue<DataChannel.Buffer> pendingBuffers = new LinkedList<>();

    BaseDataChannelObserver(DataChannel ch, ExecutorService executor) {
        this.channel = ch;
        this.executor = executor;
    }

    private void sendBuffer(DataChannel.Buffer buffer) {
        try
        {
            // IllegalStateException, which the channel throws once disposed, is swallowed so
            // flushing keeps going.
            channel.send(buffer);
        }
        catch (IllegalStateException e)
        {
            // no-op
        }
    }

    private void flushPending() {
        while (true) {
            DataChannel.Buffer buffer = pendingBuffers.poll();
            if (buffer == null) {
                break;
            }
            sendBuffer(buffer);
        }
    }

    private void clearPending() {
        pendingBuffers.clear();
    }

    public void close()
    {
        // Clearing is queued on the executor, so it runs after close() returns.
        executor.execute(this::clearPending);
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onStateChange() {
        if (channel.state() == DataChannel.State.OPEN) {
            flushPending();
        } else if (channel.state() == DataChannel.State.CLOSING) {
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {

    }
}

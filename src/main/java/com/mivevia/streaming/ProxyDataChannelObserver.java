package com.mivevia.streaming;

import android.util.Log;

import com.mivevia.streaming.Settings2;

import java.net.InetAddress;

import org.webrtc.DataChannel;

/**
 * Connects a data channel to a native proxy. The native handle is created the first time the
 * channel reports OPEN, and it is released in close().
 */
final class ProxyDataChannelObserver extends BaseDataChannelObserver {
    static {
        // Runs once when the class loads. Every native method below needs this library.
        System.loadLibrary("proxy");
    }

    private long nativeHandle;
    private DataChannel.Observer observer = null;
    private boolean closed = false;
    private String dnsServer;

    ProxyDataChannelObserver(DataChannel channel, InetAddress dnsServer) {
        super(channel, PeerConnectionClient.executor);
        this.dnsServer = dnsServer != null ? dnsServer.getHostAddress() : "8.8.8.8";
    }

    private void pollLoop() {
        nativeEnterEventLoop(nativeHandle);
    }

    @Override
    public void close()
    {
        super.close();
        closed = true;
        if (nativeHandle != 0) {
            nativeClose(nativeHandle);
            // Zeroing the handle makes later messages and state changes skip the native calls.
            nativeHandle = 0;
        }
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
        if (nativeHandle == 0) {
            return;
        }
        byte[] bytes;
        int limit;
        // Array-backed buffers are handed over without copying, together with their limit. Other
        // buffers are copied into a new array first.
        if (buffer.data.hasArray()) {
            bytes = buffer.data.array();
            limit = buffer.data.limit();
        } else {
            limit = buffer.data.capacity();
            bytes = new byte[limit];
            buffer.data.get(bytes);
        }
        nativeOnPacket(nativeHandle, bytes, limit);
    }

    @Override
    public void onStateChange()
    {
        if (channel != null) {
            Log.d("ProxyDataChannel", "Data channel state changed: " + channel.label() + ": " + channel.state());
            super.onStateChange();
        }
        if (closed) {
            return;
        }
        if (observer == null && channel.state() != DataChannel.State.OPEN) {
            return;
        }
        // A handle that already exists means the poll thread is running, so repeated state changes
        // start nothing new.
        if (nativeHandle != 0) {
            return;
        }
        nativeHandle = nativeInit(Settings2.enabled);
        if (nativeHandle == 0) {
            return;
        }
        nativeSetDnsServer(nativeHandle, dnsServer);
        // The native event loop blocks, so it runs on its own thread rather than the callback
        // thread.
        Thread thread = new Thread(() -> { pollLoop(); });
        thread.setName("proxyPollThread");
        thread.start();
    }

    private native long nativeInit(boolean enable);

    private native void nativeClose(long handle);

    private native void nativeEnterEventLoop(long handle);

    private native void nativeOnPacket(long handle, byte bytes[], int length);

    private native void nativeSetDnsServer(long handle, String dnsServer);
}

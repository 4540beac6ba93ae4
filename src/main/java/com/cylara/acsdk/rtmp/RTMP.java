package com.cylara.acsdk.rtmp;

import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;

/**
 * One connection to an RTMP server, made by the SDK's native RTMP code. Where the native library
 * is not loaded (as on a plain JVM) a connection never opens.
 */
public final class RTMP {
    public final String url;
    private long handle;

    public RTMP(String url) {
        this.url = url;
    }

    /**
     * Connects within the timeout (ms); publish opens the stream for sending.
     */
    public boolean open(int timeoutMs, boolean publish) {
        // Reopening closes any earlier handle first so it is not leaked.
        close();
        try {
            handle = nativeOpen(url, timeoutMs, publish);
        } catch (UnsatisfiedLinkError e) {
            LogHelper.error("RTMP", e.toString());
            // Without the native library the handle stays 0, so open returns false.
            handle = 0;
        }
        return isConnected();
    }

    public boolean isConnected() {
        return handle != 0 && nativeIsConnected(handle);
    }

    public void close() {
        if (handle != 0) {
            nativeClose(handle);
            handle = 0;
        }
    }

    /**
     * Sends the first m_nBodySize bytes of the packet body; a failed send closes the connection.
     */
    public void send(Packet packet) {
        // Sending on a closed connection throws instead of failing silently.
        if (!isConnected()) {
            throw new IllegalStateException("not connected: " + url);
        }
        if (!nativeSend(handle, packet.m_body, packet.m_nBodySize, packet.m_packetType,
                packet.m_nChannel, packet.m_headerType, packet.m_nTimeStamp)) {
            // After a failed send the connection is closed, so the next send throws until open is
            // called again.
            close();
        }
    }

    /**
     * Sends onMetaData with the AAC and AVC configurations (null for a track that is not sent).
     */
    public native void nativeSendMetadata(ByteBuffer audioConfig, ByteBuffer videoConfig);

    private static native long nativeOpen(String url, int timeoutMs, boolean publish);

    private static native boolean nativeIsConnected(long handle);

    private static native void nativeClose(long handle);

    private static native boolean nativeSend(long handle, ByteBuffer body, int size, int packetType,
                                             int channel, int headerType, long timestamp);

    @Override
    public String toString() {
        return "[" + url + "]";
    }

    /**
     * An RTMP message: FLV tag body and header fields. The body is a direct buffer, so the native
     * side sends it without a copy.
     */
    public static final class Packet {
        public ByteBuffer m_body;
        public int m_nBodySize;
        public int m_headerType;
        public int m_packetType;
        public int m_nChannel;
        public int frameType;
        public long m_nTimeStamp;

        public Packet() {
        }

        public Packet(int size) {
            nativeAlloc(size);
        }

        /**
         * A direct buffer, so the native side can read it in place.
         */
        public void nativeAlloc(int size) {
            m_body = ByteBuffer.allocateDirect(size);
        }

        public void nativeFree() {
            // Only the reference is dropped; the direct memory goes with garbage collection.
            m_body = null;
        }

        public void reset() {
            if (m_body != null) {
                // clear resets position and limit; the old bytes stay until overwritten.
                m_body.clear();
            }
            // Packet type and channel are kept across a reset.
            m_nBodySize = 0;
            m_headerType = 0;
            m_nTimeStamp = 0;
            frameType = 0;
        }

        public void copyFrom(Packet other) {
            m_nBodySize = other.m_nBodySize;
            m_headerType = other.m_headerType;
            m_packetType = other.m_packetType;
            m_nChannel = other.m_nChannel;
            m_nTimeStamp = other.m_nTimeStamp;
            frameType = other.frameType;
            // A duplicate, so the other packet's position and limit are left as they were.
            ByteBuffer src = other.m_body.duplicate();
            src.position(0).limit(other.m_nBodySize);
            m_body.clear();
            // This body must be allocated and hold at least other.m_nBodySize bytes, or put
            // throws.
            m_body.put(src);
        }

        @Override
        public String toString() {
            return "Packet(type=" + m_packetType + ", size=" + m_nBodySize + ", ts=" + m_nTimeStamp + ", frame=" + frameType + ")";
        }
    }
}

package app.io.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Subclasses must override read(byte[], int, int). The inherited one calls read() back, which
 * would recurse.
 */
public abstract class CountingInputStream extends InputStream {
    /** A single byte buffer for use in {@link #read()}. */
    private final byte[] oneByteBuffer = new byte[1];
    /** The number of bytes that have passed. */
    private long byteCount = 0;

    /**
     * Returns the number of bytes read.
     * @return The number of bytes read
     */
    public long getByteCount() {
        return byteCount;
    }

    /**
     * Increments the byte count by {@code n}.
     *
     * @param n The number of bytes to add.
     */
    protected void onSkip(final int n) {
        addByteCount(n);
    }

    /**
     * Increments the byte count by {@code n}, unless {@code n} is -1.
     *
     * @param n The number of bytes to add.
     */
    protected void addByteCount(long n) {
        // Ignoring -1 lets a read result be passed straight in at end of stream.
        if (n != -1) {
            byteCount += n;
        }
    }

    /**
     * Subtracts {@code n} bytes from the byte count.
     *
     * @param n The number of bytes to subtract.
     */
    protected void subtractByteCount(final long n) {
        byteCount -= n;
    }

    @Override
    public int read() {
        try {
            final int eof = -1;
            // Masking keeps byte 0xFF as 255, distinct from the -1 end-of-stream value.
            return read(oneByteBuffer, 0, 1) == eof ? eof : oneByteBuffer[0] & 0xff;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

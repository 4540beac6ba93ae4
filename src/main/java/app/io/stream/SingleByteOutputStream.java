package app.io.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Subclasses must override write(byte[], int, int). The inherited one calls write(int) back.
 */
abstract public class SingleByteOutputStream extends OutputStream {
    /** A single byte buffer for use in {@link #write(int)}. */
    private final byte[] oneByteBuffer = new byte[1];

    @Override
    public void write(int v) {
        try {
            // Only the low 8 bits are written; 0x1FF writes 0xFF.
            oneByteBuffer[0] = (byte) (v & 0xff);
            write(oneByteBuffer, 0, 1);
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

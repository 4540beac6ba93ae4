package stream;

/**
 * Switches of the cloud-app stream start. useAppPool sends start requests to the application
 * pool host; asyncStart asks the server to start asynchronously (the result is then polled).
 */
public final class StreamFlags {
    /**
     * volatile: set and read on different threads without locking, and each read sees the latest
     * write.
     */
    public static volatile boolean useAppPool = false;
    public static volatile boolean asyncStart = false;

    private StreamFlags() {
    }
}

package app.perf.frame;

/**
 * Told when a capture stage (camera or microphone) starts recording or fails to.
 */
public interface CameraCallback {

    /**
     * success is false when the stage did not start recording; PlayerDaemon only logs either
     * outcome.
     */
    void onRecordStarted(int type, boolean success);
}

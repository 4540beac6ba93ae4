package com.privilin.hmcp;

/**
 * Fixed values of the cloud-play views.
 */
public final class Constants {
    /**
     * Seconds to wait before the stream token is refreshed after a player error.
     */
    public static final int REFRESH_STOKEN_DELAY = 5;

    /**
     * Never instantiated. REFRESH_STOKEN_DELAY is in seconds, and refreshStoken takes
     * milliseconds, so multiply by 1000.
     */
    private Constants() {
    }
}

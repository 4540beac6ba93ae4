/*
 * Stores a frame rate, clamping values below 1 up to 1 so dividing 1000 by it cannot fail.
 */
package com.cylara.acsdk.media;

import android.os.SystemClock;

public final class FrameRateLimiter {

    private long frameRate;

    public void setFrameRate(int frameRate)
    {
        this.frameRate = frameRate < 1 ? 1 : frameRate;
        long idleTime = 1000 / this.frameRate;

        SystemClock.uptimeMillis();
    }
}

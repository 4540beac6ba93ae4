/*
 * Gives access to uptime, wall-clock and native NTP time, plus a per-instance offset that moves
 * times between bases. applyOffset and applyLocalOffset both add the offset; removeOffset
 * subtracts it.
 */
package com.cylara.acsdk.core;

import android.os.SystemClock;

public final class Clock {
    private long offset;

    public static Clock createCalibrated() {
        Clock clock = new Clock();
        // With offset = uptime − NTP, removeOffset turns an uptime value into NTP scale. Example:
        // uptime 5000 and NTP 9000 give offset −4000, and uptime 5100 maps to 9100.
        clock.setOffset(getUptimeMillis() - getNtpTime());
        return clock;
    }

    public static long getWallClockMillis() {
        return System.currentTimeMillis();
    }

    public static long getNtpTime() {
        return nativeNtpTime();
    }

    public static long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public static native long nativeCurTick2UtcTime(long curTick);

    public static native long nativeUtcTime();

    public static native long nativeUtcTime2CurTick(long utcTime);

    public static native long nativeNtpTime();

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long applyOffset(long time) {
        return time + offset;
    }

    public long applyLocalOffset(long time) {
        return time + offset;
    }

    public long removeOffset(long time) {
        return time - offset;
    }
}

/*
 * Holds mutable player state in four nested groups, each created once per instance and returned by
 * reference, so callers read and write their public fields directly. isEnabled reads the device
 * group of the instance AppConfig returns. DeviceInfo fixes its API-level flags and library check
 * at construction.
 */
package app.player;

import android.graphics.Point;
import android.os.Build;

import java.io.File;

/**
 * Aggregated player state holder.
 */
public final class PlayerState {
    private final MetricsInfo metrics = new MetricsInfo();
    private final ScreenInfo screen = new ScreenInfo();
    private final SessionInfo session = new SessionInfo();
    private final DeviceInfo device = new DeviceInfo();

    /**
     * Whether device-specific player state support is enabled.
     */
    public static boolean isEnabled() {
        // enabled starts true in the DeviceInfo constructor and stays true unless a caller changes
        // the public field.
        return AppConfig.getPlayerState().getDevice().enabled;
    }

    /**
     * Readiness is reported straight from the landscape flag.
     */
    public boolean isScreenReady() {
        return screen.landscape;
    }

    public boolean isScreenVisible() {
        return screen.visible;
    }

    /**
     * The live object is returned, so changes made through it are seen by every holder.
     */
    public ScreenInfo getScreen() {
        return screen;
    }

    public SessionInfo getSession() {
        return session;
    }

    public MetricsInfo getMetrics() {
        return metrics;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    /**
     * Metrics collected during runtime.
     */
    public static class MetricsInfo {
        public int sent;
        public int received;
        public int rtt;
    }

    /**
     * Screen-related state.
     */
    public static class ScreenInfo {
        public boolean landscape;
        public boolean fullscreen;
        public boolean rotated;
        public int width;
        public int height;
        public int density;
        public boolean visible;
        /**
         * The Point references are final, but their x and y stay writable.
         */
        public final Point size = new Point();
        public final Point offset = new Point();
    }

    /**
     * Session-related flags.
     */
    public static class SessionInfo {
        public int state;
        public int code;
        public String token;
        public int level;
        public int mode;
        public boolean ready;
    }

    /**
     * Static device traits.
     */
    public static class DeviceInfo {
        public boolean preMarshmallow;
        public boolean preLollipop;
        public final boolean hasEsPlayer;
        public boolean enabled;

        public DeviceInfo() {
            // Example: API 22 gives preLollipop false and preMarshmallow true; the values are not
            // refreshed later.
            final int api = Build.VERSION.SDK_INT;
            preLollipop = api < 21;
            preMarshmallow = api < 23;
            // Presence of the library at this fixed system path alone sets the final flag.
            hasEsPlayer = new File("/system/lib/libesplayer.so").exists();
            enabled = true;
        }
    }
}

package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.cylara.acsdk.adapter.JniNative;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.LogHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * Process-wide configuration of the player SDK: the application context's system services, the
 * SDK preferences, the player state and the root folder set by init.
 */
public final class AppConfig {
    private static final String PREFERENCES = "acs_player";

    private static final AppConfig INSTANCE = new AppConfig();
    private static final PlayerState playerState = new PlayerState();
    /**
     * Read only in init, so a change takes effect at the next init.
     */
    private static volatile boolean override;
    private static volatile String version = "";
    private static volatile String rootPath;

    private final Config config = new Config();
    private final VideoOptions videoOptions = new VideoOptions();

    private AppConfig() {
    }

    public static final class Config {
        public boolean remoteLoggerOn;
    }

    public static final class VideoOptions {
        public boolean transformEnabled;
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Debug switch of the SDK, set before init: it turns remote logging on in init.
     */
    public static void setOverride(boolean value) {
        override = value;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static String getAppSdkVersion() {
        return version;
    }

    /**
     * Keeps the context, creates the root and config folders, then loads and starts the native
     * player. Where the native libraries cannot be loaded the SDK runs without them.
     */
    public static void init(Context context, String root) {
        // The application context is kept where there is one, so no activity is held for the life
        // of the process.
        AppContextHolder.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        // rootPath must be set before getConfigPath, which builds on it; a null root gives
        // "null/config".
        rootPath = root;
        // mkdirs creates the root folder too; an existing folder is not an error.
        new File(getConfigPath()).mkdirs();
        INSTANCE.config.remoteLoggerOn = override;
        // Needs the context set above, since getPreferences goes through AppContextHolder.
        INSTANCE.videoOptions.transformEnabled = getPreferences().getBoolean("transformEnabled", false);
        try {
            JniNative.loadLibraries();
            JniNative.initAll();
            JSONObject cfg = new JSONObject();
            // The root path goes to the native side with a trailing separator, the config path
            // without one.
            cfg.put("rootpath", root + File.separator);
            cfg.put("configpath", getConfigPath());
            JniNative.nativeInit(cfg.toString(), PlayerHelper.collectDeviceInfo().toString());
        } catch (UnsatisfiedLinkError e) {
            LogHelper.error("AppConfig", "native player not available: " + e);
        } catch (Exception e) {
            LogHelper.error("AppConfig", e.toString());
        }
    }

    /**
     * Folder of the downloaded player configuration (profile.json), below the root folder.
     */
    public static String getConfigPath() {
        // A root of "/data/acs" gives "/data/acs/config"; before init this is "null/config".
        return rootPath + File.separator + "config";
    }

    public static SharedPreferences getPreferences() {
        // The preferences are opened on every call and need the context set by init.
        return AppContextHolder.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static PlayerState getPlayerState() {
        return playerState;
    }

    public static LocationManager getLocationManager() {
        return (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SensorManager getSensorManager() {
        return (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Config getConfig() {
        return config;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    /**
     * Touches on a TextureView are shown to the listener but not sent to the remote side.
     */
    public boolean isTouchBlocked() {
        // Read from the preferences on each call, so a change applies at the next touch; false
        // when unset.
        return getPreferences().getBoolean("touchBlocked", false);
    }

    /**
     * Touches on a SurfaceView are shown to the listener but not sent to the remote side.
     */
    public boolean isTouchConsumed() {
        return getPreferences().getBoolean("touchConsumed", false);
    }

    public boolean isProgressBarDisabled() {
        return getPreferences().getBoolean("progressBarDisabled", false);
    }

    /**
     * Plain stand-in for the GL renderer of the player (GL cannot run here): the decoder draws
     * straight into the surface of the bound view, so no rotation or crop is applied.
     */
    public static final class Renderer {
        private Surface surface;

        public Surface getSurface() {
            return surface;
        }

        public void setSurface(Surface surface, int width, int height) {
            this.surface = surface;
        }

        public void configure(int frameOrientation, int width, int height, int stride, int sliceHeight) {
        }

        public void render(int rotation) {
        }

        public void flush() {
        }

        public void release() {
            surface = null;
        }
    }
}

/*
 * Registers one shared AcsInputEx instance with the SensorManager for sensor types named in JSON
 * configs. The same instance is the LocationListener for location events, routed through a single
 * LocationControl. A static map of registered types prevents double registration. The enabled flag
 * gates registration, unregisterAll and setInputEnabled, but not single-type removal. shutdown
 * drops all sensors, then stops location updates for the same listener.
 */
package app.device;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.AppConfig;

final public class SensorControl {
    /**
     * accuracy is passed to registerListener as the sampling period in microseconds.
     */
    static private class SensorConfig {
        int sensorType;
        int accuracy;
    }
    /**
     * A type is present exactly when its default sensor was registered through registerSensor.
     */
    static private final Map<Integer, SensorConfig> sensorListeners = new HashMap<>();
    static private boolean enabled = false;
    static private final AcsInputEx sensorEventListener = new AcsInputEx();
    static private final LocationControl locationControl = new LocationControl();

    /**
     * Does nothing when disabled, already registered, or when the device has no default sensor of
     * that type, so the map never holds an unregistered type.
     */
    static private synchronized void registerSensor(int sensorType, SensorConfig sensor) {
        if (enabled && !sensorListeners.containsKey(sensorType)) {
            SensorManager sensorMgr = AppConfig.getSensorManager();
            Sensor defaultSensor = sensorMgr.getDefaultSensor(sensorType);
            if (defaultSensor != null) {
                LogHelper.info("SensorControl", "[SensorControl.register] sensor=" + sensorType);
                sensorListeners.put(sensorType, sensor);
                sensorMgr.registerListener(sensorEventListener, defaultSensor, sensor.accuracy);
            }
        }
    }

    static private synchronized void unregisterSensor(int sensorType) {
        if (sensorListeners.containsKey(sensorType)) {
            SensorManager sensorMgr = AppConfig.getSensorManager();
            Sensor defaultSensor = sensorMgr.getDefaultSensor(sensorType);
            if (defaultSensor != null) {
                sensorMgr.unregisterListener(sensorEventListener, defaultSensor);
                LogHelper.info("SensorControl", "[SensorControl.unregister] sensor=" + sensorType);
            }
            // Removed even when no default sensor is found, keeping the map in step with requests.
            sensorListeners.remove(sensorType);
        }
    }

    static private synchronized void unregisterAll() {
        if (enabled && !sensorListeners.isEmpty()) {
            // Without a sensor argument this detaches the listener from every sensor at once; when
            // disabled, the map is left untouched.
            AppConfig.getSensorManager().unregisterListener(sensorEventListener);
            sensorListeners.clear();
            LogHelper.info("SensorControl", "SensorControl.unregisterAll()");
        }
    }

    static public void shutdown() {
        unregisterAll();
        locationControl.stopLocationUpdates(sensorEventListener);
    }

    static public void setEnabled(boolean val) {
        enabled = val;
    }

    static public void startLocationEvents(JSONObject jsonObject) {
        locationControl.handleLocationEvent(jsonObject, sensorEventListener);
    }

    static public void resumeLocation() {
        locationControl.deliverLastKnownLocation(sensorEventListener);
    }

    static public void registerSensorFromJson(JSONObject cfgObj) {
        try {
            int sensorType = cfgObj.getInt("sensorType");
            // 30000 µs between events is about 33 events per second.
            int accuracy = cfgObj.optInt("accuracy", 30000);
            SensorConfig config = new SensorConfig();
            config.sensorType = sensorType;
            config.accuracy = accuracy;
            registerSensor(sensorType, config);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    static public void unregisterSensorFromJson(JSONObject cfgObj) {
        try {
            int sensorType = cfgObj.getInt("sensorType");
            // A type of 0 or less means "all", which still needs enabled to be true.
            if (sensorType > 0) {
                unregisterSensor(sensorType);
            } else {
                unregisterAll();
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    static public void setInputEnabled(boolean val) {
        if (enabled) {
            // The value is forwarded unchanged and ignored while disabled.
            sensorEventListener.setSuspended(val);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

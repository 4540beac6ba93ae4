/*
 * Turns Android key, touch, sensor and location callbacks into input samples for the active
 * FeatureAdapter. Each listener callback first checks the per-instance suspended flag. A static
 * handler then checks the static enabled flag, copies the event into a shared static sample and
 * passes it to FeatureAdapter.getInstance(). Injected keys, text and raw bytes enter at the static
 * handlers, so they skip the suspended check but still honour enabled.
 */
package com.cylara.acsdk.adapter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.LogHelper;

import org.json.JSONObject;

public final class AcsInputEx extends AcsInput implements View.OnKeyListener, View.OnTouchListener, SensorEventListener, LocationListener {
    public native static void nativeReset(int a1, int a2);
    native static void nativeHandleKeyEvent(KeySample keySample);
    native static void nativeHandleTouchEvent(TouchSample touchSample);
    native static void nativeHandleJoypadEvent(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9);
    native static void nativeHandleSensorEvent(SensorSample sample);
    native static void nativeHandleLocationEvent(SensorSample sample);
    native static void nativeHandleTextInput(String text);
    native static void nativeHandleInputEvent(byte[] in, int length);
    native static void nativeHandleMouseEvent2(int a1, int a2, int a3, float a4, float a5);
    native static void nativeHandleMouseEvent(MouseSample sample);

    /**
     * For a producer version such as 3.7.1, splitting on dots gives 3, 7 and 1, and nativeReset(3,
     * 7) is called. A missing JSON field, a version without a dot or a non-numeric part throws,
     * and the empty catch then leaves the native state untouched.
     */
    public static void resetFromVersion() {
        try {
            String jstr = AcsConfigEx.nativeGetPushProducer();
            JSONObject jb = new JSONObject(jstr);
            jb = jb.getJSONObject("producer");
            jb = jb.getJSONObject("general");
            String version = jb.getString("version");

            String[] segments = version.split("\\.");
            nativeReset(Integer.valueOf(segments[0]), Integer.valueOf(segments[1]));
        } catch (Exception ex) {
        }
    }

    public static void updateRotationLock(boolean autoRotate) {
        // Flipping turns on only when autoRotate is true and the activity does not auto-rotate;
        // for example, true with an activity that does not rotate gives setFlipped(true).
        setFlipped(autoRotate && !PlayerFragment.activityAutoRotate());
    }

    private static KeyEvent createKeyEvent(int action, int code, int metaState) {
        // Builds a synthetic keyboard event from the virtual keyboard device, using the current
        // uptime for both down and event time and a repeat count of 0.
        final long now = Clock.getUptimeMillis();
        return new KeyEvent(now, now, action, code, 0, metaState, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD);
    }

    public static void injectKeyAll(int code) {
        // A full press is sent as ACTION_DOWN followed by ACTION_UP, the same order a real key
        // press arrives in.
        injectKeyForSource(KeyEvent.ACTION_DOWN, code);
        injectKeyForSource(KeyEvent.ACTION_UP, code);
    }

    public static void injectKeyForSource(int action, int code) {
        injectKey(action, code, 0);
    }

    public static void injectKey(int action, int code, int metaState) {
        KeyEvent event = createKeyEvent(action, code, metaState);
        handleKey(event);
    }

    private static void handleSensor(SensorEvent event) {
        if(!enabled) {
            return;
        }

        // The one static sample is overwritten on every event, so a receiver that keeps the
        // reference sees it change on the next event.
        SensorSample sample = sensorSample;
        sample.fromSensorEvent(event.sensor.getType(), event);
        // Sensor samples go out through sendLocation, and location samples go out through
        // sendSensor; PlayerBridge maps each back to the matching native call.
        FeatureAdapter.getInstance().sendLocation(sample);
    }

    private static void handleLocation(Location location) {
        if(!enabled) {
            return;
        }

        SensorSample sample = sensorSample;
        // Location samples carry type 100 where sensor events carry their sensor type.
        sample.fromLocation(100, location);
        LogHelper.logf("AcsInputEx", "Location = %.2f, %.2f, %.2f, %.2f, %.2f, %.2f",
                sample.values[0], sample.values[1],
                sample.values[2], sample.values[3],
                sample.values[4], sample.values[5]);
        FeatureAdapter.getInstance().sendSensor(sample);
    }

    private static void handleKey(KeyEvent event) {
        if(!enabled) {
            return;
        }

        KeySample sample = keySample;
        sample.fromKeyEvent(event);
        FeatureAdapter.getInstance().sendKey(sample);
    }

    private static void handleTouch(MotionEvent event) {
        if(!enabled) {
            return;
        }
        TouchSample sample = touchSample;
        sample.fromMotionEvent(event);
        FeatureAdapter adapter = FeatureAdapter.getInstance();
        // Coordinates are normalized after the copy from the MotionEvent and before sending, so
        // the adapter only receives normalized values.
        normalizeTouch(sample);
        adapter.sendTouch(sample);
    }

    public static void sendTextInput(String text) {
        if(!enabled) {
            return;
        }

        // Text is sent through the adapter's sendUrl, which PlayerBridge cuts to 512 characters.
        FeatureAdapter.getInstance().sendUrl(text);
    }

    public static void sendInputBytes(byte[] in, int length) {
        if(!enabled) {
            return;
        }
        FeatureAdapter.getInstance().writeBytes(in, length);
    }

    public static void setEnabled(boolean enabled) {
        // enabled is static, so it switches input off for every listener instance at once, unlike
        // the per-instance setSuspended.
        AcsInputEx.enabled = enabled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true even while suspended, so the view always consumes key events and Android
        // passes them to no other handler.
        if(!suspended) {
            handleKey(event);
        }

        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(!suspended && event != null) {
            handleSensor(event);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if(!suspended && location != null) {
            handleLocation(location);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LogHelper.logf("AcsInputEx", "sensor=%d, accuracy=%d", sensor.getType(), accuracy);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogHelper.info("AcsInputEx", "status = " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LogHelper.info("AcsInputEx", provider + " ON");
    }

    @Override
    public void onProviderDisabled(String provider) {
        LogHelper.info("AcsInputEx", provider + " OFF");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!suspended) {
            handleTouch(event);
        }
        return true;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Per-listener pause flag, checked only in the listener callbacks and not in the static
     * handlers.
     */
    private boolean suspended = false;
    private static boolean enabled = true;

    /**
     * One reused sample object per kind, so no sample is allocated per event.
     */
    private static final KeySample keySample = new KeySample();
    private static final TouchSample touchSample = new TouchSample();
    private static final SensorSample sensorSample = new SensorSample();
}

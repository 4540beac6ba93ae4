/*
 * Converts Android input events into plain sample objects and back. Static view size and flip
 * state map touch coordinates between pixel and normalised space. Per-kind TimeChecker clocks move
 * event times between local uptime and a remote NTP-based timeline. The fromX methods calibrate
 * their timer and convert local times to remote ones. toMotionEvent and toKeyEvent anchor on
 * ACTION_DOWN and rebase remote times onto local uptime, and toMotionEvent clears its anchor on
 * ACTION_UP. reset restores the size, the flip flag and every timer to their unset state.
 */
package com.cylara.acsdk.core;

import android.hardware.SensorEvent;
import android.location.Location;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cylara.utils.LogHelper;

public class AcsInput {
    /**
     * Zero until setViewSize; scaleTouch and normalizeTouch leave coordinates unchanged while
     * either dimension is zero or negative.
     */
    private static int viewWidth;
    private static int viewHeight;
    private static boolean flipped;
    private static final TimeChecker keyTimer = new TimeChecker();
    private static final TimeChecker touchTimer = new TimeChecker();
    private static final TimeChecker motionTimer = new TimeChecker();

    /**
     * Works in place and returns the same object. The rotation (x,y)→(y,1−x) is applied first, in
     * normalised space, and the scaling by view size follows. Example: flipped, 1920x1080,
     * (0.25,0.75) becomes (0.75,0.75), then (1440,810).
     */
    public static TouchSample scaleTouch(TouchSample touch) {
        if (viewWidth > 0 && viewHeight > 0) {
            for (int i = 0; i < touch.fingerCount; i++) {
                TouchFinger f = touch.fingers[i];
                if (flipped) {
                    float xx = f.x;
                    f.x = f.y;
                    f.y = 1.0f - xx;
                }
                f.x *= viewWidth;
                f.y *= viewHeight;
            }
        }
        return touch;
    }

    public static void setViewSize(int w, int h) {
        LogHelper.info("AcsInput", "viewUpdate(" + w + ", " + h + ")");
        viewWidth = w;
        viewHeight = h;
    }

    public static void setFlipped(boolean flip) {
        flipped = flip;
    }

    private static MotionEvent.PointerCoords createCoords(int action, float x, float y) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        // Pressure is 0 only for ACTION_UP, so every other action, moves included, reports full
        // contact.
        coords.pressure = (action != MotionEvent.ACTION_UP) ? 1.0f : 0.0f;
        return coords;
    }

    private static MotionEvent.PointerProperties createProperties(int fingerId) {
        MotionEvent.PointerProperties prop = new MotionEvent.PointerProperties();
        prop.id = fingerId;
        prop.toolType = MotionEvent.TOOL_TYPE_FINGER;
        return prop;
    }

    /**
     * Divides by the view size first and then applies the same rotation (x,y)→(y,1−x) as
     * scaleTouch. Example: (960,270) in 1920x1080 gives (0.5,0.25), which flipped becomes
     * (0.25,0.5).
     */
    public static TouchSample normalizeTouch(TouchSample touch) {
        if (viewWidth > 0 && viewHeight > 0) {
            for (int i = 0; i < touch.fingerCount; i++) {
                TouchFinger f = touch.fingers[i];
                f.x /= viewWidth;
                f.y /= viewHeight;
                if (flipped) {
                    float xx = f.x;
                    f.x = f.y;
                    f.y = 1.0f - xx;
                }
            }
        }
        return touch;
    }

    public static void reset() {
        viewHeight = 0;
        viewWidth = 0;
        flipped = false;
        keyTimer.reset();
        touchTimer.reset();
        motionTimer.reset();
    }

    public static native void nativeClassInit();

    public static class SensorSample {

        public int id;
        public int accuracy;
        public int sensorType;
        /**
         * Fixed at 8 slots. fromSensorEvent clamps valueCount, so extra event values are dropped;
         * fromLocation always fills 6.
         */
        public final float[] values = new float[8];
        public int valueCount;
        public long timestamp;

        /**
         * The id argument goes into sensorType and the id field is left as it was. timestamp is
         * the NTP time at conversion, not event.timestamp.
         */
        public SensorSample fromSensorEvent(int id, SensorEvent event) {
            timestamp = Clock.getNtpTime();
            sensorType = id;
            valueCount = Math.min(values.length, event.values.length);
            accuracy = event.accuracy;

            for (int i = 0; i < valueCount; ++i) {
                values[i] = event.values[i];
            }
            return this;
        }

        public void fromLocation(int id, Location location) {
            timestamp = Clock.getNtpTime();
            sensorType = id;
            Bundle extras = location.getExtras();
            // Bundle.getInt yields 0 for a missing key, so the accuracy field is 0 both with no
            // extras and with no satellites entry.
            accuracy = (extras != null) ? extras.getInt("satellites") : 0;
            valueCount = 0;
            // Slot order is fixed: accuracy, longitude, latitude, altitude, bearing, speed; the
            // double coordinates are narrowed to float.
            values[valueCount++] = location.getAccuracy();
            values[valueCount++] = (float) location.getLongitude();
            values[valueCount++] = (float) location.getLatitude();
            values[valueCount++] = (float) location.getAltitude();
            values[valueCount++] = location.getBearing();
            values[valueCount++] = location.getSpeed();
        }
    }

    public static class TextSample {
        public int id;
        public byte[] text;
    }

    public static class JoypadSample {
        public int id;
        public int x;
        public int y;
        public int rx;
        public int ry;
        public int throttle;
        public int buttons;
        public long timestamp;
        public int pid;
    }

    public static class MouseSample {
        public int id;
        public int buttons;
        public int wheel;
        public int action;
        public float x, y;
        public long downTime;
        public long eventTime;

        @Override
        public String toString() {
            return String.format("%d,%d,%d,%d,%d,%d,%.3f,%.3f", id, downTime, eventTime, action, buttons, wheel, x, y);
        }
    }

    public static class KeySample {
        public int id;
        public int action;
        public int keyCode;
        public int modifiers;
        public int scanCode;
        public long downTime;
        public long eventTime;

        public KeyEvent toKeyEvent() {
            // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN are both 0, so begin anchors on key
            // down. Its false result is ignored, so a second down reuses the existing offset. No
            // KeyEvent action resets keyTimer here.
            keyTimer.begin(action, downTime);
            long tdown = keyTimer.toLocalTime(downTime);
            long teven = keyTimer.toLocalTime(eventTime);
            // The KeyEvent gets repeat count 0, and scanCode is not passed on.
            return new KeyEvent(tdown, teven, action, keyCode, 0, modifiers);
        }

        public KeySample fromKeyEvent(KeyEvent event) {
            // Example: uptime 5000 and NTP 1,000,000 give offset −995,000, so an event at uptime
            // 4990 becomes remote time 999,990.
            keyTimer.calibrate();
            downTime = keyTimer.toRemoteTime(event.getDownTime());
            eventTime = keyTimer.toRemoteTime(event.getEventTime());
            action = event.getAction();
            modifiers = event.getModifiers();
            keyCode = event.getKeyCode();
            scanCode = event.getScanCode();
            return this;
        }

        @Override
        public String toString() {
            return String.format("%d,%d,%d,%d,%d,%d,%d", id, downTime, eventTime, action, modifiers, keyCode, scanCode);
        }
    }

    public static class TouchFinger {
        public int id;
        public float x;
        public float y;

        @Override
        public String toString() {
            return String.format("%d,%.3f,%.3f", id, x, y);
        }
    }

    public static class TouchSample {
        public int id;
        /**
         * Preallocated to 12 and reused, so fromMotionEvent needs an event with at most 12
         * pointers.
         */
        public final TouchFinger[] fingers = createFingers(12);
        public int fingerCount;
        public int action;
        public long downTime;
        public long eventTime;

        private static TouchFinger[] createFingers(int maxFingers) {
            TouchFinger[] newFingers = new TouchFinger[maxFingers];
            for (int i = 0; i < maxFingers; i++) {
                newFingers[i] = new TouchFinger();
            }
            return newFingers;
        }

        public MotionEvent toMotionEvent() {
            // On ACTION_DOWN, begin sets offset = uptime − downTime so the remote down time maps
            // to now. A second DOWN during an anchored gesture yields null.
            if (!touchTimer.begin(action, downTime)) {
                LogHelper.debug("AcsInput", "Already MotionEvent.ACTION_DOWN");
                return null;
            }
            // Requires a strictly positive offset. Any non-DOWN event without a prior DOWN is
            // dropped, and so is a DOWN whose remote downTime is not below current uptime.
            // Example: uptime 10,000 and downTime 4,000 give offset 6,000, and event time 4,050
            // maps to 10,050.
            if (!touchTimer.isCalibrated()) {
                LogHelper.debug("AcsInput", "Already MotionEvent.ACTION_UP");
                return null;
            }
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingerCount];
            MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[fingerCount];
            for (int i = 0; i < fingerCount; i++) {
                props[i] = createProperties(fingers[i].id);
                points[i] = createCoords(action, fingers[i].x, fingers[i].y);
            }
            // Uses the anchor from begin, not this sample's downTime, so every event in a gesture
            // shares one down time.
            long tdown = touchTimer.lastDown;
            long teven = touchTimer.latestTime(eventTime);
            // Runs after the times are computed, so the ACTION_UP event itself is still converted
            // before the anchor is cleared for the next gesture.
            touchTimer.onAction(action);
            // Coordinates go through unchanged; no view scaling or flipping happens here.
            return MotionEvent.obtain(tdown, teven, action, fingerCount, props, points, 0, 0, 1.0f, 1.0f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        }

        public TouchSample fromMotionEvent(MotionEvent event) {
            touchTimer.calibrate();
            downTime = touchTimer.toRemoteTime(event.getDownTime());
            eventTime = touchTimer.toRemoteTime(event.getEventTime());
            // getAction keeps the pointer-index bits that Android packs into pointer down and up
            // actions.
            action = event.getAction();
            fingerCount = event.getPointerCount();
            for (int i = 0; i < fingerCount; i++) {
                fingers[i].id = event.getPointerId(i);
                fingers[i].x = event.getX(i);
                fingers[i].y = event.getY(i);
            }
            return this;
        }

        @Override
        public String toString() {
            String base = String.format("%d,%d,%d,%d,%d", id, downTime, eventTime, action, fingerCount);
            StringBuilder builder = new StringBuilder(base);
            for (int i = 0; i < fingerCount; i++) {
                builder.append(",{");
                builder.append(fingers[i]);
                builder.append("}");
            }
            return builder.toString();
        }
    }

    /**
     * Holds one Clock offset per input kind; an offset of 0 means not anchored. calibrate bases
     * the offset on NTP time, begin bases it on the remote down time.
     */
    static class TimeChecker {

        final Clock clock = new Clock();
        long lastDown;
        long lastTime;

        long toLocalTime(long globalTime) {
            return clock.applyLocalOffset(globalTime);
        }

        void calibrate() {
            // The offset is set only while it is 0, so the first calibration stays in place until
            // reset.
            if (clock.getOffset() == 0) {
                synchronized (clock) {
                    clock.setOffset(Clock.getUptimeMillis() - Clock.getNtpTime());
                }
            }
        }

        void onAction(int action) {
            if (action == MotionEvent.ACTION_UP) {
                synchronized (clock) {
                    reset();
                }
            }
        }

        boolean begin(int action, long downTime) {
            if (action == MotionEvent.ACTION_DOWN) {
                synchronized (clock) {
                    // The result is false only for an ACTION_DOWN on an already anchored clock;
                    // every other action returns true without changing anything.
                    if (clock.getOffset() != 0) {
                        return false;
                    }
                    clock.setOffset(Clock.getUptimeMillis() - downTime);
                    lastDown = lastTime = clock.applyOffset(downTime);
                }
            }
            return true;
        }

        long toRemoteTime(long localTime) {
            return clock.removeOffset(localTime);
        }

        boolean isCalibrated() {
            return clock.getOffset() > 0L;
        }

        long latestTime(long eventTime) {
            eventTime = clock.applyOffset(eventTime);
            // Keeps returned times from going backwards within a gesture. Example: with lastTime
            // 10,050, an event mapping to 10,030 still returns 10,050.
            if (eventTime > lastTime) {
                lastTime = eventTime;
            }
            return lastTime;
        }

        void reset() {
            clock.setOffset(0L);
            lastTime = lastDown = 0;
        }
    }
}

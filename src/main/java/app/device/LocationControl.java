/*
 * Reads device location through a provider picked by coarse, low-power, no-cost criteria from the
 * enabled providers. Static methods serve one-off reads of the cached fix and a warm-up that
 * briefly requests updates on a worker thread when no cached fix exists. Instance methods drive
 * listener updates from JSON "open"/"close" events. The instance field locationRequested links
 * them: only an "open" sets it, and it gates both stopping updates and re-sending the cached fix.
 * The provider is chosen again on every call, so a change in which providers are enabled takes
 * effect on the next call.
 */
package app.device;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cylara.acsdk.widget.PermissionHelper;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.ExecutorHelper;
import com.cylara.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.AppConfig;

public final class LocationControl {
    private static final String TAG = "LocationControl";
    /**
     * Set when an "open" event requests updates and cleared by stopLocationUpdates, so
     * removeUpdates runs at most once per open.
     */
    private boolean locationRequested = false;

    /**
     * Returns null when there is no manager, no enabled provider fits, the provider has no cached
     * fix, or any exception is thrown, such as a SecurityException without location permission.
     */
    public static Location getLastKnownLocation() {
        try {
            LocationManager locationMgr = AppConfig.getLocationManager();
            if (locationMgr != null) {
                String provider = selectProvider(locationMgr);
                if (!TextUtils.isEmpty(provider)) {
                    return locationMgr.getLastKnownLocation(provider);
                }
            }
        } catch (Exception e) {
            LogHelper.error(TAG, e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The three log lines are only diagnostics; getBestProvider with enabledOnly true yields null
     * when no enabled provider fits, and callers treat null or empty as "no provider".
     */
    private static String selectProvider(LocationManager locationMgr) {
        LogHelper.info(TAG, "isProviderEnabled(gps) = "
                + locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER));
        LogHelper.info(TAG, "isProviderEnabled(network) = "
                + locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        LogHelper.info(TAG, "isProviderEnabled(passive) = "
                + locationMgr.isProviderEnabled(LocationManager.PASSIVE_PROVIDER));

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return locationMgr.getBestProvider(criteria, true);
    }

    public static boolean hasLocationPermission() {
        return PermissionHelper.hasPermissions(AppContextHolder.getContext(),
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Returns silently without permission, manager or provider; the background wait starts only
     * when a provider exists but has no cached fix.
     */
    public static void warmUpLocation() {
        if (!hasLocationPermission()) {
            return;
        }

        try {
            final LocationManager locationMgr = AppConfig.getLocationManager();
            if (locationMgr == null) {
                return;
            }
            String provider = selectProvider(locationMgr);
            if (!TextUtils.isEmpty(provider)) {
                Location location = locationMgr.getLastKnownLocation(provider);
                if (location == null) {
                    // Runs on the executor because waitForLocationFix blocks for up to 5 s;
                    // exceptions are caught inside the Runnable, where no caller could see them.
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                waitForLocationFix(locationMgr);
                            } catch (Exception e) {
                                LogHelper.error(TAG, e.toString());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogHelper.error(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread while listener callbacks arrive on the main looper, so calling it
     * on the main thread would stop the notify from running until the wait times out. The fix
     * found is only logged; the effect is that updates were requested for a while.
     */
    private static void waitForLocationFix(LocationManager locationMgr) {
        final Object lock = new Object();

        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A fix that arrives before the wait starts finds no waiter, and the wait then
                // runs to its 5 s timeout.
                synchronized (lock) {
                    lock.notify();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        long gpsStart = SystemClock.uptimeMillis();
        String provider = selectProvider(locationMgr);
        if (TextUtils.isEmpty(provider)) {
            return;
        }

        // Asks for updates at most every 2000 ms or 10 m, delivered on the main looper so this
        // worker thread needs no Looper of its own.
        locationMgr.requestLocationUpdates(provider, 2000, 10, listener, Looper.getMainLooper());

        // wait at most 5000ms for the first location update
        synchronized (lock) {
            try {
                lock.wait(5 * 1000);
            } catch (Exception ignored) {
            }
        }

        Location best = locationMgr.getLastKnownLocation(provider);
        // Updates are removed only after the wait, so the listener stays registered for the whole
        // window.
        locationMgr.removeUpdates(listener);
        LogHelper.info(TAG, "t=" + (SystemClock.uptimeMillis() - gpsStart) + ", getLastKnownLocation=" + best);
    }

    /**
     * The listener must be the one given to handleLocationEvent, or removeUpdates detaches
     * nothing.
     */
    public void stopLocationUpdates(LocationListener listener) {
        if (locationRequested) {
            locationRequested = false;
            AppConfig.getLocationManager().removeUpdates(listener);
            LogHelper.info(TAG, "LocationManager.removeUpdates()");
        }
    }

    /**
     * A missing "event" key makes getString throw, and the JSONException is rethrown unchecked;
     * unknown event names are ignored. For "close", a missing "activated" reads as 0, so updates
     * stop.
     */
    public void handleLocationEvent(JSONObject jsonObject, LocationListener listener) {
        try {
            String type = jsonObject.getString("event");
            int activated = jsonObject.optInt("activated");
            if (type.equals("open")) {
                LocationManager locationMgr = AppConfig.getLocationManager();
                if (locationMgr == null)
                    return;
                String provider = selectProvider(locationMgr);
                if (TextUtils.isEmpty(provider))
                    return;
                locationRequested = true;
                // This overload without a Looper delivers callbacks on the calling thread's
                // looper, so the caller needs one. Defaults are 1000 ms and 1 m when the JSON
                // omits them.
                locationMgr.requestLocationUpdates(
                        provider,
                        jsonObject.optInt("minTime", 1 * 1000),
                        jsonObject.optInt("minDistance", 1),
                        listener);
                LogHelper.info(TAG, "[requestLocationUpdates] provider=" + provider);
                // The listener gets the cached fix at once, which can be null if the provider has
                // none yet.
                listener.onLocationChanged(locationMgr.getLastKnownLocation(provider));
            } else if (type.equals("close")) {
                if (activated <= 0) {
                    stopLocationUpdates(listener);
                } else {
                    LogHelper.info(TAG, "[close] activated=" + activated);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Re-sends the cached fix, possibly null, only while updates opened by an "open" event are
     * still active.
     */
    public void deliverLastKnownLocation(LocationListener listener) {
        if (locationRequested) {
            LocationManager locationMgr = AppConfig.getLocationManager();
            if (locationMgr == null)
                return;
            String provider = selectProvider(locationMgr);
            if (TextUtils.isEmpty(provider))
                return;
            listener.onLocationChanged(locationMgr.getLastKnownLocation(provider));
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased, so the
        // original checked exception propagates unchanged; the return type only lets callers write
        // "throw".
        throw (T) thrown;
    }
}

/*
 * Static helpers for the player's network and device setup. probeMtu runs ping with a full-size,
 * don't-fragment packet and tests each output line against three parsers in turn.
 * applyNetworkSettings sends the network type from getNetworkType and the metadata from
 * collectDeviceInfo into AcsConfigEx. uploadNetworkInfo and scheduleMtuProbe run their work on the
 * shared ExecutorHelper, and saveCameraConfig writes camera capabilities to a file and hands it to
 * FeatureAdapter.
 */
package app.player;

import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.device.LocationControl;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.media.CodecCameraHelper;
import com.cylara.utils.DeviceHelper;
import com.cylara.utils.ExecutorHelper;
import com.cylara.utils.FileHelper;
import com.cylara.utils.HttpHelper;
import com.cylara.utils.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Helper collection for player lifecycle.
 */
public final class PlayerHelper {

    /**
     * Determine max safe MTU by pinging host with DF set.
     *
     * @param host host to ping
     * @return MTU or -1 if failed
     */
    public static int probeMtu(final String host) {
        // A 1472-byte payload plus 28 bytes of IPv4 and ICMP headers is a 1500-byte packet; "-M
        // do" forbids fragmenting it.
        final int DEFAULT_MTU = 1472;
        final String MTU_DF_FORMAT = "ping -c 3 -s %s -M do %s";
        final String TAG = "PlayerHelper";
        Process proc = null;
        InputStream stream = null;
        try {
            final String cmd = String.format(MTU_DF_FORMAT, DEFAULT_MTU, host);
            LogHelper.info(TAG, "[probeMTU] " + cmd);
            // The command is split on spaces into arguments, so a host containing spaces would
            // become extra arguments.
            final ProcessBuilder builder = new ProcessBuilder(cmd.split(" "));
            // Error output is merged in so that lines reporting an "mtu" value reach the parsers
            // too.
            builder.redirectErrorStream(true);
            proc = builder.start();

            stream = proc.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                LogHelper.info(TAG, line);

                // The parsers run in order ("mtu =", then "mtu=", then any echo reply), and the
                // first positive result returns at once; finally still destroys the process.
                int mtu = parseSpacedMtu(line);
                if (mtu > 0) return mtu;

                mtu = parseMtu(line);
                if (mtu > 0) return mtu;

                mtu = matchPingReply(line);
                if (mtu > 0) return mtu;
            }

            reader.close();
            // Reached only when ping's output ends without any line matching.
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (proc != null) {
                proc.destroy();
            }
            FileHelper.closeQuietly(stream);
        }
    }

    /**
     * Run the platform config call on the background executor.
     */
    public static void scheduleMtuProbe() {
        // Submits only the loadPlatformConfig call, with the config path and 2000; no ping is run,
        // and this returns before the task executes.
        ExecutorHelper.getInstance().execute(new Runnable() {
            public void run() {
                AcsConfigEx.loadPlatformConfig(
                        AppConfig.getConfigPath(),
                        2000
                );
            }
        });
    }

    /**
     * Example: "...(mtu = 1400)" leaves " 1400)", which trims to "1400)", loses the ")" and parses
     * as 1400. idx > 0 skips a token at index 0, and a parse failure prints the exception and
     * returns -1.
     */
    private static int parseSpacedMtu(String line) {
        final String TOKEN = "mtu =";
        try {
            int idx = line.lastIndexOf(TOKEN);
            if (idx > 0) {
                String value = line.substring(idx + TOKEN.length()).trim();
                if (value.endsWith(")")) {
                    value = value.substring(0, value.length() - 1);
                }
                value = value.trim();
                return Integer.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Carrier falls back to "unknown"; gps, written as longitude,latitude, falls back to
     * "0.000,0.000" when the location is null or any call fails. Other failures are rethrown
     * unchecked.
     */
    public static JSONObject collectDeviceInfo() {
        try {
            final JSONObject meta = new JSONObject();
            meta.put("model", Build.MODEL);
            meta.put("manufacturer", Build.MANUFACTURER);

            try {
                meta.put("carriers", AppConfig.getTelephonyManager().getSimOperatorName());
            } catch (Exception e) {
                meta.put("carriers", "unknown");
            }

            try {
                final Location location = LocationControl.getLastKnownLocation();
                meta.put("gps",
                        "" + location.getLongitude() + "," + location.getLatitude());
            } catch (Exception e) {
                meta.put("gps", "0.000,0.000");
            }

            meta.put("sdkVersion", AppConfig.getAppSdkVersion());
            meta.put("cpu.abi", Build.CPU_ABI);
            return meta;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: "...mtu=1400" parses as 1400; any text after the number makes Integer.valueOf
     * throw, giving -1.
     */
    private static int parseMtu(String line) {
        final String TOKEN = "mtu=";
        try {
            int idx = line.lastIndexOf(TOKEN);
            if (idx > 0) {
                String value = line.substring(idx + TOKEN.length()).trim();
                return Integer.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static void uploadNetworkInfo() {
        ExecutorHelper.getInstance().execute(new Runnable() {
            public void run() {
                // Slot 0 holds the local IP; slot 1 holds the trimmed body of a GET with a 5000
                // timeout, and stays null on a non-200 status or a null body. setAddresses is
                // called either way.
                final String[] addrs = new String[2];
                addrs[0] = DeviceHelper.getIpAddress();

                final String url = AcsPlayer.nativeString(4);
                final HttpHelper.HttpResponse resp = HttpHelper.get(
                        url, 5000
                );

                if (resp.statusCode == 200) {
                    String addr = resp.body;
                    if (addr != null) {
                        addr = addr.replace("\n", "").trim();
                        addrs[1] = addr;
                    }
                }

                AcsConfigEx.setAddresses(addrs);
            }
        });
    }

    private static int matchPingReply(String line) {
        final String TOKEN0 = "icmp_seq=";
        final String TOKEN1 = "ttl=";
        try {
            if (line.contains(TOKEN0) && line.contains(TOKEN1)) {
                // Any echo reply means the 1500-byte packet got through unfragmented, so the fixed
                // 1500 is returned.
                return 1500;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static void applyNetworkSettings() {
        try {
            final int netType = getNetworkType();
            // The network type is set only when a network was found; -1 is never passed on.
            if (netType >= 0) {
                AcsConfigEx.setNetworkType(netType);
            }

            final JSONObject meta = collectDeviceInfo();
            // If collectDeviceInfo throws, the catch below swallows it and the user agent is not
            // set.
            AcsConfigEx.setUserAgent(meta);
        } catch (Exception ignore) {
        }
    }

    public static void saveCameraConfig() {
        try {
            final JSONObject json = CodecCameraHelper.getCameraCapabilities();
            if (json != null) {
                final File cameraFile = new File(AcsConfig.getRootPath(), "camera.json");
                final FileOutputStream fos = new FileOutputStream(cameraFile);
                // getBytes uses the platform default charset; the file is fully written and closed
                // before FeatureAdapter opens it.
                fos.write(json.toString().getBytes());
                fos.close();
                FeatureAdapter.getInstance().open(2, cameraFile.getAbsolutePath(), "camera.json", 100);
            }
        } catch (Exception e) {
            LogHelper.error("PlayerHelper", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Gather current network type.
     *
     * @return 1=Wi-Fi, 0=other, -1=none
     */
    private static int getNetworkType() {
        // Returns -1 without an available active network; 1 when Wi-Fi is connected or connecting,
        // even if the active network is another type; otherwise 0.
        final ConnectivityManager cm = AppConfig.getConnectivityManager();
        final NetworkInfo activeInfo = cm.getActiveNetworkInfo();

        if (activeInfo == null || !activeInfo.isAvailable()) {
            return -1;
        }

        final NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Static helpers for a cloud-app player client: device probes (HEVC decoding, real screen size and
 * aspect class, system properties), user-facing error text, full-screen window setup, file helpers
 * and an asynchronous backup restore. The class holds shared static state: a cached HEVC probe
 * result and four JSON tables of overriding text. getErrorMessage picks a string resource by code,
 * then getLocalizedMessage chooses the region or default table by locale, and a custom table, once
 * set, replaces its base table for every lookup. The set*Config methods must run before lookups
 * for their text to apply. restoreBackupFiles works on a background thread and reports to the
 * callback from CloudAppDispatcher.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.CloudAppDispatcher;
import com.zallevan.client.player.PlayerNetClient;
import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.HttpHelper;
import com.cylara.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AppUtils {
    /**
     * Null until supportsHevcDecode first runs; after that it holds that probe's result for the
     * life of the process.
     */
    private static AtomicBoolean hevcSupportCache;
    /**
     * Base text tables keyed by error code as a string; getDefaultConfigValue and
     * getRegionConfigValue create an empty one on demand.
     */
    private static JSONObject defaultConfig;
    private static JSONObject regionConfig;
    /**
     * When non-null, these replace their base tables completely: a key missing here falls back to
     * the caller's default value, not to the base table.
     */
    private static JSONObject customConfig;
    private static JSONObject regionCustomConfig;


    public static boolean isUsOrUkRegion() {
        Context appContext = AppContextHolder.getContext();
        // Compares the locale's country code with the two literals exactly; the result decides
        // which table pair getLocalizedMessage reads.
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return "UK".equals(country) || "US".equals(country);
    }

    public static boolean isHarmonyOs() {
        try {
            // Looks up a vendor build class by reflection; on any other device the lookup throws
            // and the method returns false.
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            return "harmony".equals(method.invoke(clz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean supportsHevcDecode() {
        if (hevcSupportCache != null) {
            LogHelper.info("Utils", "=====supportHevcDecode cache ====" + hevcSupportCache.get());
            return hevcSupportCache.get();
        }
        // The cache is set to false before probing, so a failed probe is also remembered and never
        // retried.
        hevcSupportCache = new AtomicBoolean(false);
        try {
            // Support counts only if a decoder can be created and configured for a 1920x1080
            // stream; the decoder is released at once.
            MediaCodec decoder = MediaCodec.createDecoderByType("video/hevc");
            MediaFormat format = MediaFormat.createVideoFormat("video/hevc", 1920, 1080);
            decoder.configure(format, null, null, 0);
            decoder.release();
            hevcSupportCache.set(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogHelper.info("Utils", "=====supportHevcDecode ====" + hevcSupportCache.get());
        return hevcSupportCache.get();
    }

    public static int getAspectRatioType() {
        Context appContext = AppContextHolder.getContext();
        if (appContext != null) {
            return getAspectType(getScreenWidth(appContext), getScreenHeight(appContext));
        }
        LogHelper.info("Utils", " appContext is null , return default aspect");
        // Falls back to 1, the 16:9 class, when no application context is available.
        return 1;
    }

    // 3 = 20:9 or wider, 2 = 18:9, 4 = near square, 1 = 16:9
    public static int getAspectType(int width, int height) {
        // Using min and max makes the result the same in portrait and landscape.
        float min = Math.min(width, height);
        float max = Math.max(width, height);
        float sc = max / min;
        Log.i("Utils", "screenWidth=" + width + "   screenHeight==" + height + "   scale==" + sc);
        int type;
        // The limits are about 20/9 and 16/9. Example: 1080x2520 gives 2.33, class 3; 1080x2340
        // gives 2.17, class 2; 1000x1200 gives 1.2, class 4; 1200x1600 gives 1.33, class 1, as do
        // ratios from 1.3 up to about 16/9.
        if (sc >= 2.2222223f) {
            type = 3;
        } else if (sc > 1.7777778f && sc < 2.2222223f) {
            type = 2;
        } else if(sc <= 1.3f){
            type = 4;
        }else{
            type = 1;
        }
        Log.i("Utils", "aspect is  " + type);
        return type;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return -1;
        }
        // Uses the real display size, which counts system bars, not the app window size.
        DisplayMetrics displaymetrics = getRealDisplayMetrics(context);
        return displaymetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return -1;
        }
        DisplayMetrics displaymetrics = getRealDisplayMetrics(context);
        return displaymetrics.widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5 px.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    public static String getAspectRatioName() {

        // Maps each class from getAspectType to its label; any value other than 2, 3 or 4 is
        // labelled 16:9.
        int aspect = getAspectRatioType();

        if (3 == aspect) {
            return "20:9";
        } else if (2 == aspect) {
            return "18:9";
        } else if(4 == aspect){
            return "1:1";
        }else {
            return "16:9";
        }
    }

    public static int getStringResId(Context context, String key) {
        return getResourceId(context, key, "string");
    }

    public static int getResourceId(Context context, String key, String type) {
        // An empty key gives 0, the same value getIdentifier returns for a missing resource, so
        // callers need to check for 0 only.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int id = context.getResources().getIdentifier(key, type, context.getPackageName());
        return id;
    }

    public static HttpHelper.HttpResponse downloadFile(String httpUrl, String filePath, Map<String, String> headers) {
        return HttpHelper.download(httpUrl,10000, new File(filePath), headers);
    }

    public static final String getAcsVersion() {
        return AcsConfigEx.getBoxId();
    }

    public static String getErrorMessage(int code, String codeName) {
        Context context = AppContextHolder.getContext();
        String errMsg = "";

        // Codes without a case return an empty string straight away and never consult the config
        // tables.
        switch (code) {
            case 12:
                errMsg = context.getResources().getString(R.string.network_so_bad);
                break;
            case 19:
                errMsg = context.getResources().getString(R.string.unknown_error);
                break;
            case 1006:
                errMsg = context.getResources().getString(R.string.invalid_token);
                break;
            case 14:
                errMsg = context.getResources().getString(R.string.terminate_session);
                break;
            case 1005:
                errMsg = context.getResources().getString(R.string.invalid_resource_file);
                break;
            case 1001:
                errMsg = context.getResources().getString(R.string.invalid_version);
                break;
            case 1002:
                errMsg = context.getResources().getString(R.string.invalid_request);
                break;
            case 1004:
            case 1003:
                errMsg = context.getResources().getString(R.string.app_not_found);
                break;
            case 1007:
            case 1008:
                errMsg = context.getResources().getString(R.string.unknown_error);
                break;
            case -998:
                errMsg = context.getResources().getString(R.string.service_error);
                break;
            case -999:
                errMsg = context.getResources().getString(R.string.network_not_available);
                break;
            case 6:
                errMsg = context.getResources().getString(R.string.stop_streaming);
                break;
            case 2:
                errMsg = context.getResources().getString(R.string.conn_broken);
                break;
            case -991:
                errMsg = context.getResources().getString(R.string.core_fatal);
                break;
            case -992:
                errMsg = context.getResources().getString(R.string.network_so_poor);
                break;
            case -993:
                errMsg = context.getResources().getString(R.string.probe_fail);
                break;
            case -994:
            case -995:
                errMsg = context.getResources().getString(R.string.connection_heartbeat_timeout);
                break;
            case 60110014:
                errMsg = context.getResources().getString(R.string.invalid_connection);
                break;
            case 60110015:
                errMsg = context.getResources().getString(R.string.game_take_down);
                break;
            case 60110013:
                errMsg = context.getResources().getString(R.string.afk_finish);
                break;
            case 60110017:
                // Only this case uses codeName, appending it to the maintenance text when it is
                // non-empty.
                String tip = "";
                if (!TextUtils.isEmpty(codeName)) {
                    tip = " code : " + codeName;
                }
                errMsg = context.getResources().getString(R.string.game_inn_maintenance) + tip;
                break;
            case 1010:
                errMsg = context.getResources().getString(R.string.enter_maintenance);
                break;
            case 1011:
                errMsg = context.getResources().getString(R.string.duplicated_user);
                break;
            default:
                return "";
        }

        // The code, as a string, is the key into the override tables, and the resource text is the
        // fallback.
        return getLocalizedMessage(String.valueOf(code), errMsg);
    }

    public static String formatDuration(long millis) {
        try {
            // Each field takes the remainder left by the larger units. Example: 90061000 ms is 1
            // day plus 3661000 ms, so 1 hour, 1 minute and 1 second, giving "01  <day label>  01 :
            // 01 : 01".
            int dayInt = (int) (millis / (1000 * 60 * 60 * 24));
            int hourInt = (int) ((millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
            int minInt = (int) (((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60));
            int secInt = (int) ((((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
            LogHelper.info("Utils", "=======sec========="+secInt);
            StringBuffer sb = new StringBuffer();
            // The day part is added only when at least one full day has passed; hours, minutes and
            // seconds always show as two digits.
            if (dayInt != 0) {
                sb.append(String.format("%s  %s  ", String.format("%02d", dayInt),
                        AppContextHolder.getContext().getString(R.string.label_day)));
            }
            sb.append(String.format("%s : %s : %s", String.format("%02d", hourInt), String.format("%02d", minInt), String.format("%02d", secInt)));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPlatformVersion(){
        return getSystemProperty("hw_sc.build.platform.version","");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Calls the hidden SystemProperties.get(String) by reflection; an empty value or any
            // failure returns the default.
            Class spClz = Class.forName("android.os.SystemProperties");
            Method get = spClz.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(spClz, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getLocalizedMessage(String code, String value) {
        // Region tables apply only to the two countries checked in isUsOrUkRegion; every other
        // locale uses the default tables.
        if (isUsOrUkRegion()) {
            return getRegionConfigValue(code, value);
        } else {
            return getDefaultConfigValue(code, value);
        }
    }

    public static String getDefaultConfigValue(String key, String defVal) {
        if (customConfig != null) {
            return customConfig.optString(key, defVal);
        }
        if (defaultConfig == null) {
            defaultConfig = new JSONObject();
        }
        return defaultConfig.optString(key, defVal);
    }

    public static String getRegionConfigValue(String key, String defVal) {
        if (regionCustomConfig != null) {
            return regionCustomConfig.optString(key, defVal);
        }
        if (regionConfig == null) {
            regionConfig = new JSONObject();
        }
        return regionConfig.optString(key, defVal);
    }

    public static void setDefaultConfig(String config) {
        try {
            // An empty string resets the table to empty. If the JSON does not parse, the field
            // keeps its previous value.
            defaultConfig = TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRegionConfig(String config) {
        try {
            regionConfig = TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCustomConfig(String config) {
        try {
            // Unlike the base setters, an empty string sets null here, so lookups go back to
            // defaultConfig.
            customConfig = TextUtils.isEmpty(config) ? null : new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRegionCustomConfig(String config) {
        try {
            regionCustomConfig = TextUtils.isEmpty(config) ? null : new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFullScreen(Window window) {
        if (window == null) {
            return;
        }
        try {
            // Sets FLAG_FULLSCREEN first, so the status bar is hidden even if the decor view is
            // missing and the method returns early.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }
            // Hides the navigation and status bars and lays content out behind them; with
            // IMMERSIVE_STICKY, swiped-in bars show only briefly and hide again.
            int type = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            type |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            type |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            type |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            type |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            type |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(type);
            // Clears FLAG_NOT_FOCUSABLE so the window can take focus and input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restoreBackupFiles(final Bundle params) {
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... objects) {
                // Stays null unless the download succeeds; onPostExecute ignores an empty path, so
                // a failure sends only the failure callback.
                String result = null;
                PlayerNetClient netClient = new PlayerNetClient();
                netClient.setParams(params);
                try {
                    boolean isInit = AcsPlayerService.getInstance().isInitialized();
                    Context appContext = AppContextHolder.getContext();
                    String sessionId = params.getString("roomSession");
                    if (isInit) {
                        // When the player service is initialized, storage is queried first, and
                        // the loop below keeps going until checkState returns true; if it is not
                        // initialized, both steps are skipped.
                        netClient.queryBatchStorage(appContext, sessionId, params);
                        // poll until the storage reports it is ready
                        while (true) {
                            boolean is = netClient.checkState(appContext, sessionId, params);
                            if (is) {
                                break;
                            }
                        }
                    }
                    // The reply is JSON. Only code "1" counts as success, and then its data field
                    // holds the download URL.
                    String json = netClient.downloadBackupFiles(AppContextHolder.getContext(), params);
                    JSONObject jo = new JSONObject(json);
                    String code = jo.optString("code");

                    if (!"1".equals(code)) {
                        // Failures go through publishProgress as (code, message) so the callback
                        // runs on the main thread in onProgressUpdate.
                        publishProgress(code, jo.optString("message"));
                        return result;
                    }

                    String downUrl = jo.optString("data");
                    String path = params.getString("appBackupFileRestorePath");

                    HttpHelper.HttpResponse response = downloadFile(downUrl, path, new HashMap<String, String>());
                    LogHelper.info("Utils", response.statusCode + "");
                    if (HttpURLConnection.HTTP_OK == response.statusCode) {
                        File file = new File(path);
                        if (!file.exists() && file.mkdirs()) {
                            file.createNewFile();
                        }
                        if (file.exists()) {
                            // unpack, drop data/local, then repack the archive
                            String unTmpPath = file.getParent() + "/unCompress_tmp";
                            File unTmpDir = new File(unTmpPath);
                            if (!unTmpDir.exists()) {
                                unTmpDir.mkdirs();
                            }
                            FileArchive.decompress(file.getAbsolutePath(), unTmpDir);
                            deleteRecursively(new File(unTmpPath + "/data/local"));
                            // The archive is rebuilt from the temporary directory's remaining
                            // entries and written over the downloaded file at the same path.
                            FileArchive.compress(file.getAbsolutePath(), new File(unTmpPath).listFiles());
                            deleteRecursively(new File(unTmpPath));
                        }
                        LogHelper.info("Utils", "return path " + path);
                        result = path;
                    } else {
                        publishProgress(response.statusCode, "http download request failure");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An AcsPlayerException keeps its own code; any other exception is reported
                    // with the generic internal-error code.
                    int code = (e instanceof AcsPlayerException) ? ((AcsPlayerException) e).getCode() : CloudAppConst.CLOUD_APP_RET_CODE_INTERNAL_ERROR;
                    publishProgress(code, e.getMessage());
                }

                return result;
            }


            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                CloudAppClient.Callback callback = CloudAppDispatcher.getCallback();
                if (callback != null) {
                    // The callback gets a copy of the request parameters with the session entry
                    // removed. values[0] may be a String or an int, so String.valueOf handles
                    // both.
                    Bundle arg = new Bundle();
                    arg.putAll(params);
                    arg.remove("roomSession");
                    callback.onRestoreFilesDownloadFailure(arg, String.valueOf(values[0]), (String) values[1]);
                }
            }

            @Override
            protected void onPostExecute(String path) {
                // A null or empty path means failure, which was already reported through
                // onProgressUpdate.
                if (TextUtils.isEmpty(path)) {
                    LogHelper.info("Utils", "path is null");
                    return;
                }
                CloudAppClient.Callback callback = CloudAppDispatcher.getCallback();
                if (callback != null) {
                    callback.onRestoreFilesDownloadComplete(path);
                } else {
                    LogHelper.info("Utils", "callback is null");
                }
            }
        };
        task.execute();
    }

    public static void deleteRecursively(File fileOrDir) {
        if (!fileOrDir.exists()) {
            return;
        }
        if (fileOrDir.isDirectory()) {
            // Children are deleted first because a directory can only be deleted once it is empty.
            for (File child : fileOrDir.listFiles()) {
                deleteRecursively(child);
            }
        }
        fileOrDir.delete();
    }

    public static boolean writeFile(String content, String path) {
        try {
            File localFile = new File(path);
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            // Writes with the platform default charset and replaces any earlier content of the
            // file.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(path));
            osw.write(content);
            osw.close();
            return true;
        } catch (Throwable thrown) {
            // Any failure, checked or not, reaches the caller unchanged as an unchecked throw, so
            // the method returns only true.
            throw rethrow(thrown);
        }
    }

    @SuppressLint("PrivateApi")
    private static final DisplayMetrics getRealDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> display_class = Class.forName("android.view.Display");
            Method get_raw_h = display_class.getMethod("getRealMetrics", DisplayMetrics.class);
            // Display.getRealMetrics fills dm by reflection; if that call fails, the returned
            // metrics keep the default values of a new DisplayMetrics.
            get_raw_h.invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dm;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so checked exceptions pass without
        // a throws clause; the RuntimeException return type lets callers write throw rethrow(...)
        // so the compiler sees the path end.
        throw (T) thrown;
    }

}

/*
 * Takes finished .txt performance logs, zips each one on a background executor and uploads the zip
 * through ObsHelper under a path built from the launch bundle. Before the first zip is sent, an
 * info.json is uploaded describing the member, package, device type, and consumer and producer
 * data from AcsConfigEx. Zips are sent only after that upload succeeds, and nothing is uploaded
 * unless all checked bundle values are non-empty.
 */
package perflog.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.utils.FileHelper;
import com.cylara.utils.ExecutorHelper;
import com.cylara.utils.LogHelper;
import com.cylara.utils.FileZipper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class PerflogUploader {
    final Context context;

    final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH-mm-ss");

    final FileZipper zipper = new FileZipper();
    String memberId;
    String accessToken;
    String pkgs;
    String token;
    String date;
    String time;
    String obsInfoUrl;
    String devType;
    /**
     * Set once info.json has uploaded. While it is false, each uploadZipped call tries info.json
     * again first.
     */
    boolean ready;

    public PerflogUploader(Context context, Bundle params) {
        this.context = context;

        // Date and time are captured once here, so every file from this instance goes under the
        // same folder.
        date = DATE_FORMAT.format(new Date());
        time = TIME_FORMAT.format(new Date());
        devType = context.getString(R.string.devType);
        memberId = params.getString("memberId");
        accessToken = params.getString("accessToken");
        pkgs = params.getString("pkgs");
        token = params.getString("token");
        obsInfoUrl = params.getString("obsInfoUrl");

        if (isConfigComplete()) {
            AcsConfigEx.setEnableVideoPerformance(2);
        }
    }

    /**
     * With memberId m1, pkgs p, devType d and token t, this yields perf_log/m1/DATE/TIME/p/d/t/,
     * and the object name is appended to it.
     */
    private String buildObsPrefix() {
        return "perf_log/" + memberId + '/' + date + '/' + time + '/' + pkgs + '/' + devType + '/' + token + '/';
    }

    private void uploadZipped(File file, File zippedFile) {
        // If the info.json upload fails, ready stays false and this file is neither zipped nor
        // sent. The next upload call tries info.json again.
        if (!ready) {
            ready = uploadInfoJson(context);
        }

        if (ready && zipper.zipFile(file, zippedFile)) {
            uploadFile(zippedFile, zippedFile.getName());
        }
    }

    private boolean uploadInfoJson(Context context) {
        File cachedInfoFile = new File(context.getCacheDir(), "info.json");
        boolean uploaded = false;
        try {
            // Both native calls must return JSON holding a consumer or producer object. Otherwise
            // the exception is logged and false is returned.
            JSONObject consumerJSON = new JSONObject(AcsConfigEx.nativeMakeConsumer());
            JSONObject producerJSON = new JSONObject(AcsConfigEx.nativeGetPushProducer());
            JSONObject infoJSON = new JSONObject();
            infoJSON.put("memberId", memberId);
            infoJSON.put("pkg", pkgs);
            infoJSON.put("devType", devType);
            infoJSON.put("token", token);
            infoJSON.put("consumer", consumerJSON.getJSONObject("consumer"));
            infoJSON.put("producer", producerJSON.getJSONObject("producer"));

            // Removes any earlier copy before writing. The finally block deletes the file again,
            // so no copy stays in the cache.
            cachedInfoFile.delete();
            FileHelper.writeJsonToFile(cachedInfoFile, infoJSON);
            uploaded = ObsHelper.upload(obsInfoUrl, accessToken, buildObsPrefix() + "info.json", cachedInfoFile);

        } catch (Exception e) {
            LogHelper.error("PerflogUploader", e.toString());
            e.printStackTrace();
        } finally {
            cachedInfoFile.delete();
            LogHelper.info("PerflogUploader", "obsUpload(info.json) = " + uploaded);
        }

        return uploaded;
    }

    private boolean uploadFile(File file, String name) {
        boolean uploaded = false;
        try {
            uploaded = ObsHelper.upload(obsInfoUrl, accessToken, buildObsPrefix() + name, file);
        } finally {
            // The zip is deleted whether or not the upload succeeded, so a failed zip is not sent
            // again.
            file.delete();
            LogHelper.info("PerflogUploader", "obsUpload(" + name + ") = " + uploaded);
        }
        return uploaded;
    }

    /**
     * devType is not part of this check.
     */
    private boolean isConfigComplete() {
        return !TextUtils.isEmpty(memberId) &&
                !TextUtils.isEmpty(accessToken) &&
                !TextUtils.isEmpty(pkgs) &&
                !TextUtils.isEmpty(token) &&
                !TextUtils.isEmpty(obsInfoUrl);
    }

    public void upload(File file) {
        String fileName = file.getName();

        // Only .txt files are handled. replace swaps every ".txt" in the name, so perf.txt becomes
        // perf.zip in the same directory.
        if (isConfigComplete() && fileName.endsWith(".txt")) {
            File zippedFile = new File(file.getParent(), fileName.replace(".txt", ".zip"));
            ExecutorHelper.getInstance().execute(
                    () -> uploadZipped(file, zippedFile)
            );
        }
    }
}

/*
 * Throttled singleton reporter. It wraps a player profile into a log record with type,
 * environment, package, box id, session and timestamp, then hands it to
 * AcsPlayerService.sendLogAsync for upload.
 */
package com.zallevan.client.player;

import com.zallevan.client.api.CloudAppClient;
import com.cylara.acsdk.adapter.AcsConfigEx;

import org.json.JSONObject;

public class ProfileReporter {

    private long lastReportTime;
    private String packageName;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ProfileReporter instance;
    private static final JSONObject profileJson = new JSONObject();

    private ProfileReporter() {
    }

    public static ProfileReporter getInstance() {
        if (instance == null) {
            synchronized (ProfileReporter.class) {
                if (instance == null) {
                    instance = new ProfileReporter();
                }
            }
        }
        return instance;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void report(JSONObject profile) {
        // Drops any call within 5000 ms of the last accepted one. For example, calls at 0, 3000
        // and 6000 ms send only the first and the third.
        if (System.currentTimeMillis() - lastReportTime < 5000) {
            return;
        }
        lastReportTime = System.currentTimeMillis();
        try {
            // The one static object is reused, and each report overwrites the same keys.
            JSONObject json = profileJson;
            json.putOpt("type", "strm_profile");
            json.putOpt("env", PlayerNetClient.getEnv().getValue());
            json.putOpt("pkg", packageName);
            json.putOpt("boxid", AcsConfigEx.getBoxId());
            json.putOpt("profile", profile);
            json.putOpt("session", CloudAppClient.share());
            json.putOpt("@timestamp", System.currentTimeMillis());
            AcsPlayerService.getInstance().sendLogAsync(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

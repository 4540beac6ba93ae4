package com.privilin.hmcp.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusCallbackUtil {
    private StatusCallbackUtil() {
    }

    /**
     * A status report as JSON text, e.g. {"status":301,"data":"no sensor"}.
     */
    public static String getCallbackData(int status, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            // A null data removes the key, so the text becomes {"status":200} alone.
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}

// Stand-in for the UnionPay (ChinaUMS) mini-program pay SDK (com.chinaums.pppay, not served here):
// the same-package classes the in-tree SdkManager.java calls; only those members. Billing stand-in: there is no pay app here, so
// isAppInstalled() is false and a payment through it answers "client not installed" (unpaid).
package com.chinaums.pppay.miniprogram;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    public static boolean isAppInstalled(Context context) {
        return false;
    }

    /** Never reached, as no pay app is installed. */
    public static void launchApp(Context context, String key) {
        throw new IllegalStateException("no pay app here");
    }

    /** The result text handed to PayCallback: the message and, where given, the data and extra. */
    public static String buildResult(String msg, String data, String extra) {
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", msg);
            if (data != null) result.put("data", data);
            if (extra != null) result.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}

// Stand-in for the Tencent captcha SDK (com.tencent.captchasdk): no Maven artifact is known. Only the
// members the app calls. Plain stand-in: the captcha page is served by Tencent and cannot be loaded
// here, so show() answers the listener at once with ret -1001 (the captcha did not load) and gives no
// ticket.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {

    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        this.listener = listener;
    }

    /**
     * Unlike the SDK, this shows no dialog and answers the listener within show().
     */
    @Override
    public void show() {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret", -1001);
            result.put("info", "captcha is not available here");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onVerifyCallback(result);
    }
}

// Stand-in for the Tencent captcha SDK (com.tencent.captchasdk): the answer of the captcha dialog.
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}

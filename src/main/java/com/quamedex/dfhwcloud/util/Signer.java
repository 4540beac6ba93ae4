package com.quamedex.dfhwcloud.util;

/**
 * Signs the WebSocket heartbeat: the MD5 of the "session_id=...&timestamp=...&appsecret=..."
 * string.
 */
public class Signer {

    public static String sign(String signStr) {
        // The result is 32 lowercase hex digits; the order of fields in signStr changes it.
        return Md5Util.md5(signStr);
    }
}

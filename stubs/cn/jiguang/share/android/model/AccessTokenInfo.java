// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The token of a finished sign-in; plain
// stand-in (it signs in nowhere, so it never makes one itself).
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
    private final String token;
    private final String openid;

    public AccessTokenInfo(String token, String openid) {
        this.token = token;
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }
}

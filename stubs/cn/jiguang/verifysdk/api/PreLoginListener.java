// Stand-in for JVerification (cn.jiguang.sdk:jverification): not served here. The answer to preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}

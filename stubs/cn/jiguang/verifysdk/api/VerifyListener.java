// Stand-in for JVerification (cn.jiguang.sdk:jverification): not served here. The answer to loginAuth:
// a code, the token or the error text, and the carrier.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

// Stand-in for JVerification (cn.jiguang.sdk:jverification): not served here. The answer to init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}

// Stand-in for JVerification (cn.jiguang.sdk:jverification): not served here. One privacy link of the
// auth page; plain stand-in, no auth page is shown.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {

    public PrivacyBean(String name, String url, String separator) {
    }
}

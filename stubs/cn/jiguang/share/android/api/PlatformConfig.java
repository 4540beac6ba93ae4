// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The app ids of the share platforms;
// plain stand-in, it reaches no platform.
package cn.jiguang.share.android.api;

public class PlatformConfig {

    /**
     * Both ids are dropped here, unlike JShare.
     */
    public PlatformConfig setQQ(String appId, String appKey) {
        return this;
    }

    public PlatformConfig setWechat(String appId, String appSecret) {
        return this;
    }
}

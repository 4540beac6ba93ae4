// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The platform a result is about;
// plain stand-in.
package cn.jiguang.share.android.api;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 2;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

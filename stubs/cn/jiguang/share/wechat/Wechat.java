// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The name of the Wechat platform.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}

// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The name of the QZone platform.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}

// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The name of the QQ platform.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}

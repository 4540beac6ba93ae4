// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. The data of a finished sign-in; plain
// stand-in.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}

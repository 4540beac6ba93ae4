// Stand-in for JCore (cn.jiguang.sdk:jcore, under JPush): not served here, and it loads native code.
// Only the member the app calls; plain stand-in, there is no JCore service to wake.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void setWakeEnable(Context context, boolean enable) {
    }
}

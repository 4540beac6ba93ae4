// Stand-in for JPush (cn.jiguang.sdk:jpush): not served here. The notification style the app sets;
// plain stand-in, no push notifications arrive here.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}

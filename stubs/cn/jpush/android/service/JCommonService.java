// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush, jcore): not served here, and JCore loads native code.
// Base of the app's PushService, the service JCore binds for its long connection. Plain stand-in: there
// is no push connection, so it offers no binder.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for the merchant-assist library (com.shenma.merchantassist; no file of it is in the tree and
// no registry serves it). Only the members the app calls. Plain stand-in: the remote login assist it starts runs
// on the library's side with the helper; here none is started, and stopping is a no-op.
package com.shenma.merchantassist;

import android.content.Context;
import android.util.Log;

public class AssistUtils {

    private static final String TAG = "AssistUtils";

    public static void start(Context context, String baseUrl, int channel, String version, String appId,
                             String unlockCode, String helperId) {
        Log.i(TAG, "login assist is not available here (stand-in); helper " + helperId);
    }

    public static void setStop() {
    }
}

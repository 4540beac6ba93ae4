// Stand-in for the virtual-box SDK (app.dofunbox; no file of it is in the tree and no registry serves
// it): it installs and runs games inside a virtual app space, a whole host engine that cannot run here.
// Only the members the app calls. Plain stand-in: no game is ever in the box, so install and launch
// answer failure, and the kill and clean-up calls have nothing to do.
package app.dofunbox;

import android.content.Context;

public class BoxSDK {

    /** The answer to an install or a launch: success, a message, and a status code. */
    public interface ResultCallback {
        void onResult(boolean success, String msg, int code);
    }

    public static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "virtual box is not available here";
    private static final BoxSDK INSTANCE = new BoxSDK();

    public static BoxSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInstalledGame(String packageName) {
        return false;
    }

    public void installPackage(Context context, String packageName, ResultCallback callback) {
        callback.onResult(false, MSG_UNAVAILABLE, CODE_UNAVAILABLE);
    }

    public void launchAppPackage(Context context, String packageName, ResultCallback callback) {
        callback.onResult(false, MSG_UNAVAILABLE, CODE_UNAVAILABLE);
    }

    public void killAppByPkg(String packageName) {
    }

    public void killAllApps() {
    }

    public void deleteLoginData(Context context, String packageName) {
    }
}

// Stand-in for the virtual-box SDK (app.dofunbox; no file of it is in the tree and no registry serves
// it): it installs and runs games inside a virtual app space, a whole host engine that cannot run here.
// Only the members the app calls. Plain stand-in: the box holds the games copied into it (only an app
// the device has can be copied), and launching one starts that app's own launcher activity; the kill
// and clean-up calls have nothing to do, since no game runs inside a box here.
package app.dofunbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BoxSDK {

    /** The answer to an install or a launch: success, a message, and a status code. */
    public interface ResultCallback {
        void onResult(boolean success, String msg, int code);
    }

    public static final int CODE_OK = 0;
    public static final int CODE_NOT_FOUND = -1;
    private static final BoxSDK INSTANCE = new BoxSDK();

    private final Set<String> games = ConcurrentHashMap.newKeySet();

    public static BoxSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInstalledGame(String packageName) {
        return games.contains(packageName);
    }

    /** Copies the device's app into the box. */
    public void installPackage(Context context, String packageName, ResultCallback callback) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onResult(false, "app not installed: " + packageName, CODE_NOT_FOUND);
            return;
        }
        games.add(packageName);
        callback.onResult(true, "installed", CODE_OK);
    }

    public void launchAppPackage(Context context, String packageName, ResultCallback callback) {
        Intent launch = games.contains(packageName) ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launch == null) {
            callback.onResult(false, "not in the box: " + packageName, CODE_NOT_FOUND);
            return;
        }
        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        callback.onResult(true, "launched", CODE_OK);
    }

    public void killAppByPkg(String packageName) {
    }

    public void killAllApps() {
    }

    public void deleteLoginData(Context context, String packageName) {
    }
}

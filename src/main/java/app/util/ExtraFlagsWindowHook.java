package app.util;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

import app.util.WindowFlagsHook;

/**
 * Sets additional window flags through reflection.
 */
public class ExtraFlagsWindowHook implements WindowFlagsHook {

    @Override
    public void applyFlags(Activity activity) {
        // Any failure, including the method being absent on this platform build, is swallowed so
        // the activity still starts without the extra flags.
        try {
            // Reflection call to 'addExtraFlags(I)V' in android.view.Window
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", Integer.TYPE);
            addExtraFlags.invoke(activity.getWindow(), 0x700);
        } catch (Exception ignore) {
            // intentionally ignored
        }
    }
}

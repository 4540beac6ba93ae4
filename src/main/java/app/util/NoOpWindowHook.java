/*
 * Implements WindowFlagsHook with an applyFlags that leaves the activity's window unchanged.
 */
package app.util;

import android.app.Activity;

import app.util.WindowFlagsHook;

/**
 * No-op window configuration hook.
 */
public class NoOpWindowHook implements WindowFlagsHook {

    @Override
    @Deprecated
    public void applyFlags(Activity activity) {
        // no-op
    }
}

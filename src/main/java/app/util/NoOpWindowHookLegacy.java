/*
 * Implements WindowFlagsHook; applyFlags does nothing, so the window keeps its flags.
 */
package app.util;

import android.app.Activity;

import app.util.WindowFlagsHook;

/**
 * No-op window configuration hook.
 */
public class NoOpWindowHookLegacy implements WindowFlagsHook {

    @Override
    @Deprecated
    public void applyFlags(Activity activity) {
        // no-op
    }
}

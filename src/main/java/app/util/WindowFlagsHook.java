package app.util;

import android.app.Activity;

/**
 * Hook that sets window flags of a player activity.
 */
public interface WindowFlagsHook {

    void applyFlags(Activity activity);
}

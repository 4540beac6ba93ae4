package com.baidu.idl.face.platform.ui.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures for the liveness pages.
 */
public class DeviceUtil {
    private static final int TITLE_BAR_DP = 44;

    /**
     * Height of the title bar drawn under the status bar: the status bar height plus 44dp, in
     * pixels.
     */
    public static int getTitlebar(Context context) {
        Resources resources = context.getResources();
        int statusBarHeight = 0;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such dimension; the status bar then counts as
        // 0.
        if (id > 0) {
            statusBarHeight = resources.getDimensionPixelSize(id);
        }
        // A 72 px status bar at density 3 gives 72 + round(44 × 3) = 204 px.
        return statusBarHeight + Math.round(TITLE_BAR_DP * resources.getDisplayMetrics().density);
    }
}

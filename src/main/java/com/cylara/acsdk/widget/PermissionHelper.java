package com.cylara.acsdk.widget;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks of the player SDK.
 */
public final class PermissionHelper
{
    private PermissionHelper()
    {
    }

    /**
     * True when any of the permissions is granted; false for a null context.
     */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        if (context == null)
        {
            return false;
        }
        // With no permissions given the loop does not run and the result is false.
        for (String permission : permissions)
        {
            // One granted permission is enough; the others are not checked.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
        }
        return false;
    }
}

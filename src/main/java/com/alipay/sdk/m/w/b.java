package com.alipay.sdk.m.w;

import java.io.File;

public final class b
{
    /**
     * Any throwable from the first lookup is swallowed, and value keeps its initial "" before the
     * fallback check.
     */
    public static String a(final String s) {
        String value = "";
        try {
            value = f_2.a(s);
        }
        catch (Throwable t) {}
        // Fall back to the file under .SystemConfig when no value was found
        if (com.alipay.sdk.m.u.a.a(value)) {
            value = c.a(".SystemConfig" + File.separator + s);
        }
        return value;
    }
}

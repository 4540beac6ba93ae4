/*
 * Forwards report-data requests to native code, loading its library during class initialization.
 */
package com.dev.safereport;

public class MainActivity {
    public static native  String getReportData(String ak);

    public static String loadReportData(String ak) {
        return getReportData(ak);
    }

    static {
        // Without this load, native calls throw UnsatisfiedLinkError.
        System.loadLibrary("safereport");
    }
}

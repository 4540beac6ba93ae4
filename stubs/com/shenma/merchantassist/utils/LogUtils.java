// Stand-in for the merchant-assist library (com.shenma.merchantassist; no file of it is in the tree and
// no registry serves it). Only the members the app calls. Whether the library logs; nothing to log here.
package com.shenma.merchantassist.utils;

public class LogUtils {

    public static void setDebug(boolean debug) {
    }
}

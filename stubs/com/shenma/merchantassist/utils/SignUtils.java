// Stand-in for the merchant-assist library (com.shenma.merchantassist; no file of it is in the tree and
// no registry serves it). Only the members the app calls. The time stamp of a signed request, in seconds.
package com.shenma.merchantassist.utils;

public class SignUtils {

    public static String getTimetampwx() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

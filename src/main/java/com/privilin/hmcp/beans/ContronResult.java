package com.privilin.hmcp.beans;

/**
 * Result of a control request: the package of the app now in control.
 */
public class ContronResult {
    /**
     * Gson fills this from the message's "pkgName"; it is null when the key is missing.
     */
    public String pkgName;
}

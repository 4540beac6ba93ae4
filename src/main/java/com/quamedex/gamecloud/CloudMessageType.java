package com.quamedex.gamecloud;

/**
 * Kinds of message the cloud phone sends about its VPN.
 */
public enum CloudMessageType {
    /**
     * VPN_SUCCESS only for status 1; every other status gives VPN_FAILURE.
     */
    VPN_SUCCESS,
    VPN_FAILURE
}

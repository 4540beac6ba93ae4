/*
 * Receives events from the liveness fragments: consent accepted, protocol link tapped, check
 * result, and timeout.
 */
package com.baidu.idl.face.platform.ui.callback;

public interface OnLivenessCheckCallback {

    void onLivenessAuth();

    void onLivenessCheckStatus(final boolean success, final String message, final int verifyWay, final String extra);

    void onLivenessCheckTimeout();

    void onLivenessProtocol(final int protocolType);
}

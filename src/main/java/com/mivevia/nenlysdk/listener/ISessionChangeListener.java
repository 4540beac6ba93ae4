/*
 * Receives a session id string through its one onChange callback.
 */
package com.mivevia.nenlysdk.listener;

public interface ISessionChangeListener {
    public void onChange(String sessionId);
}

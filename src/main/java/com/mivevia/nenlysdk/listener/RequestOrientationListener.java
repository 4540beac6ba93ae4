/*
 * Receives an orientation, passed as a string, through one callback.
 */
package com.mivevia.nenlysdk.listener;

public interface RequestOrientationListener {
    public void requestOrientation(String orientation);
}

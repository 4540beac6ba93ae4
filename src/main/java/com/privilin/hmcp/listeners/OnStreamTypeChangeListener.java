package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.SwitchStreamTypeData;

/**
 * Told when the stream of a view switches type.
 */
public interface OnStreamTypeChangeListener {
    void onChange(SwitchStreamTypeData data);
}

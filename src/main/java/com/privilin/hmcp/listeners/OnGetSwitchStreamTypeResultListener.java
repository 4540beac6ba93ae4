package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;

public interface OnGetSwitchStreamTypeResultListener {
    /**
     * Gets the answer to getSwitchStreamTypeResult(), parsed from a "streamType" message.
     */
    void getSwitchStremTypeResult(GetSwitchStreamTypeResult result);
}

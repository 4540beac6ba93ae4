package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.ContronResult;

public interface OnGetContronResultListener {
    /**
     * Gets the answer to a control request; pkgName names the app now in control.
     */
    void getContronResult(ContronResult contronResult);
}

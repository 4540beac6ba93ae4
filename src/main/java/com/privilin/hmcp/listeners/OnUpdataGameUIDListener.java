package com.privilin.hmcp.listeners;

public interface OnUpdataGameUIDListener {
    /**
     * isSameApk tells whether the app stays the same after the update; fail gives the reason.
     */
    void success(boolean isSameApk);

    void fail(String msg);
}

package com.privilin.hmcp.beans;

/**
 * Answer to a stream-type request: how the app is pooled ("PooledWithRestart",
 * "PooledWithoutRestart" or "NotPooled") and the address of the new stream.
 */
public class GetSwitchStreamTypeResult {
    /**
     * Kept as text here. SwitchStreamTypeData carries the same pooling as 1, 2 or 3.
     */
    public String apkType;
    public String addressInfo;
}

package com.privilin.hmcp;

/**
 * Holds the id of the cloud instance that is playing.
 */
public final class HmcpManager {
    private static final HmcpManager INSTANCE = new HmcpManager();
    private volatile String cloudId;

    private HmcpManager() {
    }

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}

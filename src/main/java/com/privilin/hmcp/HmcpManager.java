package com.privilin.hmcp;

/**
 * Holds the id of the cloud instance that is playing, and the cloud's socket addresses. The system
 * property cloud.server (an http URL) points the cloud host at another server; unset, the literal stands.
 */
public final class HmcpManager {
    private static final HmcpManager INSTANCE = new HmcpManager();
    /**
     * volatile because play() of any view writes it and delayed tasks read it. All views share
     * this one value, and the last one set wins.
     */
    private volatile String cloudId;

    private HmcpManager() {
    }

    private static String host() {
        // The property is read on each call, so a change applies to the next URL. The first "http"
        // is the scheme: https becomes wss, and http becomes ws.
        return System.getProperty("cloud.server", "https://hmcp.cloudplay.example").replaceFirst("http", "ws");
    }

    public String screenUrl(String cloudId, String token) {
        return host() + "/hmcp/screen?cid=" + cloudId + "&token=" + token;
    }

    public String inputUrl(String cloudId, String token) {
        return host() + "/hmcp/input?cid=" + cloudId + "&token=" + token;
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

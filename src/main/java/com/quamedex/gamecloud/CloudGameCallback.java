package com.quamedex.gamecloud;

/**
 * Events of one cloud-phone game started through CloudGameSdk.
 */
public interface CloudGameCallback {
    /**
     * The player left the game.
     */
    void onGameExit();

    /**
     * The game could not be started; errorCode 100010 means the start timed out.
     */
    void onGameStartFailure(int errorCode, String msg);

    /**
     * The cloud phone was opened.
     */
    void onGameCloudOpenSuccess();

    /**
     * The game runs: its package, the device id and the cloud phone id.
     */
    void onGameStartSuccess(String pkg, String deviceId, String phoneId);

    /**
     * The game ended unexpectedly.
     */
    void onTerminated();

    /**
     * The VPN of the cloud phone came up (with its address) or failed.
     */
    void onCloudMessage(CloudMessageType type, String vpnIp);
}

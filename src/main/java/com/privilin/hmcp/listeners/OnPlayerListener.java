package com.privilin.hmcp.listeners;

/**
 * Events of a cloud-play view: scene changes and status reports (JSON texts) and messages from
 * the app in the cloud.
 */
public interface OnPlayerListener {
    /**
     * sceneMessage is JSON text, e.g. {"status":200,"data":...} or an object with a sceneId.
     */
    void onSceneChanged(String sceneMessage);

    /**
     * The text arrives as received and may not be JSON.
     */
    void onMessage(String message);
}

package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.listeners.OnPlayerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the player listener that a scene of the session was reached, as a JSON text with the
 * scene id ("sceneId") and its values.
 */
public final class SendSceneState {
    private SendSceneState() {
    }

    /**
     * Reports the end of the speed test with the measured speed. A null listener is skipped.
     */
    public static void speedTestCompleted(Context context, OnPlayerListener listener, float speed) {
        // With no listener there is nobody to tell, so the JSON is not even built.
        if (listener == null) {
            return;
        }
        JSONObject scene = new JSONObject();
        try {
            scene.put("sceneId", "speedTestCompleted");
            scene.put("speed", speed);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        listener.onSceneChanged(scene.toString());
    }
}

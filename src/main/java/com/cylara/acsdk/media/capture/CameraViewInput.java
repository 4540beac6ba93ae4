package com.cylara.acsdk.media.capture;

import android.view.MotionEvent;
import android.view.View;

import com.cylara.acsdk.media.BaseStage;
import com.cylara.acsdk.media.Consumer;

import app.perf.frame.ViewEventListener;

/**
 * Tail of the camera chain: the view that shows the camera. Its touches go to the UI callback
 * (which focuses the camera there); samples reaching it are not handled.
 */
public final class CameraViewInput extends BaseStage implements View.OnTouchListener {
    private ViewEventListener uiCallback;
    private View cameraView;

    public CameraViewInput() {
        super("CameraViewInput", 2, null);
        handlers.put("setUICallback", new Consumer() {
            @Override
            public void accept(Object arg) {
                uiCallback = arg instanceof ViewEventListener ? (ViewEventListener) arg : null;
            }
        });
        handlers.put("bindCameraView", new Consumer() {
            @Override
            public void accept(Object arg) {
                // The old view stops forwarding touches before the new one is bound. A non-View
                // argument just unbinds.
                if (cameraView != null) {
                    cameraView.setOnTouchListener(null);
                }
                cameraView = arg instanceof View ? (View) arg : null;
                if (cameraView != null) {
                    cameraView.setOnTouchListener(CameraViewInput.this);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (uiCallback != null) {
            uiCallback.onTouch(v, event);
        }
        // Always consumed, so the view also receives the rest of the gesture, including the
        // ACTION_UP that focuses the camera.
        return true;
    }

    @Override
    public boolean process(Object frame) {
        // Samples reaching this tail stage are not handled.
        return false;
    }
}

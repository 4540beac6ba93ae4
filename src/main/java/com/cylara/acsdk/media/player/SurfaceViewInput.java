/*
 * Takes touch and key input from a bound SurfaceView and reports the view size to the input layer.
 * It produces no media, so process always returns false. Commands through handlers bind the view,
 * set a UI callback and set the orientation mode. The mode decides how the view size becomes the
 * window size sent to FeatureAdapter, both on bind and on each surface change.
 */
package com.cylara.acsdk.media.player;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.media.BaseStage;
import com.cylara.acsdk.media.Consumer;

import app.player.AppConfig;
import app.perf.frame.ViewEventListener;

public final class SurfaceViewInput extends BaseStage implements SurfaceHolder.Callback, View.OnTouchListener {
    private final AcsInputEx keyListener = new AcsInputEx();
    /**
     * Read once when the stage is built; a later change in AppConfig has no effect.
     */
    private final boolean forwardTouch = !AppConfig.getInstance().isTouchConsumed();

    private SurfaceView surfaceView;
    private ViewEventListener uiCallback;
    /**
     * Stays -1 until setOrientation delivers a positive value, so applySize does nothing before
     * then.
     */
    private int orientationMode = -1;

    public SurfaceViewInput() {
        super("SurfaceViewInput", 2, null);
        registerCallbacks();
    }

    private void applySize(int width, int height) {
        // Mode 1 puts the smaller side in width and unlocks rotation; mode 2 puts the larger side
        // in width and locks it. For example, 1080x1920 in mode 2 sets the window to 1920x1080.
        // Any other mode changes nothing.
        if (orientationMode == 1) {
            AcsInputEx.updateRotationLock(false);
            int inputWidth = width > height ? height : width;
            int inputHeight = width <= height ? height : width;
            FeatureAdapter.getInstance().setWindow(inputWidth, inputHeight);
        } else if (orientationMode == 2) {
            AcsInputEx.updateRotationLock(true);
            int inputWidth = width > height ? width : height;
            int inputHeight = width > height ? height : width;
            FeatureAdapter.getInstance().setWindow(inputWidth, inputHeight);
        }
    }

    private void attachView(View view) {
        if (view instanceof SurfaceView) {
            if (view != surfaceView) {
                // Detaching the old view clears its holder callback and both listeners before the
                // new view takes them.
                attachView(null);
                surfaceView = (SurfaceView) view;
                surfaceView.getHolder().addCallback(this);
                surfaceView.setOnKeyListener(keyListener);
                surfaceView.setOnTouchListener(this);
                // The size is reported at once because surfaceChanged fires only on later changes.
                AcsInput.setViewSize(surfaceView.getWidth(), surfaceView.getHeight());
                applySize(surfaceView.getWidth(), surfaceView.getHeight());
            }
        } else if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView.setOnKeyListener(null);
            surfaceView.setOnTouchListener(null);
            surfaceView = null;
        }
    }

    private void registerCallbacks() {
        handlers.put("setUICallback", new Consumer() {
            @Override
            public void accept(Object arg) {
                if (arg instanceof ViewEventListener) {
                    uiCallback = (ViewEventListener) arg;
                } else {
                    uiCallback = null;
                }
            }
        });
        handlers.put("setOrientation", new Consumer() {
            @Override
            public void accept(Object arg) {
                if (arg instanceof Integer) {
                    // Only the low byte counts, as in OrientedVideoPlayer. Zero and the current
                    // mode are ignored.
                    final int newValue = 0xff & (int) arg;
                    if (newValue > 0 && newValue != orientationMode) {
                        orientationMode = newValue;
                        if (surfaceView != null) {
                            applySize(surfaceView.getWidth(), surfaceView.getHeight());
                        }
                    }
                }
            }
        });
        handlers.put("bindVideoView", new Consumer() {
            @Override
            public void accept(Object arg) {
                if (arg instanceof View) {
                    attachView((View) arg);
                } else {
                    attachView(null);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The UI callback sees every touch, whether or not the touch is forwarded.
        if (uiCallback != null) {
            uiCallback.onTouch(v, event);
        }
        // Without forwarding, the touch is consumed here by returning true.
        return forwardTouch ? keyListener.onTouch(v, event) : true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AcsInput.setViewSize(width, height);
        applySize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean process(Object arg) {
        return false;
    }
}

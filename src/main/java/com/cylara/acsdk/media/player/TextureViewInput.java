/*
 * Connects a TextureView's key and touch events to the input layer and keeps the window size sent
 * to FeatureAdapter matching the current orientation. The stage is driven through three named
 * handlers: "setUICallback" stores an optional touch observer, "setOrientation" records the
 * orientation and reapplies the size, and "bindVideoView" attaches or detaches the view. Each
 * touch goes first to the observer, then to keyInput unless the config blocks touch. process never
 * handles data.
 */
package com.cylara.acsdk.media.player;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import app.player.AppConfig;
import app.perf.frame.ViewEventListener;
import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.media.BaseStage;
import com.cylara.acsdk.media.Consumer;

public final class TextureViewInput extends BaseStage implements View.OnTouchListener {
    private final AcsInputEx keyInput = new AcsInputEx();
    /**
     * Read once at construction; when touch is blocked, onTouch consumes every event without
     * forwarding it.
     */
    private final boolean forwardTouch = !AppConfig.getInstance().isTouchBlocked();
    /**
     * -1 means no orientation yet, so applySize changes nothing until setOrientation supplies a
     * positive value.
     */
    private int orientation = -1;
    private TextureView textureView;
    private ViewEventListener uiCallback;

    public TextureViewInput() {
        super("TextureViewInput", 2, null);
        registerCallbacks();
    }

    /**
     * Orders the sides by orientation: a 1920x1080 view gives a 1080x1920 window in portrait and a
     * 1920x1080 window in landscape; any other orientation value leaves the window unchanged.
     */
    private void applySize(int w, int h) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AcsInputEx.updateRotationLock(false);
            int viewWidth = Math.min(w, h);
            int viewHeight = Math.max(w, h);
            FeatureAdapter.getInstance().setWindow(viewWidth, viewHeight);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AcsInputEx.updateRotationLock(true);
            int viewWidth = Math.max(w, h);
            int viewHeight = Math.min(w, h);
            FeatureAdapter.getInstance().setWindow(viewWidth, viewHeight);
        }
    }

    private void registerCallbacks() {
        handlers.put("setUICallback", new Consumer() {
            @Override
            public void accept(Object o) {
                if (o instanceof ViewEventListener) {
                    uiCallback = (ViewEventListener) o;
                } else {
                    uiCallback = null;
                }
            }
        });

        handlers.put("setOrientation", new Consumer() {
            @Override
            public void accept(Object o) {
                if (o instanceof Integer) {
                    // Only the low byte counts, so 0x102 becomes 2 (landscape); zero or an
                    // unchanged value is ignored.
                    int orientation = (int) o & 0xFF;
                    if (orientation > 0 && orientation != TextureViewInput.this.orientation) {
                        TextureViewInput.this.orientation = orientation;
                        // With no view bound, the size is applied later when bindView attaches
                        // one.
                        if (textureView != null) {
                            applySize(textureView.getWidth(), textureView.getHeight());
                        }
                    }
                }
            }
        });

        handlers.put("bindVideoView", new Consumer() {
            @Override
            public void accept(Object o) {
                if (o instanceof View) {
                    bindView((View) o);
                } else {
                    bindView(null);
                }
            }
        });
    }

    public void bindView(View view) {
        if (view instanceof TextureView) {
            if (view != textureView) {
                // Detaches the previous view's listeners first so the old view stops feeding
                // input.
                bindView(null);
                textureView = (TextureView) view;
                textureView.setOnKeyListener(keyInput);
                textureView.setOnTouchListener(this);
                // Sizes are read at bind time, so a view not yet laid out reports 0x0.
                AcsInput.setViewSize(textureView.getWidth(), textureView.getHeight());
                applySize(textureView.getWidth(), textureView.getHeight());
            }
        } else if (textureView != null) {
            textureView.setOnKeyListener(null);
            textureView.setOnTouchListener(null);
            textureView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //notify ui callback about the raw event
        if (uiCallback != null) {
            uiCallback.onTouch(v, event);
        }

        // Returning true consumes the event even when it is not forwarded.
        return forwardTouch ? keyInput.onTouch(v, event) : true;
    }

    @Override
    public boolean process(Object data) {
        return false;
    }
}

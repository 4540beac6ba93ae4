/*
 * Routes gamepad input to a byte callback. Each key or generic motion event is first offered to a
 * GamepadMapping, which may turn it into synthetic touch events that come back through
 * onTouchMotionEvent. Events the mapping does not consume are encoded raw. All encodings share one
 * buffer that is handed to the callback and overwritten by the next event, so a callback that
 * keeps the bytes must copy them.
 */
package com.ixdevia.client.playerextra.gamepad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public final class GamepadHandler implements GamepadMapping.TouchListener {

    private static final String TAG = "GamepadHandler";

    public interface Callback {
        void onInputEvent(byte[] data, int len);
    }

    private Callback mCallback;
    private byte[] mEventsBuffer;

    private GamepadMapping mGamepadMapping;

    public GamepadHandler(Context context, String gameName, Callback cb) {
        mCallback = cb;
        // 1024 bytes is far more than the largest fixed record; a touch record grows by 9 bytes
        // per pointer, and the mapping uses at most 8 pointers.
        mEventsBuffer = new byte[1024];
        mGamepadMapping = new GamepadMapping(context, gameName, this);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (null == mCallback) {
            return false;
        }

        // While the mapping file is still loading, the mapping has no items and declines every
        // event, so events go out raw until parsing finishes.
        if (mGamepadMapping.handleMotionEvent(event)) {
            return true;
        }

        int len = MotionEventEncoder.encodeMotionEvent(mEventsBuffer, 0, event);
        mCallback.onInputEvent(mEventsBuffer, len);

        return true;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (null == mCallback) {
            return false;
        }

        int keyCode = event.getKeyCode();
        if (mGamepadMapping.handleKeyEvent(event)) {
            return true;
        } else if (KeyEvent.isGamepadButton(keyCode)) {
            int len = MotionEventEncoder.encodeKeyEvent(mEventsBuffer, 0, event);
            mCallback.onInputEvent(mEventsBuffer, len);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchMotionEvent(MotionEvent event, int width, int height) {
        // The mapping passes a null event when it cannot build a consistent touch event, so that
        // case is dropped here.
        if (event == null || mCallback == null) {
            return;
        }

        int len = MotionEventEncoder.encodeTouchEvent(mEventsBuffer, 0, event, 0, 0, width, height);
        mCallback.onInputEvent(mEventsBuffer, len);
    }

    public void release() {
        mGamepadMapping.clear();
    }
}

/*
 * Turns touch events on the video area into text messages sent over the stream connection, in the
 * form touch>Touch action:id,x,y, with several id,x,y groups for a move. Coordinates are scaled to
 * stream pixels by the ratios the container sets. A map of active pointers holds each pointer's
 * last sent position, so downs, moves and ups stay paired and unchanged moves are not sent. When a
 * TouchEventListener is set, it takes over every event and bypasses this encoding.
 */
package com.mivevia.nenlysdk.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.util.LogUtils2;
import com.mivevia.streaming.StreamingConnection;

import java.util.HashMap;
import java.util.Map;

/**
 *  发送触摸事件
 */
public class MiveviaSurfaceTouchView extends View {

    private static final String TAG = MiveviaSurfaceTouchView.class.getSimpleName();


    private TouchEventListener touchEventListener;

    /**
     * Maps pointer id to its last sent position in stream pixels. Entries are added on down and
     * removed on up or cancel.
     */
    private Map<Integer, Point> activePointers;
    // pointer id and its corresponding position

    private StreamingConnection dataChannel;

    /**
     * Stream pixels per local pixel, set by the container whenever it refits. Both start at 0,
     * which maps every coordinate to 0 until setRatio is called.
     */
    private float ratioX;
    private float ratioY;

    /**
     * Reused for each event and cleared at the start of onTouchEvent, so events must arrive on one
     * thread, as view touch events do on the UI thread.
     */
    private final StringBuilder eventBuilder = new StringBuilder();

    private final String actionStart = "start";
    private final String actionMove = "move";
    private final String actionEnd = "end";
    private final String touchPrefix = "touch>Touch ";

    /**
     * Updated on every event, including events the listener handles and events that arrive with no
     * connection.
     */
    private long lastTouchTimeStamp = 0;

    public MiveviaSurfaceTouchView(Context context) {
        super(context);
        activePointers = new HashMap<>();
        setupFocus();
    }

    /**
     * Rounds to the nearest value for non-negative input: 100.4 * 0.8 + 0.5 = 80.82, truncated to
     * 80.
     */
    private int scaleCoordinate(float x, float ratio) {
        return (int) (x * ratio + 0.5);
    }

    private String formatPoint(int pointerId, int x, int y) {
        return pointerId + "," + x + "," + y;
    }

    private void setupFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setRatio(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        LogUtils2.logDebug(TAG, "Ratio: " + ratioX + "x" + ratioY);
    }

    public long getLastTouchTimeStamp() {
        return lastTouchTimeStamp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.lastTouchTimeStamp = System.currentTimeMillis();
        // A listener takes the whole event: nothing is tracked or sent, and its return value
        // becomes the result.
        if (touchEventListener != null) {
            return touchEventListener.handleTouch(event);
        }

        // Without a connection the event is consumed but not tracked. A pointer that went down
        // during that time is unknown to later moves and ups, which only log errors.
        if (MiveviaCloudGamingHelper.getHelper().getPeerConnectionController() == null) {
            return true;
        }
        if (MiveviaCloudGamingHelper.getHelper().getPeerConnectionController().getConnection() == null) {
            return true;
        }

        // Cached in the field so the cancel branch can send through it.
        this.dataChannel = MiveviaCloudGamingHelper.getHelper().getPeerConnectionController().getConnection();

        boolean isEventValid = false;

        int pointerCount = event.getPointerCount();

        /**
         *   touch>Touch start:id,x,y
         *   touch>Touch move:id,x,y:id,x,y
         *   touch>Touch end:id,x,y
         **/

        eventBuilder.setLength(0);
        eventBuilder.append(touchPrefix);


        // The action index names the pointer that went down or up; for moves, every pointer is
        // read instead.
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int pointerX;
        int pointerY;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                eventBuilder.append(actionMove);
                for (int i = 0; i < pointerCount; i++) {
                    int currentPointerId = event.getPointerId(i);
                    int currentPointerX = scaleCoordinate(event.getX(i), ratioX);
                    int currentPointerY = scaleCoordinate(event.getY(i), ratioY);
                    Point pos = activePointers.get(currentPointerId);
                    // Only tracked pointers whose scaled position changed are appended, so a move
                    // in which none changed sends nothing.
                    if (pos != null) {
                        if (pos.x != currentPointerX || pos.y != currentPointerY) {
                            pos.set(currentPointerX, currentPointerY);
                            eventBuilder.append(":").append(formatPoint(currentPointerId, currentPointerX, currentPointerY));
                            isEventValid = true;
                        }
                    } else {
                        LogUtils2.logError(TAG, "Touch Move but event not existed " + event.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A repeated down for a tracked id is logged and not sent, which keeps one start
                // per pointer.
                if (activePointers.containsKey(pointerId)) {
                    LogUtils2.logError(TAG, "Touch Down but event existed " + event.toString());
                } else {
                    pointerX = scaleCoordinate(event.getX(pointerIndex), ratioX);
                    pointerY = scaleCoordinate(event.getY(pointerIndex), ratioY);
                    activePointers.put(pointerId, new Point(pointerX, pointerY));
                    eventBuilder.append(actionStart).append(":").append(formatPoint(pointerId, pointerX, pointerY));
                    isEventValid = true;
                }
                break;
            }
            // a cancelled gesture ends every tracked pointer, one end message each
            case MotionEvent.ACTION_CANCEL:
                // Each end is sent at once because the builder is reset for each pointer.
                // isEventValid stays false, so the shared send below is skipped.
                for (Map.Entry<Integer, Point> entry : activePointers.entrySet()) {
                    Point pos = entry.getValue();
                    eventBuilder.setLength(0);
                    eventBuilder.append(touchPrefix).append(actionEnd).append(":")
                            .append(formatPoint(entry.getKey(), pos.x, pos.y));
                    if (dataChannel != null) {
                        dataChannel.sendData(eventBuilder.toString());
                    }
                }
                activePointers.clear();
                break;
            // every other action ends the pointer
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                // The end message carries the pointer's current position rather than its stored
                // one. Untracked ids are only logged.
                if (activePointers.containsKey(pointerId)) {
                    pointerX = scaleCoordinate(event.getX(pointerIndex), ratioX);
                    pointerY = scaleCoordinate(event.getY(pointerIndex), ratioY);
                    activePointers.remove(pointerId);
                    eventBuilder.append(actionEnd).append(":").append(formatPoint(pointerId, pointerX, pointerY));
                    isEventValid = true;
                } else {
                    LogUtils2.logError(TAG, "Touch Up but event not existed " + event.toString());
                }
                break;
        }

        if (dataChannel != null && isEventValid) {
            dataChannel.sendData(eventBuilder.toString());
        }

        // Every event is consumed, so touches never pass to views below.
        return true;
    }

    /**
     * Passing null restores the built-in encoding.
     */
    public void setITouchEvent(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public interface TouchEventListener {
        boolean handleTouch(MotionEvent event);
    }
}

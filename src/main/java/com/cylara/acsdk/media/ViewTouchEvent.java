/*
 * Pairs a view with its own copy of a motion event; call recycleEvent once, then stop using event.
 */
package com.cylara.acsdk.media;

import android.view.MotionEvent;
import android.view.View;

public final class ViewTouchEvent {
    public final View view;
    public final MotionEvent event;

    public ViewTouchEvent(View view, MotionEvent event) {
        this.view = view;
        this.event = MotionEvent.obtain(event);
    }

    public void recycleEvent() {
        event.recycle();
    }

}

package app.perf.frame;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the touches on the bound video view before they are sent to the remote side.
 */
public interface ViewEventListener {

    void onTouch(View view, MotionEvent event);
}

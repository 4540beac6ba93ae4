/*
 * Connects a SurfaceView to the rendering in OrientedVideoPlayer. The view's surface and size are
 * sent as message 105, which that class passes to its renderer, and destruction of the surface
 * sends 106, which flushes the renderer. Only one view is bound at a time.
 */
package com.cylara.acsdk.media.player;

import android.graphics.Rect;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylara.acsdk.media.Filter2;
import com.cylara.utils.LogHelper;

public final class GLSurfaceViewPlayer extends OrientedVideoPlayer implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;

    public GLSurfaceViewPlayer(Filter2 filter) {
        super("GLSurfaceViewPlayer", filter);
    }

    @Override
    void initCallbacks() {
        // Sends the current surface when the view already has a valid one, since the holder
        // callback added at bind time reports only later changes.
        if (surfaceView != null) {
            final Surface s0 = surfaceView.getHolder().getSurface();
            if (s0 != null && s0.isValid()) {
                Rect size = surfaceView.getHolder().getSurfaceFrame();
                sendMessage(Message.obtain(null, 105, size.width(), size.height(), s0));
            }
        }
    }

    @Override
    protected void bindView(View view) {
        if (view instanceof SurfaceView) {
            if (view != surfaceView) {
                // Detaching the old view first removes this callback from its holder before the
                // new view is attached.
                bindView(null);
                surfaceView = (SurfaceView) view;
                surfaceView.getHolder().addCallback(this);
                initCallbacks();
            }
        } else if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogHelper.info(name, "surfaceChanged(%d, %d)", width, height);
        sendMessage(Message.obtain(null, 105, width, height, holder.getSurface()));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogHelper.debug(name, "surfaceCreated()");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogHelper.debug(name, "surfaceDestroyed()");
        sendEmpty(106);
    }
}

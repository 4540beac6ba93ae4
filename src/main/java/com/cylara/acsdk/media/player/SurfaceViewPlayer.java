/*
 * Decodes straight onto a SurfaceView's surface. getSurface2 hands the decoder the bound view's
 * surface, and the holder callbacks reset the decoder when that surface appears or changes.
 */
package com.cylara.acsdk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.codec.SurfaceDecoder;
import com.cylara.utils.LogHelper;

public final class SurfaceViewPlayer extends SurfaceDecoder implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;

    public SurfaceViewPlayer(Filter2 filter) {
        super("SurfaceViewPlayer", filter);
    }

    @Override
    protected Surface getSurface2() {
        return surfaceView != null ? surfaceView.getHolder().getSurface() : null;
    }

    @Override
    protected void bindView(View view) {
        if (view instanceof SurfaceView) {
            if (view != surfaceView) {
                // Binding a new view first removes this callback from the old view's holder.
                bindView(null);
                surfaceView = (SurfaceView) view;
                surfaceView.getHolder().addCallback(this);
                Surface s0 = getSurface2();
                // A view whose surface already exists gets no surfaceCreated call, so the reset is
                // requested here.
                if (s0 != null && s0.isValid()) {
                    requestReset();
                }
            }
        } else if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogHelper.info(name, "surfaceChanged(%d, %d)", width, height);
        // Any size or format change resets the decoder so it takes up the surface again.
        requestReset();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogHelper.debug(name, "surfaceCreated()");
        scheduleReset(true);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogHelper.debug(name, "surfaceDestroyed(), resetCount:" + resetCount);
        if (resetCount <= 0) {
            sendEmpty(101);
        }
    }
}

/*
 * Renders decoder output onto a TextureView's SurfaceTexture and resets the decoder as that
 * texture appears, resizes or is destroyed. bindView installs this object as the texture listener
 * and, if the stage listener is also a SurfaceTextureListener, relays each callback to it. An
 * available texture schedules a reset, a size change requests one, and destruction sends message
 * 101 when no reset is pending.
 */
package com.cylara.acsdk.media.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.codec.SurfaceDecoder;
import com.cylara.utils.LogHelper;

public final class TextureViewPlayer extends SurfaceDecoder implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    private TextureView.SurfaceTextureListener surfaceListener;

    public TextureViewPlayer(Filter2 filter) {
        super("TextureViewPlayer", filter);
    }

    @Override
    protected Surface getSurface2() {
        // Wraps the current texture in a new Surface on each call; null until the view is bound
        // and its texture exists.
        Surface surface = null;
        if (textureView != null) {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            if (texture != null) {
                surface = new Surface(texture);
            }
        }

        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogHelper.info(name, "onSurfaceTextureAvailable(%d, %d)", width, height);
        scheduleReset(true);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogHelper.debug(name, "onSurfaceTextureDestroyed(), resetCount:" + resetCount);
        // resetCount comes from the base decoder; 101 is sent only when no reset is pending.
        if (resetCount <= 0) {
            sendEmpty(101);
        }

        // Without a relayed listener, returns true so the TextureView releases the texture itself.
        return surfaceListener != null ? surfaceListener.onSurfaceTextureDestroyed(surface) : true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogHelper.info(name, "onSurfaceTextureSizeChanged(%d, %d)", width, height);
        requestReset();
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureUpdated(surface);
        }
    }

    @Override
    protected void bindView(final View view) {
        if (view instanceof TextureView) {
            if (view != textureView) {
                bindView(null);
                textureView = (TextureView) view;
                textureView.setSurfaceTextureListener(this);
                // The listener is captured at bind time; a later change to it takes effect only
                // after rebinding.
                if (this.listener instanceof TextureView.SurfaceTextureListener) {
                    surfaceListener = (TextureView.SurfaceTextureListener) this.listener;
                }

                // A texture that already exists gets no new availability callback, so the reset is
                // requested directly here.
                Surface s = getSurface2();
                if (s != null && s.isValid()) {
                    requestReset();
                }
            }
        } else if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            surfaceListener = null;
            textureView = null;
        }
    }
}

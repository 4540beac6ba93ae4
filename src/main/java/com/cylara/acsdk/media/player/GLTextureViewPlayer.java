/*
 * Connects a TextureView to the rendering in OrientedVideoPlayer. Each available or resized
 * SurfaceTexture is wrapped in a new Surface and sent with its size as message 105, and
 * destruction sends 106 to flush the renderer. Each callback also goes on to textureListener,
 * which is taken from listener when a view is bound.
 */
package com.cylara.acsdk.media.player;

import android.graphics.SurfaceTexture;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.cylara.acsdk.media.Filter2;
import com.cylara.utils.LogHelper;

/**
 * Video player fed by a TextureView. Because a TextureView holds a single listener, it passes
 * every callback on to the next stage (listener) when that stage is also a listener.
 */
public final class GLTextureViewPlayer extends OrientedVideoPlayer implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    /**
     * Non-null only while a view is bound and listener was a SurfaceTextureListener at bind time.
     */
    private TextureView.SurfaceTextureListener textureListener;

    public GLTextureViewPlayer(Filter2 filter) {
        super("GLTextureViewPlayer", filter);
    }

    @Override
    void initCallbacks() {
        if (textureView != null) {
            // getSurfaceTexture is null until the texture is available; in that case
            // onSurfaceTextureAvailable sends the surface later.
            final SurfaceTexture texture = textureView.getSurfaceTexture();
            if (texture != null) {
                final Surface s0 = new Surface(texture);
                if (s0.isValid()) {
                    // Uses the view's current width and height, since no callback size is at hand
                    // here.
                    sendMessage(Message.obtain(null, 105, textureView.getWidth(), textureView.getHeight(), s0));
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        LogHelper.info(name, "onSurfaceTextureAvailable(%d, %d)", width, height);
        sendMessage(Message.obtain(null, 105, width, height, new Surface(texture)));
        if (textureListener != null) {
            textureListener.onSurfaceTextureAvailable(texture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        LogHelper.debug(name, "onSurfaceTextureDestroyed()");
        sendEmpty(106);
        // Returning true tells the TextureView to release the SurfaceTexture. When a next listener
        // exists, that listener's answer decides instead.
        return textureListener != null ? textureListener.onSurfaceTextureDestroyed(texture) : true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        LogHelper.info(name, "onSurfaceTextureSizeChanged(%d, %d)", width, height);
        sendMessage(Message.obtain(null, 105, width, height, new Surface(texture)));
        if (textureListener != null) {
            textureListener.onSurfaceTextureSizeChanged(texture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (textureListener != null) {
            textureListener.onSurfaceTextureUpdated(texture);
        }
    }

    @Override
    protected void bindView(View view) {
        if (view instanceof TextureView) {
            if (view != textureView) {
                // Clears the old view's texture listener and textureListener before the new view
                // is bound.
                bindView(null);
                textureView = (TextureView) view;
                textureView.setSurfaceTextureListener(this);
                // listener is read only at bind time. A later change of listener is not picked
                // up until another view is bound.
                if (listener instanceof TextureView.SurfaceTextureListener) {
                    textureListener = (TextureView.SurfaceTextureListener) listener;
                }
                initCallbacks();
            }
        } else if (textureView != null) {
            // Unbinding also drops the forwarded listener, so callbacks stop reaching it.
            textureView.setSurfaceTextureListener(null);
            textureListener = null;
            textureView = null;
        }
    }
}

/*
 * Base for decoders whose output goes through an AppConfig.Renderer rather than straight to a
 * view. The decoder draws into the renderer's surface, obtained from getSurface2. The renderer is
 * configured from the decoder's output format and draws each output buffer onto a view surface
 * using displayRotation. Subclasses supply that view surface through message 105 with surface and
 * size, and send 106 when it goes away. The renderer exists only between onThreadPrepared and
 * onThreadFinished.
 */
package com.cylara.acsdk.media.player;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.Surface;

import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.media.Consumer;
import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.acsdk.media.MemoryPool;
import com.cylara.acsdk.media.codec.SurfaceDecoder;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.LogHelper;

import app.player.AppConfig;

import java.nio.ByteBuffer;

abstract class OrientedVideoPlayer extends SurfaceDecoder {
    private AppConfig.Renderer renderer;
    /**
     * Rotation passed to every render call. It is recomputed from orientation, frameOrientation
     * and the activity auto-rotate setting at thread start and on each orientation change.
     */
    private int displayRotation;

    public OrientedVideoPlayer(String name, Filter2 filter) {
        super(name, filter);
        registerOrientationHandler();
    }

    /**
     * Missing keys read as 0, which the crop checks below treat as unset.
     */
    private static int getIntOrZero(final MediaFormat format, final String key) {
        return format.containsKey(key) ? format.getInteger(key) : 0;
    }

    /**
     * Rewrites width and height in params so the larger side follows the orientation: 2 puts it in
     * width and 1 puts it in height. For example, 1280x720 with orientation 1 becomes 720x1280. A
     * zero or negative orientation, or null params, changes nothing.
     */
    private static void applyOrientation(final Bundle params, int orientation) {
        if (orientation > 0 && params != null) {
            params.putInt("orientation", orientation);
            int width = params.getInt("width");
            int height = params.getInt("height");

            if (orientation == 2) {
                params.putInt("width", Math.max(width, height));
                params.putInt("height", Math.min(width, height));
            } else if (orientation == 1) {
                params.putInt("width", Math.min(width, height));
                params.putInt("height", Math.max(width, height));
            }
        }
    }

    private void registerOrientationHandler() {
        handlers.put("setOrientation", new Consumer() {
            @Override
            public void accept(Object arg) {
                if (arg instanceof Integer) {
                    // Only the low byte counts, so 0x102 is taken as 2. Zero and a repeat of the
                    // current value are ignored.
                    final int newOrientation = 0xff & (int) arg;
                    if (newOrientation > 0 && orientation != newOrientation) {
                        orientation = newOrientation;
                        // While params is null, the new value is only stored and no reset is
                        // requested.
                        if (params != null) {
                            requestReset();
                        }

                        MediaInfo mi = new MediaInfo();
                        mi.orientation = orientation;
                        mi.frameOrientation = frameOrientation;
                        displayRotation = MediaHelper.getRotation2(mi, PlayerFragment.activityAutoRotate());
                    }
                }
            }
        });
    }

    @Override
    protected Surface getSurface2() {
        // Applied each time the decoder asks for its surface, so params carry the latest
        // orientation.
        applyOrientation(params, orientation);
        return renderer.getSurface();
    }

    @Override
    protected void onOutputFormatChanged2(final MediaFormat format) {
        super.onOutputFormatChanged2(format);

        final int colorFormat = getIntOrZero(format, MediaFormat.KEY_COLOR_FORMAT);
        final int cropLeft = getIntOrZero(format, "crop-left");
        final int cropTop = getIntOrZero(format, "crop-top");
        final int cropRight = getIntOrZero(format, "crop-right");
        final int cropBottom = getIntOrZero(format, "crop-bottom");
        int width = getIntOrZero(format, MediaFormat.KEY_WIDTH);
        int height = getIntOrZero(format, MediaFormat.KEY_HEIGHT);
        final int stride = getIntOrZero(format, "stride");
        final int sliceHeight = getIntOrZero(format, "slice-height");

        // Crop bounds are inclusive, so left 0 and right 1919 give 1920. A crop wider than the
        // reported width is capped to that width.
        if (cropRight > cropLeft) {
            width = Math.min(cropRight - cropLeft + 1, width);
        }
        if (cropBottom > cropTop) {
            height = Math.min(cropBottom - cropTop + 1, height);
        }
        // The renderer is reconfigured only for color formats 17 to 29; any other format leaves
        // its earlier setup in place.
        if (colorFormat >= 17 && colorFormat <= 29) {
            renderer.configure(frameOrientation, width, height, stride, sliceHeight);
        }
    }

    abstract void initCallbacks();

    protected void updateSurface(final Surface surface, final int width, final int height) {
        // Messages that arrive before the renderer exists, or that carry an invalid surface, are
        // dropped.
        if (renderer != null && surface.isValid()) {
            renderer.setSurface(surface, width, height);
        }
    }

    @Override
    protected void onOutputBuffer(final ByteBuffer outputBuffer, final MediaCodec.BufferInfo info) {
        // One perf record is taken per output buffer. When one is present, marks are set before
        // render and ticks are recorded after, then the record goes back to the pool.
        final AcsStatistic.AcsPerf perf = perfQueue.poll();
        if (perf != null) {
            FeatureAdapter.getInstance().markPerf(perf, 6);
            FeatureAdapter.getInstance().markPerf(perf, 7);
            renderer.render(displayRotation);
            FeatureAdapter.getInstance().recordPerfWithTicks(type, perf, 8);
            MemoryPool.recyclePerf(perf);
        } else {
            renderer.render(displayRotation);
        }
    }

    protected void flushRenderer() {
        if (renderer != null) {
            renderer.flush();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 105: { // new surface with its size
                try {
                    updateSurface((Surface) msg.obj, msg.arg1, msg.arg2);
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                    // A failure while attaching or flushing the surface falls back to a full
                    // reset.
                    requestReset();
                }
                return true;
            }
            case 106: { // surface gone
                try {
                    flushRenderer();
                } catch (Exception e) {
                    LogHelper.error(name, e.toString());
                    e.printStackTrace();
                    requestReset();
                }
                return true;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onThreadPrepared() {
        super.onThreadPrepared();
        // The renderer is created before initCallbacks, so the surface that call sends finds a
        // renderer to receive it.
        renderer = new AppConfig.Renderer();

        MediaInfo mi = new MediaInfo();
        mi.orientation = orientation;
        mi.frameOrientation = frameOrientation;
        displayRotation = MediaHelper.getRotation2(mi, PlayerFragment.activityAutoRotate());
        initCallbacks();
    }

    @Override
    protected void onThreadFinished() {
        renderer.release();
        super.onThreadFinished();
    }
}

package com.cylara.acsdk.media.capture;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.libyuv.FrameConverter;
import com.cylara.acsdk.libyuv.LibYUV;
import com.cylara.acsdk.media.CodecCameraHelper;
import com.cylara.acsdk.media.Consumer;
import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.ViewTouchEvent;
import com.cylara.acsdk.media.codec.BaseEncoder;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;

import app.perf.frame.CameraCallback;

/**
 * Camera capture stage: NV21 preview frames are converted to the encoder's format and size and
 * encoded to AVC; the samples go to the listener. Volume keys zoom, a tap focuses there.
 */
@TargetApi(21)
public final class CameraRecorder extends BaseEncoder implements Camera.PreviewCallback {
    private final FrameConverter converter = new FrameConverter();
    private Camera camera;
    private SurfaceTexture dummyTexture;
    private View cameraView;
    private CameraCallback recordCallback;
    private int rotation;

    public CameraRecorder(Filter2 listener) {
        super("CameraRecorder", 2, listener);
        sample.id = 1;
        handlers.put("setRecordCallback", new Consumer() {
            @Override
            public void accept(Object arg) {
                // Anything that is not a CameraCallback clears the callback.
                recordCallback = arg instanceof CameraCallback ? (CameraCallback) arg : null;
            }
        });
        handlers.put("bindCameraView", new Consumer() {
            @Override
            public void accept(Object arg) {
                // reset4 reads this to pick the preview target, so it must be bound before the
                // camera opens.
                cameraView = arg instanceof View ? (View) arg : null;
            }
        });
        handlers.put("reqIframe", new Consumer() {
            @Override
            public void accept(Object arg) {
                requestSync();
            }
        });
        handlers.put("onKey", new Consumer() {
            @Override
            public void accept(Object arg) {
                final KeyEvent event = (KeyEvent) arg;
                final int code = event.getKeyCode();
                // Only key-down events zoom. Each down, including repeats while held, moves one
                // zoom step.
                if (event.getAction() == KeyEvent.ACTION_DOWN && camera != null
                        && (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                    CodecCameraHelper.setZoomStep(camera, code == KeyEvent.KEYCODE_VOLUME_UP);
                }
            }
        });
        handlers.put("onTouch", new Consumer() {
            @Override
            public void accept(Object arg) {
                final ViewTouchEvent touch = (ViewTouchEvent) arg;
                try {
                    // Focus moves only when the finger lifts.
                    if (camera != null && touch.event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A running focus is cancelled before the new area is set, then focusing
                        // restarts there.
                        camera.cancelAutoFocus();
                        camera.setParameters(CodecCameraHelper.setTouchFocusAndMetering(touch.view, touch.event, camera.getParameters()));
                        camera.autoFocus(null);
                    }
                } finally {
                    // The event is recycled even when a camera call throws.
                    touch.recycleEvent();
                }
            }
        });
    }

    /**
     * Opens the camera (the "cameraId" of the config, or the first that opens) at the preview
     * size nearest the configured one, then configures the encoder.
     */
    @Override
    protected boolean reset4() {
        // A camera still open from the last reset would make the next open fail.
        releaseCamera();
        int cameraId = CodecCameraHelper.findAvailableCamera(params.getInt("cameraId", 0));
        if (cameraId < 0) {
            LogHelper.error(name, "no camera");
            notifyStarted(false);
            return false;
        }
        int width = params.getInt("width");
        int height = params.getInt("height");
        // The nearest supported size, which may differ from width × height. The converter scales
        // it to the encoder size.
        int[] preview = CodecCameraHelper.getPreviewSize(cameraId, width, height);
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(preview[0], preview[1]);
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewFrameRate(CodecCameraHelper.getBestPreviewFps(cameraId, params.getInt("fps", 30)));
        String focusMode = CodecCameraHelper.getFocusMode(camera, true);
        if (!focusMode.isEmpty()) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);
        rotation = CodecCameraHelper.getCameraDisplayOrientation(AppContextHolder.getContext(), cameraId);

        int colorFormat = findColorFormat(MediaFormat.MIMETYPE_VIDEO_AVC);
        // Stored before configure3 so the encoder is created with this colour format.
        params.putInt("colorFormat", colorFormat);
        if (!configure3(params)) {
            return false;
        }
        // Source is the preview size in NV21, and the target is the encoder's format at the
        // configured size.
        converter.setSource(LibYUV.FOURCC_NV21, preview[0], preview[1]);
        converter.setTarget(FrameConverter.fourccFromMediaFormat(colorFormat), width, height);

        int frameSize = LibYUV.frameSize(preview[0], preview[1]);
        // Two buffers let the camera fill one while the other is processed. Each is handed back in
        // onPreviewFrame.
        camera.addCallbackBuffer(new byte[frameSize]);
        camera.addCallbackBuffer(new byte[frameSize]);
        camera.setPreviewCallbackWithBuffer(this);
        try {
            if (cameraView instanceof SurfaceView) {
                camera.setPreviewDisplay(((SurfaceView) cameraView).getHolder());
            } else {
                // The camera needs a preview target to deliver frames.
                dummyTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(dummyTexture);
            }
        } catch (Exception e) {
            // A failed preview target is only logged. handleStart then reports whether the preview
            // started.
            LogHelper.error(name, e.toString());
        }
        return super.reset4();
    }

    /**
     * The encoder is made for this stage's format when the thread starts, so the config names it.
     */
    @Override
    public void configure(Bundle config) {
        // Copied so the caller's bundle gets no mime key.
        Bundle withMime = new Bundle(config);
        withMime.putString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        super.configure(withMime);
    }

    @Override
    protected void handleStart() {
        super.handleStart();
        // Start is reported as successful only once a camera is open and its preview has started.
        notifyStarted(camera != null && startPreview(name, camera));
    }

    @Override
    protected void handleStop() {
        if (camera != null) {
            // Preview stops before the encoder, so no frame arrives for a stopped stage.
            stopPreview(name, camera);
        }
        super.handleStop();
    }

    @Override
    protected void onThreadFinished() {
        super.onThreadFinished();
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames are dropped while not running or after the end.
        if (running && !ended) {
            if (syncMode) {
                feedInput(data, data.length);
            } else {
                queueInput(data, data.length);
            }
        }
        // The buffer is returned in every case. With only two buffers, one not returned would soon
        // stop frame delivery.
        cam.addCallbackBuffer(data);
    }

    @Override
    protected void onInputAvailable(MediaCodec codec, int index) {
        // Only the index is kept; the buffer is filled when a frame arrives.
        inputIndexQueue.add(index);
    }

    @Override
    protected void fillInputBuffer(int index, ByteBuffer buffer, byte[] data, int size) {
        buffer.clear();
        // Converts, scales and rotates into the codec buffer. Its limit then gives the byte count
        // queued below.
        converter.convert(ByteBuffer.wrap(data, 0, size), buffer, rotation);
        track.onDecoded();
        // Timestamps are in microseconds, e.g. 1234 ms uptime gives 1234000.
        codec.queueInputBuffer(index, 0, buffer.limit(), Clock.getUptimeMillis() * 1000, 0);
    }

    @Override
    protected void flush() {
    }

    private void notifyStarted(boolean success) {
        if (recordCallback != null) {
            recordCallback.onRecordStarted(type, success);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame is delivered to a released
            // camera.
            camera.setPreviewCallbackWithBuffer(null);
            releaseCamera(name, camera);
            camera = null;
        }
        // Released after the camera that drew into it.
        if (dummyTexture != null) {
            dummyTexture.release();
            dummyTexture = null;
        }
    }
}

/*
 * Static helpers for the legacy Camera API and for MediaCodec setup. The query helpers open a
 * camera by id only for the duration of the call and release it in finally. They cover preview
 * size, fps, capabilities and availability. Other helpers change the Parameters of a camera that
 * is already open. Touch helpers turn a view point into the camera's -1000..1000 area space
 * through calculateTouchArea and clamp. The codec helpers build a MediaFormat from MediaInfo and a
 * Bundle and configure the codec. They rely on the inherited getRotation2 and
 * nativeConfigVideoDecoder, and report any failure as false instead of throwing.
 */
package com.cylara.acsdk.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Camera and MediaCodec configuration helpers.
 */
@TargetApi(18)
public final class CodecCameraHelper extends MediaHelper {

    /**
     * Steps the zoom index up by one when zoomIn is set and it is below maxZoom; in the other
     * cases it steps down by one if above zero. Without isZoomSupported the camera is left
     * unchanged and only a warning is logged.
     */
    public static void setZoomStep(Camera camera, boolean zoomIn) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            int curZoom = parameters.getZoom();
            if (zoomIn && curZoom < maxZoom) {
                curZoom++;
            } else if (curZoom > 0) {
                curZoom--;
            }
            // The new zoom takes effect only once the parameters are written back with
            // setParameters.
            parameters.setZoom(curZoom);
            camera.setParameters(parameters);
        } else {
            LogHelper.warn("MediaHelper2", "zoom not supported");
        }
    }

    /**
     * Euclidean distance in pixels between pointers 0 and 1, so the event must carry at least two
     * pointers.
     */
    public static float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the requested size if the camera lists it exactly, otherwise the first supported
     * preview size; a null or empty list returns the request unchanged. Camera.open sits before
     * the try, so if it throws (for example when the camera is in use) the exception reaches the
     * caller.
     */
    public static int[] getPreviewSize(int cameraId, int inPutWidth, int inPutHeight) {
        int[] outWH = new int[2];
        outWH[0] = inPutWidth;
        outWH[1] = inPutHeight;
        Camera camera = Camera.open(cameraId);
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> vSizeList = parameters.getSupportedPreviewSizes();
            if (vSizeList == null || vSizeList.isEmpty()) {
                return outWH;
            }
            for (Camera.Size size : vSizeList) {
                if (size.width == outWH[0] && size.height == outWH[1]) {
                    return outWH;
                }
            }
            // No exact match: the driver's first listed size is used, regardless of aspect ratio
            // or closeness to the request.
            outWH[0] = vSizeList.get(0).width;
            outWH[1] = vSizeList.get(0).height;
            return outWH;
        } finally {
            camera.release();
        }
    }

    /**
     * Combines the sensor mounting angle of the camera with the current display rotation into a
     * clockwise preview rotation in degrees.
     */
    public static int getCameraDisplayOrientation(Context ctx, int iCameraId) {
        Camera.CameraInfo sCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(iCameraId, sCameraInfo);
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        int degree = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        int result;
        // Front cameras are mirrored, so the angles are summed and then negated modulo 360. For
        // example, sensor 270 with display 90 gives (270+90)%360=0 and then 0. Sensor 270 with
        // display 0 gives 270 and then 90.
        if (sCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (sCameraInfo.orientation + degree) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: sensor 90 with display 0 gives 90, and with display 270 gives
            // (90-270+360)%360=180; adding 360 keeps the operand non-negative before the modulo.
            result = (sCameraInfo.orientation - degree + 360) % 360;
        }
        return result;
    }

    /**
     * Camera fps ranges are in frames per second times 1000, so the target is scaled up here and
     * the result scaled back down at the end.
     */
    public static int getBestPreviewFps(int cameraId, int preferFps) {
        int targetFps = preferFps * 1000;
        int bestFps = targetFps;
        int bestDt = bestFps;

        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            List<int[]> fpsRangeList = parameters.getSupportedPreviewFpsRange();
            // only fixed-rate ranges are considered; pick the one closest to the requested rate
            for (int[] range : fpsRangeList) {
                // Example with preferFps 25 and fixed ranges 15000, 24000 and 30000: the distances
                // are 10000, 1000 and 5000, so 24000 wins and 24 is returned. If no fixed range is
                // closer than the starting bestDt, preferFps comes back unchanged.
                if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] == range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                    int newDt = Math.abs(targetFps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]);
                    if (newDt < bestDt) {
                        bestFps = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                        bestDt = newDt;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (camera != null) {
                camera.release();
            }
        }

        // Integer division truncates, so a fixed range of 29970 would return 29.
        return bestFps / 1000;
    }

    /**
     * Returns cameraId if it opens, otherwise the first index from 0 to getNumberOfCameras()-1
     * that opens, or -1 when none does. Each successful open is released at once, so ids are only
     * probed, never held.
     */
    public static int findAvailableCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            if (camera != null) {
                camera.release();
                return cameraId;
            }
        } catch (Exception e) {
            LogHelper.error("MediaHelper2", "Camera.open(" + cameraId + ") " + e.toString());
        }

        // The scan starts again from 0, so the requested id is tried a second time if it lies in
        // range.
        int cameraNums = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNums; i++) {
            try {
                camera = Camera.open(i);
                if (camera != null) {
                    return i;
                }
            } catch (Exception e) {
                LogHelper.error("MediaHelper2", "Camera.open(" + i + ") " + e.toString());
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
        }
        return -1;
    }

    /**
     * Maps a view point into the camera area space of -1000..1000 on both axes and returns a
     * square of 300*coefficient units centred there. For example, x=540 in a 1080-wide preview
     * gives centerX 0; with coefficient 1 the half size is 150, so left is -150 and right is 150.
     */
    public static Rect calculateTouchArea(float x, float y, float coefficient, int previewWidth, int previewHeight) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / previewWidth * 2000 - 1000);
        int centerY = (int) (y / previewHeight * 2000 - 1000);
        int halfAreaSize = areaSize / 2;
        // Each edge is clamped on its own, so near a border the square shrinks rather than shifts:
        // x=0 gives left -1150, clamped to -1000, and right -850.
        RectF rectF = new RectF(clamp(centerX - halfAreaSize, -1000, 1000),
                clamp(centerY - halfAreaSize, -1000, 1000),
                clamp(centerX + halfAreaSize, -1000, 1000),
                clamp(centerY + halfAreaSize, -1000, 1000));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Sets one focus area and one metering area at the touch point; the metering square is 1.5
     * times larger (450 units against 300). Each area is set only if the device reports support
     * for at least one area of that kind. The same parameters instance is returned, and nothing
     * reaches the camera until it is passed to setParameters.
     */
    public static Camera.Parameters setTouchFocusAndMetering(View cameraLayout, MotionEvent event, Camera.Parameters parameters) {
        int cameraWidth = cameraLayout.getWidth();
        int cameraHeight = cameraLayout.getHeight();
        Rect focusRect = calculateTouchArea(event.getX(), event.getY(), 1f, cameraWidth, cameraHeight);
        Rect meteringRect = calculateTouchArea(event.getX(), event.getY(), 1.5f, cameraWidth, cameraHeight);
        // Camera.Area weights range from 1 to 1000, and both areas share this one.
        int weight = 800;
        int maxNumFocus = parameters.getMaxNumFocusAreas();
        if (maxNumFocus > 0) {
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            focusAreas.add(new Camera.Area(focusRect, weight));
            parameters.setFocusAreas(focusAreas);
        } else {
            LogHelper.warn("MediaHelper2", "focus areas not supported");
        }
        int maxNumMetering = parameters.getMaxNumMeteringAreas();
        if (maxNumMetering > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
            meteringAreas.add(new Camera.Area(meteringRect, weight));
            parameters.setMeteringAreas(meteringAreas);
        } else {
            LogHelper.warn("MediaHelper2", "metering areas not supported");
        }
        // Macro focus mode is set whether or not the device lists it.
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        return parameters;
    }

    /**
     * Returns the requested mode (continuous video or macro) only when the device supports both of
     * those modes; otherwise it returns the first supported mode. An empty string is returned when
     * the list is null or empty.
     */
    public static String getFocusMode(Camera camera, boolean continuous) {
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        if (focusModes != null && !focusModes.isEmpty()) {
            LogHelper.info("MediaHelper2", "getSupportedFocusModes() = " + focusModes.toString());
            String mode = continuous ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_MACRO;
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) && focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                return mode;
            } else {
                return focusModes.get(0);
            }
        } else {
            return "";
        }
    }

    /**
     * Opens each camera in turn and adds its flattened parameter string to data. A camera that
     * fails to open or be queried is logged and skipped, so data can hold fewer entries than there
     * are cameras. Returns null when there are no cameras or when building the JSON throws.
     */
    public static JSONObject getCameraCapabilities() {
        JSONObject resp = null;
        try {
            int cameraNums = Camera.getNumberOfCameras();
            if (cameraNums <= 0) {
                return resp;
            }
            resp = new JSONObject();
            resp.put("action", "reportCameraCapabilities");
            JSONArray data = new JSONArray();

            Camera camera;
            for (int i = 0; i < cameraNums; i++) {
                camera = null;
                try {
                    camera = Camera.open(i);
                    Camera.Parameters parameters = camera.getParameters();
                    data.put(parameters.flatten());
                } catch (Exception ex) {
                    LogHelper.error("MediaHelper2", ex.toString());
                    ex.printStackTrace();
                } finally {
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
            resp.put("data", data);
        } catch (Exception ex) {
            resp = null;
            ex.printStackTrace();
        }
        return resp;
    }

    /**
     * Builds a video MediaFormat from the bundle and the mediaInfo dimensions, then passes it with
     * the output surface and flags 0 to nativeConfigVideoDecoder. Any exception is logged and
     * turns into a false return.
     */
    public static boolean configVideoDecoder(MediaCodec mediaCodec, Surface surface, MediaInfo mediaInfo, Bundle bundle) {
        try {
            String sps = bundle.getString("sps");
            String pps = bundle.getString("pps");
            String mime = bundle.getString("mime");
            // Without a mime in the bundle, the codec's first supported type is used.
            if (TextUtils.isEmpty(mime)) {
                mime = mediaCodec.getCodecInfo().getSupportedTypes()[0];
            }
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, mediaInfo.width, mediaInfo.height);
            // sps and pps become codec-specific data csd-0 and csd-1, and each is skipped when
            // empty.
            if (!TextUtils.isEmpty(sps)) {
                mediaFormat.setString("csd-0", sps);
            }
            if (!TextUtils.isEmpty(pps)) {
                mediaFormat.setString("csd-1", pps);
            }
            // Only the presence of the key matters, not its value: any mediaCodecDisableRotation
            // entry suppresses KEY_ROTATION.
            if (!bundle.containsKey("mediaCodecDisableRotation")) {
                mediaFormat.setInteger(MediaFormat.KEY_ROTATION, getRotation2(mediaInfo, PlayerFragment.activityAutoRotate()));
            }
            String name = "[" + "configVideoDecoder" + "] " + mediaFormat;
            LogHelper.info("MediaHelper2", name);
            nativeConfigVideoDecoder(mediaCodec, mediaFormat, surface, 0);
            return true;
        } catch (Exception ex) {
            LogHelper.error("MediaHelper2", ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean configAudioDecoder(MediaCodec mediaCodec, MediaInfo mediaInfo, Bundle bundle) {
        try {
            String mime = bundle.getString("mime");
            if (TextUtils.isEmpty(mime)) {
                mime = mediaCodec.getCodecInfo().getSupportedTypes()[0];
            }
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, mediaInfo.sampleRate, mediaInfo.channels);
            if (mime.equals(MediaFormat.MIMETYPE_AUDIO_OPUS)) {
                MediaCodecInfo.CodecCapabilities caps = mediaCodec.getCodecInfo().getCapabilitiesForType(mime);
                int[] sampleRates = caps.getAudioCapabilities().getSupportedSampleRates();
                // A null or empty rate list skips the check. An unsupported rate throws, and the
                // catch below turns that into false; the joined rate list is built only for that
                // message.
                if (sampleRates != null && sampleRates.length > 0) {
                    boolean hasSampleRate = false;
                    String result = "";
                    for (int sampleRate : sampleRates) {
                        result += sampleRate + ",";
                        if (sampleRate == mediaInfo.sampleRate) {
                            hasSampleRate = true;
                        }
                    }
                    if (!hasSampleRate) {
                        throw new RuntimeException("[" + mime + "]" + " getSupportedSampleRates=" + result + " sampleRate=" + mediaInfo.sampleRate);
                    }
                }
                mediaFormat.setByteBuffer("csd-0", MediaInfo.createOpusCsd0(mediaInfo.sampleRate, mediaInfo.channels));
                mediaFormat.setByteBuffer("csd-1", MediaInfo.createOpusCsd1());
            }
            String name = "[" + "configAudioDecoder" + "] " + mediaFormat;
            LogHelper.info("MediaHelper2", name);
            mediaCodec.configure(mediaFormat, null, null, 0);
            return true;
        } catch (Exception ex) {
            LogHelper.error("MediaHelper2", ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Configures an encoder from mediaInfo. A profile of zero or less becomes AVC Main, and the
     * bitrate is given in kbps and multiplied by 1000 (2000 becomes 2000000 bps). Rate control is
     * VBR, and the keyframe interval comes from iframeInterval.
     */
    public static boolean configAvcEncoder(MediaCodec mediaCodec, MediaInfo mediaInfo, Bundle bundle) {
        try {
            int profile = mediaInfo.profile;
            if (profile <= 0) {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            }
            // Bundle.getInt returns 0 when colorFormat is absent, and that 0 is then written as
            // the color format.
            int colorFormat = bundle.getInt("colorFormat");
            String mime = bundle.getString("mime");
            if (TextUtils.isEmpty(mime)) {
                mime = mediaCodec.getCodecInfo().getSupportedTypes()[0];
            }
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, mediaInfo.width, mediaInfo.height);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mediaInfo.bitrate * 1000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mediaInfo.fps);
            MediaCodecInfo.CodecProfileLevel profileLevel = findProfileLevel(mediaCodec, profile);
            // Profile and level are set only when the codec advertises this profile at one of the
            // preferred levels; otherwise both keys are omitted.
            if (profileLevel != null) {
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, profileLevel.profile);
                mediaFormat.setInteger(MediaFormat.KEY_LEVEL, profileLevel.level);
            }

            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mediaInfo.iframeInterval);
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

            String name = "[" + "configAvcEncoder" + "] " + mediaFormat;
            LogHelper.info("MediaHelper2", name);
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception ex) {
            LogHelper.error("MediaHelper2", ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * AAC-LC encoder for the sample rate and channels of mediaInfo. Bitrate is taken in kbps like
     * configAvcEncoder.
     */
    public static boolean configAacEncoder(MediaCodec mediaCodec, MediaInfo mediaInfo, Bundle bundle) {
        try {
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mediaInfo.sampleRate, mediaInfo.channels);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mediaInfo.bitrate * 1000);

            String name = "[" + "configAacEncoder" + "] " + mediaFormat;
            LogHelper.info("MediaHelper2", name);
            // There is no surface or crypto here, and CONFIGURE_FLAG_ENCODE puts the codec in
            // encoder mode; a codec that rejects the format makes this return false.
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception ex) {
            LogHelper.error("MediaHelper2", ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Searches each supported type of the codec. Within each type, levels are tried in preference
     * order, and the first entry with exactly the requested profile at that level is returned. For
     * example, a codec listing the profile at 3.1 and 4.1 yields 4.1. Returns null when no pair
     * matches.
     */
    private static MediaCodecInfo.CodecProfileLevel findProfileLevel(MediaCodec mediaCodec, int profile) {
        // levels in order of preference
        List<Integer> levels = new ArrayList<Integer>();
        levels.add(MediaCodecInfo.CodecProfileLevel.AVCLevel42);
        levels.add(MediaCodecInfo.CodecProfileLevel.AVCLevel41);
        levels.add(MediaCodecInfo.CodecProfileLevel.AVCLevel32);
        levels.add(MediaCodecInfo.CodecProfileLevel.AVCLevel31);

        MediaCodecInfo codecInfo = mediaCodec.getCodecInfo();
        String[] types = codecInfo.getSupportedTypes();
        for (String type : types) {
            MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(type);
            for (Integer level : levels) {
                for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : caps.profileLevels) {
                    if (codecProfileLevel.profile == profile && codecProfileLevel.level == level) {
                        return codecProfileLevel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Bounds value to [min, max]; for example, 1150 becomes 1000 and -1150 becomes -1000 with the
     * area limits.
     */
    private static int clamp(int value, int min, int max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }

}

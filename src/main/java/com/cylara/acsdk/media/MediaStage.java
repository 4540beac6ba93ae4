/*
 * Adds to a threaded stage a codec slot, an output index, a 4096-byte direct buffer and a
 * FrameStatistics tracker, plus a set of static helpers. Most helpers wrap one MediaCodec, Camera,
 * AudioRecord or Surface call. They log before the call, catch any exception, log it with its
 * stack trace, and return false or null instead of throwing, so callers must check the result.
 * Other helpers turn codec ids, track types and source types into MIME strings or small integers,
 * and findCodecCapabilities scans the codec list for a MIME type.
 */
package com.cylara.acsdk.media;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;

import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class MediaStage extends ThreadedWorker
{
    /**
     * Allocated once per instance as a direct buffer of 4096 bytes.
     */
    protected final ByteBuffer buffer = ByteBuffer.allocateDirect(4096);

    protected MediaCodec codec;
    protected int outputIndex;
    protected final FrameStatistics track;

    public MediaStage(String name, int type, Filter2 listener)
    {
        super(name, type, listener);
        // Type 1 prefixes "a" and any other type prefixes "v", so type 2 with name "enc" gives
        // "venc".
        track = new FrameStatistics((type == 1 ? "a" : "v") + this.name, type);
    }

    protected String getMimeType()
    {
        // Returns null when the bundle has no KEY_MIME entry. params must already be set, or this
        // throws NullPointerException.
        return params.getString(MediaFormat.KEY_MIME);
    }

    // Maps the SDK's numeric codec ids to MIME types.
    public static String mimeFromCodecId(int id)
    {
        String mime;
        switch (id)
        {
            case 31:
                mime = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            case 32:
                mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                break;
            case 61:
                mime = MediaFormat.MIMETYPE_AUDIO_AAC;
                break;
            case 62:
                mime = MediaFormat.MIMETYPE_AUDIO_OPUS;
                break;
            default:
                // Any id other than 31, 32, 61 or 62 yields null, so for example 33 gives null.
                mime = null;
                break;
        }
        return mime;
    }

    // Track type 1 is audio, 2 is video.
    public static String mimeFromTrackType(int id)
    {
        String mime;
        switch (id)
        {
            case 1:
                mime = MediaFormat.MIMETYPE_AUDIO_AAC;
                break;
            case 2:
                mime = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            // Only types 1 and 2 map here. Audio is always AAC, video is always AVC, and any other
            // type gives null.
            default:
                mime = null;
                break;
        }
        return mime;
    }

    /**
     * Maps 3 to 2 and 1 to 1. Every other id, including 2, becomes 0.
     */
    public static int convertSourceType(int id)
    {
        switch (id)
        {
            case 3:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * CBR (value 2) and VBR (value 1) are tested as bits, with CBR checked first. So flags 3
     * returns 3, flags 1 returns 1, and flags 0 or 4 returns 0.
     */
    public static int toCapabilityFlags(int flags)
    {
        if ((flags & MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR) == MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)
        {
            return 3;
        }

        if ((flags & MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR) == MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
        {
            return 1;
        }

        return 0;
    }

    /**
     * Measures stop with uptimeMillis and logs the milliseconds only on success. An exception,
     * such as IllegalStateException from a codec in the wrong state, is logged and turned into
     * false.
     */
    public static boolean stopCodec(String tag, MediaCodec codec)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "codec.stop()");
            codec.stop();
            LogHelper.info(tag, "codec.stop(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any creation failure, such as an unsupported or null MIME, is logged and returns null.
     * getName exists only from API 18, so older versions log an empty name instead.
     */
    public static MediaCodec createDecoder(String mime)
    {
        try
        {
            MediaCodec codec = MediaCodec.createDecoderByType(mime);
            LogHelper.info("MCFilter", "createDecoderByType(" + (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "" : codec.getName()) + ", " + mime + ") = " + codec);
            return codec;
        }
        catch (Exception e)
        {
            LogHelper.error("MCFilter", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the capabilities of the first codec whose encoder role matches the flag and whose
     * supported types include exactly this MIME (case-sensitive equals), or null if there is none.
     * Below Lollipop it walks the indexed legacy list, and otherwise the REGULAR_CODECS list.
     * Unlike the wrappers here, it does not catch exceptions.
     */
    public static MediaCodecInfo.CodecCapabilities findCodecCapabilities(String mime, boolean encoder)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++)
            {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (info.isEncoder() == encoder)
                {
                    for (String type : info.getSupportedTypes())
                    {
                        if (type.equals(mime))
                        {
                            return info.getCapabilitiesForType(mime);
                        }
                    }
                }
            }
        }
        else
        {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos)
            {
                if (info.isEncoder() == encoder)
                {
                    for (String type : info.getSupportedTypes())
                    {
                        if (type.equals(mime))
                        {
                            return info.getCapabilitiesForType(mime);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses the same timed pattern as stopCodec: true after release returns, and false with the
     * error logged if it throws.
     */
    public static boolean releaseCamera(String tag, Camera camera)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "camera.release()");
            camera.release();
            LogHelper.info(tag, "camera.release(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed release of the recorder. Any exception is logged and becomes false.
     */
    public static boolean releaseAudioRecord(String tag, AudioRecord audioRecord)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "audioRecord.release()");
            audioRecord.release();
            LogHelper.info(tag, "audioRecord.release(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed flush. An exception, for example from a codec that is not executing, becomes false.
     */
    public static boolean flushCodec(String tag, MediaCodec codec)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "codec.flush()");
            codec.flush();
            LogHelper.info(tag, "codec.flush(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs before the call but records no timing. Any exception from setCallback becomes false.
     */
    public static boolean setCodecCallback(String tag, MediaCodec codec, MediaCodec.Callback callback)
    {
        try
        {
            LogHelper.info(tag, "codec.setCallback()");
            codec.setCallback(callback);
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Prints the whole bundle in the log line, then applies it to the codec. A failure becomes
     * false rather than an exception.
     */
    public static boolean setCodecParameters(String tag, MediaCodec codec, Bundle params)
    {
        try
        {
            LogHelper.info(tag, "codec.setParameters() " + params);
            codec.setParameters(params);
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null or no-longer-valid surface is skipped and still returns true, so repeated calls do no
     * harm. It returns false only if release itself throws.
     */
    public static boolean releaseSurface(String tag, Surface surface)
    {
        try
        {
            if ((surface != null) && (surface.isValid()))
            {
                LogHelper.info(tag, "surface.release()");
                surface.release();
            }
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Encoder counterpart of createDecoder. It logs under the same tag, includes the name only
     * from API 18, and returns null on failure.
     */
    public static MediaCodec createEncoder(String mime)
    {
        try
        {
            MediaCodec codec = MediaCodec.createEncoderByType(mime);
            LogHelper.info("MCFilter", "createEncoderByType(" + (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "" : codec.getName()) + ", " + mime + ") = " + codec);
            return codec;
        }
        catch (Exception e)
        {
            LogHelper.error("MCFilter", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Timed startPreview. A RuntimeException from the camera is logged and reported as false.
     */
    public static boolean startPreview(String tag, Camera camera)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "camera.startPreview()");
            camera.startPreview();
            LogHelper.info(tag, "camera.startPreview(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed startRecording. An IllegalStateException from an uninitialized recorder becomes false.
     */
    public static boolean startRecording(String tag, AudioRecord audioRecord)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "audioRecord.startRecording()");
            audioRecord.startRecording();
            LogHelper.info(tag, "audioRecord.startRecording(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed release. Returns true once release returns, and false if it throws.
     */
    public static boolean releaseCodec(String tag, MediaCodec codec)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "codec.release()");
            codec.release();
            LogHelper.info(tag, "codec.release(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed stopPreview. Returns false if the call throws.
     */
    public static boolean stopPreview(String tag, Camera camera)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "camera.stopPreview()");
            camera.stopPreview();
            LogHelper.info(tag, "camera.stopPreview(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed stop of the recorder. An exception is logged and becomes false.
     */
    public static boolean stopRecording(String tag, AudioRecord audioRecord)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "audioRecord.stop()");
            audioRecord.stop();
            LogHelper.info(tag, "audioRecord.stop(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Timed start. A codec that was not configured throws IllegalStateException here, which is
     * logged and turned into false.
     */
    public static boolean startCodec(String tag, MediaCodec codec)
    {
        try
        {
            long t = SystemClock.uptimeMillis();
            LogHelper.info(tag, "codec.start()");
            codec.start();
            LogHelper.info(tag, "codec.start(), t=" + (SystemClock.uptimeMillis() - t));
            return true;
        }
        catch (Exception e)
        {
            LogHelper.error(tag, e.toString());
            e.printStackTrace();
            return false;
        }
    }
}

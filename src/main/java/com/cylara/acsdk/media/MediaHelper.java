/*
 * Static helpers: sample-rate index lookup and ADTS header writing, aspect-ratio classification,
 * rotation choice from frame and media orientation, a view transform matrix, and packing display
 * sizes into a long. The helpers do not call one another, except that the rotation code relies on
 * isPortrait and isLandscape. The codes returned by getAspectRatioType are turned into strings by
 * getAspectRatioString.
 */
package com.cylara.acsdk.media;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.LogHelper;
import com.cylara.utils.WindowManagerUtils;

/**
 * TargetApi only silences lint's API-level checks; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaHelper {

    /**
     * An entry's position is the index that getSampleRateIndex returns; the last two entries are
     * 0.
     */
    private static final int[] sampleRates = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000,
            7350, 0, 0 };

    /**
     * Linear search, so 44100 returns 4. A rate not in the table returns 0, the same as 96000, and
     * a rate of 0 returns 13.
     */
    public static int getSampleRateIndex(int sampleRate) {
        for(int i = 0; i < sampleRates.length; i++) {
            if (sampleRates[i] == sampleRate) return i;
        }
        return 0;
    }



    public static int getAspectRatioType(int width, int height)
    {
        // Comparing the long side with the short side makes the result independent of orientation.
        // 1080x2400 gives 1080*20/9 = 2400, type 3; 1080x2160 passes the 18/9 test, type 2;
        // 1080x1920 matches neither, type 1; 0x0 is square, type 4.
        int w = Math.max(width, height);
        int h = Math.min(width, height);

        if(w == h) return 4;

        if((h * 20 / 9) == w) return 3;
        if((h * 18 / 9) == w) return 2;

        return 1;
    }

    public static int getRotation2(MediaInfo mediainfo, boolean portraitScreenMode)
    {
        // The frame orientation is tested first and the media orientation then picks 0, 90 or 270.
        // In portrait mode, a frame orientation that is neither portrait nor landscape falls
        // through to 0; otherwise the media orientation decides, giving 0 for portrait and 90 for
        // anything else.
        if (portraitScreenMode)
        {
            if(isPortrait(mediainfo.frameOrientation))
            {
                return isPortrait(mediainfo.orientation) ? 0 : 270;
            } else if(isLandscape(mediainfo.frameOrientation))
            {
                return isPortrait(mediainfo.orientation) ? 90 : 0;
            }
        } else {
            if(isPortrait(mediainfo.frameOrientation))
            {
                return 0;
            }else if(isLandscape(mediainfo.frameOrientation))
            {
                return 90;
            } else {
                return isPortrait(mediainfo.orientation) ? 0 : 90;
            }
        }

        return 0;
    }

    public static Matrix createTransformMatrix(MediaInfo mediainfo, boolean portraitScreenMode, int width, int height)
    {
        int rotationDegree = 0;

        int displayWidth = mediainfo.width;
        int displayHeight = mediainfo.height;

        // When the frame orientation is neither portrait nor landscape, the display size is
        // normalised to the media orientation's long and short sides. In portrait mode, landscape
        // frames turn 90 unless the media is also landscape.
        if (portraitScreenMode)
        {
            if(isPortrait(mediainfo.frameOrientation))
            {
                rotationDegree = isPortrait(mediainfo.orientation) ? 0 : 270;
            } else if(isLandscape(mediainfo.frameOrientation))
            {
                rotationDegree = isLandscape(mediainfo.orientation) ? 0 : 90;
            } else {
                if(isLandscape(mediainfo.orientation))
                {
                    displayWidth = Math.max(mediainfo.width, mediainfo.height);
                    displayHeight = Math.min(mediainfo.width, mediainfo.height);
                } else {
                    displayWidth = Math.min(mediainfo.width, mediainfo.height);
                    displayHeight = Math.max(mediainfo.width, mediainfo.height);
                }
            }
        } else {
            if(isPortrait(mediainfo.frameOrientation))
            {
                rotationDegree = 0;
            }else if(isLandscape(mediainfo.frameOrientation))
            {
                rotationDegree = 90;
            } else {
                if(isLandscape(mediainfo.orientation))
                {
                    displayWidth = Math.max(mediainfo.width, mediainfo.height);
                    displayHeight = Math.min(mediainfo.width, mediainfo.height);
                } else {
                    displayWidth = Math.min(mediainfo.width, mediainfo.height);
                    displayHeight = Math.max(mediainfo.width, mediainfo.height);
                }

                rotationDegree = isLandscape(mediainfo.orientation) ? 90 : 0 ;
            }
        }

        LogHelper.debug("MediaHelper", "view=%d,%d, frame=%d,%d,%d,%d, rotationDegree=%d",
                width, height, displayWidth, displayHeight
                , mediainfo.frameOrientation, mediainfo.orientation, rotationDegree);

        Matrix matrix = new Matrix();

        RectF outer = new RectF(0, 0, displayWidth, displayHeight);
        RectF inner = new RectF(0, 0, width, height);
        RectF inercp = new RectF(inner);

        // Rotating the view rect about its integer centre and taking its bounds gives the rotated
        // footprint. A 1080x1920 view turned 90 about (540,960) maps to (-420,420)-(1500,1500).
        matrix.postRotate(rotationDegree, width >> 1 , height >> 1);
        matrix.mapRect(inner);

        // setRectToRect replaces the rotation with a fill mapping from the display rect onto those
        // bounds, so mapping outer leaves it equal to them.
        matrix.setRectToRect(outer, inner, Matrix.ScaleToFit.FILL);

        matrix.mapRect(outer);

        // The final matrix scales the view rect onto the rotated bounds, then turns it about the
        // view centre so the content lands back inside the view. In the example, x scales by
        // 1920/1080 and y by 1080/1920 before the 90-degree turn.
        matrix.setRectToRect(inercp, outer, Matrix.ScaleToFit.FILL);
        matrix.postRotate(rotationDegree, width >> 1, height >> 1);

        return matrix;
    }



    public static boolean isLandscape(int orientation)
    {
        // Orientation values other than these two constants count as neither, which is the
        // fallback branch in the rotation code.
        return orientation ==  Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(int orientation)
    {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Writes in place and returns the same array, so packet needs at least 7 bytes. Byte 2 holds
     * profile-1 in its top two bits, then the 4-bit rate index and channel bit 2; the 13-bit
     * length spans bytes 3 to 5. For length 1000, byte 4 gets (1000 & 0x7FF)>>3 = 125 and byte 5
     * gets 0 | 0x1F.
     */
    public static byte[] writeAdtsHeader(byte[] packet, int profile, int sampleRateIndex, int channel, int length)
    {
        // 7-byte ADTS header without CRC
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (( (profile - 1) << 6) + (sampleRateIndex << 2) + (channel >> 2));
        packet[3] = (byte) (( (channel & 3) << 6) + (length >> 11));
        packet[4] = (byte) ((( length & 0x7FF) >> 3));
        packet[5] = (byte) ((( length & 0x7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;

        return packet;
    }
    /**
     * Any value other than 1 to 4 returns null.
     */
    public static String getAspectRatioString(int type) {
        switch(type)
        {
            case 4: return "1:1";
            case 3: return "20:9";
            case 2: return "18:9";
            case 1: return "16:9";
        }

        return null;
    }

    protected static long getBaseDisplaySize()
    {
        Point pt = WindowManagerUtils.getBaseDisplaySize();
        long orientation = AppContextHolder.getContext().getResources().getConfiguration().orientation;

        // Height takes bits 0-15, width bits 16-31 and orientation bits 32 and up, and the result
        // keeps the low 40 bits. A height of 65536 or more would spill into the width field. For
        // example, orientation 1 at 1080x2400 gives (1<<32) | (1080<<16) | 2400.
        return ( (orientation << 32) | ((long)pt.x << 16) | pt.y ) & 0xFFFFFFFFFFL;
    }

    protected static long getInitialDisplaySize()
    {
        Point pt = WindowManagerUtils.getInitialDisplaySize();
        // Same packing without orientation, masked to 32 bits.
        return ( ((long)pt.x << 16) | pt.y ) & 0xFFFFFFFFL;
    }

    /**
     * Implemented in native code; the library providing it must be loaded first, or the runtime
     * throws UnsatisfiedLinkError.
     */
    public static native void nativeClassInit();

    public static native void nativeConfigVideoDecoder(MediaCodec codec, MediaFormat format, Surface surface, int baseFrameRate);

}

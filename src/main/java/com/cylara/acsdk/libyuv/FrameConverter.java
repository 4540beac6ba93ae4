/*
 * Converts one raw 4:2:0 frame from a source format and size to a target format and size.
 * setSource and setTarget must be called before convert, which turns the input into I420, rotates
 * it when one side is landscape and the other portrait, scales when sizes still differ, and writes
 * the target format into the caller's buffer. Three direct scratch buffers are allocated on first
 * need and reused by later calls on the instance.
 */
package com.cylara.acsdk.libyuv;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

public final class FrameConverter {
    private ByteBuffer scratchBufferA;
    private ByteBuffer scratchBufferB;
    private ByteBuffer rotateBuffer;

    private int srcFormat;
    private int srcWidth;
    private int srcHeight;
    private int dstFormat;
    private int dstWidth;
    private int dstHeight;

    /**
     * Sized once, on first use, to the larger of the source and target frames, e.g. 640x480 and
     * 1280x720 give max(460800, 1382400); later size changes do not grow an existing buffer.
     */
    private ByteBuffer clearOrAllocate(ByteBuffer buffer) {
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(Math.max(LibYUV.frameSize(srcWidth, srcHeight), LibYUV.frameSize(dstWidth, dstHeight)));
        }
        return (ByteBuffer) buffer.clear();
    }

    /**
     * Returns src itself for I420 or any unlisted code, otherwise scratchBufferA holding the I420
     * copy; sf is the luma size and tf the whole frame, 307200 and 460800 at 640x480.
     */
    private ByteBuffer normalizeToI420(ByteBuffer src, int fourcc, int width, int height) {
        ByteBuffer buff = src;
        int sf = width * height;
        int tf = (sf * 3) >> 1;
        // Copies the luma plane, then the quarter plane at sf+sf/4, then the one at sf, swapping
        // the two chroma planes; limit is set before position each time, since moving position
        // past the current limit would throw.
        if (fourcc == LibYUV.FOURCC_YV12) {
            scratchBufferA = clearOrAllocate(scratchBufferA);
            int yOff = 0;
            int uOff = sf;
            int vOff = sf + (sf >> 2);
            src.limit(uOff).position(yOff);
            scratchBufferA.put(src);
            src.limit(vOff + (sf>>2)).position(vOff);
            scratchBufferA.put(src);
            src.limit(vOff).position(uOff);
            scratchBufferA.put(src);
            buff = scratchBufferA;
        } else if (fourcc == LibYUV.FOURCC_NV12) {
            scratchBufferA = clearOrAllocate(scratchBufferA);
            LibYUV.nv12ToI420(src, scratchBufferA, width, height);
            buff = scratchBufferA;
        } else if (fourcc == LibYUV.FOURCC_NV21) {
            scratchBufferA = clearOrAllocate(scratchBufferA);
            LibYUV.nv21ToI420(src, scratchBufferA, width, height);
            buff = scratchBufferA;
        }
        // Both buffers end framed as the whole frame [0, tf), undoing the plane windows set above.
        src.limit(tf).position(0);
        buff.limit(tf).position(0);
        return buff;
    }

    /**
     * Writes the I420 frame in buff to dst in the requested layout, YV12 by the same plane swap as
     * above; an unlisted code writes nothing, but dst still ends framed at [0, tf).
     */
    private static ByteBuffer copyToOutput(ByteBuffer buff, ByteBuffer dst, int fourcc, int width, int height) {
        int sf = width * height;
        int tf = (sf * 3) >> 1;

        dst.clear();
        if (fourcc == LibYUV.FOURCC_I420) {
            buff.limit(tf).position(0);
            dst.put(buff);
        } else if (fourcc == LibYUV.FOURCC_YV12) {
            int yOff = 0;
            int uOff = sf;
            int vOff = sf + (sf >> 2);
            buff.limit(uOff).position(yOff);
            dst.put(buff);
            buff.limit(vOff + (sf>>2)).position(vOff);
            dst.put(buff);
            buff.limit(vOff).position(uOff);
            dst.put(buff);
        } else if (fourcc == LibYUV.FOURCC_NV12) {
            LibYUV.i420ToNv12(buff, dst, width, height);
        } else if (fourcc == LibYUV.FOURCC_NV21) {
            LibYUV.i420ToNv21(buff, dst, width, height);
        }
        buff.limit(tf).position(0);
        dst.limit(tf).position(0);
        return dst;
    }

    public void setSource(int fourcc, int width, int height) {
        srcFormat = fourcc;
        srcWidth = width;
        srcHeight = height;
    }

    public void setTarget(int fourcc, int width, int height) {
        dstFormat = fourcc;
        dstWidth = width;
        dstHeight = height;
    }

    public ByteBuffer convert(ByteBuffer buff, ByteBuffer to, int angel) {
        ByteBuffer from = buff;
        int pw = srcWidth;
        int ph = srcHeight;
        from = normalizeToI420(from, srcFormat, srcWidth, srcHeight);

        // Square frames never rotate; e.g. source 1280x720 with target 360x640 rotates to
        // 720x1280, swaps pw and ph, then scales below.
        if ((pw > ph && dstWidth < dstHeight) || (pw < ph && dstWidth > dstHeight)) {
            rotateBuffer = clearOrAllocate(rotateBuffer);
            LibYUV.I420Rotate(from, pw, pw, ph, rotateBuffer, ph, ph, pw, angel);
            from = rotateBuffer;
            int temp = pw;
            pw = ph;
            ph = temp;
        }

        if (pw != dstWidth || ph != dstHeight) {
            scratchBufferB = clearOrAllocate(scratchBufferB);
            LibYUV.scaleI420(from, pw, ph, scratchBufferB, dstWidth, dstHeight);
            from = scratchBufferB;
            pw = dstWidth;
            ph = dstHeight;
        }
        return copyToOutput(from, to, dstFormat, pw, ph);
    }

    /**
     * Only YV12 and NV21 map; any other value throws RuntimeException, as fourccFromMediaFormat
     * does for its own unmatched values.
     */
    public static int fourccFromImageFormat(int imageFormat) {
        if (imageFormat == ImageFormat.YV12) {
            return LibYUV.FOURCC_YV12;
        } else if (imageFormat == ImageFormat.NV21) {
            return LibYUV.FOURCC_NV21;
        } else {
            throw new RuntimeException("Not match any format");
        }
    }

    public static int fourccFromMediaFormat(int mediaFormat) {
        if (mediaFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            return LibYUV.FOURCC_NV12;
        } else if (mediaFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            return LibYUV.FOURCC_I420;
        } else {
            throw new RuntimeException("Not match any format");
        }
    }
}

/*
 * Declares native YUV conversion, scaling and rotation routines, the four format codes
 * FrameConverter dispatches on, and small Java helpers around them. The lower-case wrappers fix
 * both stride arguments to 0, pass the rest through and return the native int unchanged. frameSize
 * gives the byte length of a tightly packed 4:2:0 frame and is what FrameConverter uses to size
 * its scratch buffers.
 */
package com.cylara.acsdk.libyuv;

import java.nio.ByteBuffer;

public final class LibYUV {
    /**
     * Compared by value only, in formatName and FrameConverter; a code outside these four matches
     * no branch in either.
     */
    public static final int FOURCC_I420 = 0x30323449;
    public static final int FOURCC_NV12 = 0x3231564e;
    public static final int FOURCC_NV21 = 0x3132564e;
    public static final int FOURCC_YV12 = 0x32315659;

    public static int i420ToNv12(ByteBuffer src, ByteBuffer dst, int w, int h) {
        return I420ToNV12(src, 0, dst, 0, w, h);
    }

    public static int i420ToNv21(ByteBuffer src, ByteBuffer dst, int w, int h) {
        return I420ToNV21(src, 0, dst, 0, w, h);
    }

    public static int nv12ToI420(ByteBuffer src, ByteBuffer dst, int w, int h) {
        return NV12ToI420(src, 0, dst, 0, w, h);
    }

    public static int nv21ToI420(ByteBuffer src, ByteBuffer dst, int w, int h) {
        return NV21ToI420(src, 0, dst, 0, w, h);
    }

    /**
     * Arguments are reordered to the native layout: source buffer, size and stride, then
     * destination buffer, size and stride, with both strides 0.
     */
    public static int scaleI420(ByteBuffer src, int sw, int sh, ByteBuffer dst, int dw, int dh) {
        return I420Scale(src, sw, sh, 0, dst, dw, dh, 0);
    }

    /**
     * * binds tighter than >>, so this is (w*h*3)>>1: 1280x720 gives 1382400, 3x3 gives 13 after
     * flooring; int products past Integer.MAX_VALUE wrap.
     */
    public static int frameSize(int w, int h) {
        return w * h * 3 >> 1;
    }

    /**
     * Any other code yields UNKNOWN rather than an exception.
     */
    public static String formatName(int fourcc) {
        if (fourcc == FOURCC_I420) {
            return "I420";
        } else if (fourcc == FOURCC_NV12) {
            return "NV12";
        } else if (fourcc == FOURCC_NV21) {
            return "NV21";
        } else if (fourcc == FOURCC_YV12) {
            return "YV12";
        }
        return "UNKNOWN";
    }

    private static native void nativeClassInit();

    public static native int version();

    /**
     * Scale routines take each buffer's size before its stride, while the conversion routines
     * below take a stride right after each buffer and the size at the end.
     */
    public static native int I420Scale(ByteBuffer src, int srcWidth, int srcHeight, int srcStride, ByteBuffer dst, int dstWidth, int dstHeight, int dstStride);
    public static native int NV12Scale(ByteBuffer src, int srcWidth, int srcHeight, int srcStride, ByteBuffer dst, int dstWidth, int dstHeight, int dstStride);
    public static native int I420ToRGB24(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int NV12ToRGB24(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int NV21ToRGB24(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int RGB24ToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);

    public static native int I420ToARGB(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int ARGBToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int ARGBToNV12(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int ARGBToNV21(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int ABGRToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int ABGRToNV12(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int ABGRToNV21(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int BGRAToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int RGBAToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);

    public static native int I420ToABGR(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int I420ToNV12(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int I420ToNV21(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int NV12ToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);
    public static native int NV21ToI420(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height);

    /**
     * FrameConverter passes each plane width as its stride and gives the destination the swapped
     * size, e.g. 640x480 in, 480x640 out, with angel forwarded unchanged.
     */
    public static native int I420Rotate(ByteBuffer src, int srcStride, int width, int height, ByteBuffer dst, int dstStride, int dstWidth, int dstHeight, int angel);
}

/*
 * Serialises Android input events into big-endian byte records. Each record starts with a 4-byte
 * total length and a 1-byte type tag: 1 for touch, 2 for key, 3 for motion. Times, action and
 * type-specific fields follow. Each encoder returns the number of bytes written, or 0 when the
 * event is null or the buffer cannot hold its fixed part.
 */
package com.ixdevia.client.playerextra.gamepad;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class MotionEventEncoder {

    public static int encodeTouchEvent(byte[] buf, int offset,
                                       MotionEvent event, int offsetX, int offsetY, int pictureWidth, int pictureHeight) {
        if (event == null || buf.length < offset + 27) {
            return 0;
        }
        int pointerCount = event.getPointerCount();
        // The header is 18 bytes (length, tag, two times, action and a one-byte count) plus 9 per
        // pointer (an id byte and two floats). One pointer gives 27 bytes, three give 45.
        int len = 27 + (pointerCount-1) * 9;
        writeInt(buf, offset, len);
        offset += 4;
        buf[offset] = 1;
        offset += 1;
        // The casts keep only the low 32 bits of the millisecond times.
        writeInt(buf, offset, (int)event.getDownTime());
        offset += 4;
        writeInt(buf, offset, (int)event.getEventTime());
        offset += 4;
        writeInt(buf, offset, event.getAction());
        offset += 4;
        // The pointer count and each pointer id are single bytes.
        buf[offset] = (byte)pointerCount;
        offset += 1;
        for (int i = 0; i< pointerCount; i++, offset += 9) {
            buf[offset] = (byte) event.getPointerId(i);
            // Coordinates are normalised to the picture. With offsets 0 and width 1280, x = 640
            // becomes 0.5; negative results are clamped to 0.
            float x = (event.getX(i) - offsetX) / (pictureWidth - offsetX);
            float y = (event.getY(i) - offsetY) / (pictureHeight - offsetY);
            if  (x < 0 ) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            writeFloat(buf, offset + 1, x);
            writeFloat(buf, offset + 5, y);
        }

        return len;
    }

    public static int encodeMotionEvent(byte[] buf, int offset, MotionEvent event) {
        if (event == null || buf.length < offset + 89 ) {
            return 0;
        }

        // 5 header bytes plus 21 four-byte fields (times, action, pointer id, eight axis floats
        // and nine ints) give 89.
        int len = 89;
        writeInt(buf, offset, len);
        offset += 4;
        buf[offset] = 3;
        offset += 1;
        writeInt(buf, offset, (int)event.getDownTime());
        offset += 4;
        writeInt(buf, offset, (int)event.getEventTime());
        offset += 4;
        writeInt(buf, offset, event.getAction());
        offset += 4;
        // Only pointer 0's id and tool type are recorded, whatever the pointer count.
        writeInt(buf, offset,event.getPointerId(0));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_X));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_Y));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_Z));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_RZ));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_HAT_X));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_HAT_Y));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_LTRIGGER));
        offset += 4;
        writeFloat(buf, offset, event.getAxisValue(MotionEvent.AXIS_RTRIGGER));
        offset += 4;
        writeInt(buf, offset, event.getToolType(0));
        offset += 4;
        writeInt(buf, offset, event.getButtonState());
        offset += 4;
        writeInt(buf, offset, event.getMetaState());
        offset += 4;
        writeInt(buf, offset, event.getFlags());
        offset += 4;
        writeInt(buf, offset, event.getEdgeFlags());
        offset += 4;
        writeInt(buf, offset, event.getPointerCount());
        offset += 4;
        writeInt(buf, offset, event.getHistorySize());
        offset += 4;
        writeInt(buf, offset, event.getDeviceId());
        offset += 4;
        writeInt(buf, offset, event.getSource());
        offset += 4;
        return len;
    }

    public static int encodeKeyEvent(byte[] buf, int offset, KeyEvent event) {
        if (event == null || buf.length < offset + 45 ) {
            return 0;
        }

        // 5 header bytes plus 10 four-byte fields give 45.
        int len = 45;
        writeInt(buf, offset, len);
        offset += 4;
        buf[offset] = 2;
        offset += 1;
        writeInt(buf, offset, (int)event.getDownTime());
        offset += 4;
        writeInt(buf, offset, (int)event.getEventTime());
        offset += 4;
        writeInt(buf, offset, event.getAction());
        offset += 4;
        writeInt(buf, offset, event.getKeyCode());
        offset += 4;
        writeInt(buf, offset, event.getScanCode());
        offset += 4;
        writeInt(buf, offset, event.getMetaState());
        offset += 4;
        writeInt(buf, offset, event.getFlags());
        offset += 4;
        writeInt(buf, offset, event.getRepeatCount());
        offset += 4;
        writeInt(buf, offset, event.getDeviceId());
        offset += 4;
        writeInt(buf, offset, event.getSource());
        offset += 4;
        return len;
    }

    /**
     * Stores the IEEE 754 bit pattern of the float. It writes nothing when fewer than four bytes
     * remain after offset.
     */
    public static void writeFloat(byte[] buf, int offset, float value) {
        if  (buf.length < offset + 4)  {
            return ;
        }
        writeInt(buf, offset, Float.floatToIntBits(value));
    }

    /**
     * Most significant byte first: 0x01020304 is stored as 01 02 03 04 starting at offset.
     */
    public static void writeInt(byte[] buf, int offset, int value) {
        int pos = offset;
        buf[pos] = (byte)((value & 0xff000000) >> 24);
        buf[++pos] = (byte)((value & 0x00ff0000) >> 16);
        buf[++pos] = (byte)((value & 0x0000ff00) >> 8);
        buf[++pos] = (byte)(value & 0x000000ff);
    }

}

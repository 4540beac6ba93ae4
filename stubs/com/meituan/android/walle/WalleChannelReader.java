// Stand-in for Walle (com.meituan.android.walle:library): not served here. Only the member the app
// calls. Reads the channel that Walle's packer writes into the installed APK's signing block (an entry
// with id 0x71777777 holding JSON with a "channel" key); without one, the default is returned.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return defaultChannel;
        }
        try {
            String json = readChannelBlock(apk);
            if (json != null) {
                String channel = new JSONObject(json).optString("channel", "");
                if (!channel.isEmpty()) {
                    return channel;
                }
            }
        } catch (Exception e) {
            // not a readable APK, or no channel in it
        }
        return defaultChannel;
    }

    private static String readChannelBlock(String apkPath) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
            int tailSize = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer tail = read(apk, length - tailSize, tailSize);
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirOffset < 32) {
                return null;
            }
            // The signing block ends right before the central directory: size (8), magic (16).
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long pairsStart = centralDirOffset - blockSize;
            long pairsEnd = centralDirOffset - 24;
            if (blockSize < 24 || pairsStart < 0 || pairsEnd - pairsStart > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer pairs = read(apk, pairsStart, (int) (pairsEnd - pairsStart));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) pairLength - 4;
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

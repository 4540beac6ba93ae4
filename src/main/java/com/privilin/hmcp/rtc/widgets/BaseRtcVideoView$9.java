package com.privilin.hmcp.rtc.widgets;

import com.privilin.hmcp.utils.SpeedGather;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Result of a speed-test download: the speed in KB/s (0 when the download fails) is handed to
 * the view on the main thread.
 */
class BaseRtcVideoView$9 implements Callback {
    final BaseRtcVideoView this$0;
    final SpeedGather speedGather;
    final long startMillis;

    BaseRtcVideoView$9(final BaseRtcVideoView view, final SpeedGather speedGather, final long startMillis) {
        this.this$0 = view;
        this.speedGather = speedGather;
        this.startMillis = startMillis;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed download counts as a 0 KB/s sample, which lowers the average.
        this$0.mHandler.post(new BaseRtcVideoView$9$1(this, 0f, speedGather));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        long bytes;
        try (ResponseBody body = response.body()) {
            // The whole body is read into memory to count it; a missing body counts as 0 bytes.
            bytes = body == null ? 0 : body.bytes().length;
        }
        // At least 1 ms, so a same-millisecond or backward clock reading never divides by zero.
        long millis = Math.max(1, System.currentTimeMillis() - startMillis);
        // E.g. 512000 bytes in 2000 ms: 500 KB over 2 s gives 250 KB/s.
        float kbPerSecond = bytes / 1024f * 1000f / millis;
        this$0.mHandler.post(new BaseRtcVideoView$9$1(this, kbPerSecond, speedGather));
    }
}

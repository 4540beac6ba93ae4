/*
 * Gathers one queue session's statistics into a single static JSONObject and reports it when the
 * session ends. startSession clears the object and seeds device, package, token and environment
 * fields, with success set to false. The record and set methods add timestamps and status as the
 * queue progresses, and recordPlaying flips success to true. endSession derives the exception flag
 * and play duration, then flush stamps the object and hands it to AcsPlayerService. The singleton
 * itself has no instance fields; all state is static.
 */
package com.zallevan.client.player;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppClient;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.utils.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * <p>
 *     收集排队会话数据并上报
 *
 */

public class AcsTracer {
    /**
     * Volatile so that other threads see the fully built instance published by the double-checked
     * lock in getInstance.
     */
    static private volatile AcsTracer instance;

    /**
     * Used for the human-readable timestamps; epoch-millisecond fields such as startime and
     * exittime bypass it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    private static final JSONObject traceData = new JSONObject();

    /**
     * Only the value string is reported; for example, setLastStatus writes QUEUE_TURN under
     * "last_status" as "queue_turn".
     */
    public enum QueueTraceStatus {
        START("start"),
        QUEUING("queuing"),
        QUEUE_TURN("queue_turn"),
        QUIT_QUEUE("quit_queue"),
        STREAMING("streaming");

        QueueTraceStatus(String value) {
            this.value = value;
        }

        private String value;
    }

    private AcsTracer() {
    }

    public static AcsTracer getInstance() {
        if (instance == null) {
            synchronized (AcsTracer.class) {
                if (instance == null) {
                    instance = new AcsTracer();
                }
            }
        }
        return instance;
    }

    /**
     * Re-fetches the key iterator on each pass and removes its first key, so no iterator is held
     * across removals. If an exception occurs, it is printed and the remaining keys stay.
     */
    private void clearData() {
        try {
            while (traceData.keys().hasNext()) {
                traceData.remove(traceData.keys().next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String currentTimestamp(){
        return dateFormat.format(new Date());
    }

    private void flush() {
        try {
            traceData.putOpt("@timestamp", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcsPlayerService.getInstance().sendReportAsync(traceData);
    }

    /**
     * 记录原始码
     */
    void setOriginalCode(int code) {
        try {
            traceData.putOpt("original_code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 队列token
     */
    void setQueueToken(Bundle bundle) {
        try {
            // A missing "queueToken" is recorded as an empty string.
            traceData.putOpt("queue_token", bundle.getString("queueToken", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录最后的排队状态
     */
    public void setLastStatus(QueueTraceStatus status) {
        try {
            traceData.putOpt("last_status", status.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自动进入的boxid
     */
    @SneakyThrows
    void setAutoStreamBoxId(String boxId) {
        traceData.putOpt("autoStreamBoxId", boxId);
    }

    /**
     * 记录检查队列token的时间
     */
    public void recordCheckQueueToken() {
        try {
            traceData.putOpt("checkQueueToken", currentTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置track id
     */
    void setTrackId(int trackId) {
        try {
            traceData.putOpt("track_id", trackId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动会话
     */
    void startSession(Bundle bundle) {
        // Clearing first keeps fields from a previous session, such as queueTurn or duration, out
        // of this one.
        clearData();
        try {
            String uuid = bundle.getString("userId", "");
            // An absent or empty userId falls back to the cached box id for "uuid".
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceHelper.getCachedBoxId();
            }
            traceData.putOpt("type", "strm_session_stats");
            traceData.putOpt("env", PlayerNetClient.getEnv().getValue());
            traceData.putOpt("startime", System.currentTimeMillis());
            String pkgName = bundle.getString("pkgName", "");
            traceData.putOpt("pkg", pkgName);
            ProfileReporter.getInstance().setPackageName(pkgName);
            // Starts empty; recordPlaying fills it with the real box id.
            traceData.putOpt("boxid", "");
            // useQueue defaults to true when it is absent.
            traceData.putOpt("use_queue", bundle.getBoolean("useQueue", true));
            traceData.putOpt("access_token", bundle.getString("accessToken", ""));
            traceData.putOpt("uuid", uuid);
            traceData.putOpt("model", Build.MODEL);
            traceData.putOpt("hardware", Build.HARDWARE);
            traceData.putOpt("manufacturer", Build.MANUFACTURER);
            traceData.putOpt("client_version", CloudAppClient.version());
            // 默认为失败
            traceData.putOpt("success", Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入排队时间
     */
    void recordJoinQueue() {
        try {
            traceData.putOpt("joinQueue", currentTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 排到队的时间
     */
    public void recordQueueTurn() {
        try {
            traceData.putOpt("queueTurn", currentTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放弃排队时间
     */
    void recordRefusedTurn() {
        try {
            traceData.putOpt("refusedTurn", currentTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录游戏开始的时间并标记为成功
     */
    void recordPlaying() {
        try {
            traceData.putOpt("playing_time", currentTimestamp());
            // Epoch milliseconds kept only so endSession can compute the duration; the field is
            // removed before sending.
            traceData.putOpt("playingTime", System.currentTimeMillis());
            traceData.putOpt("success", Boolean.TRUE);
            traceData.putOpt("boxid", AcsConfigEx.getBoxId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束会话
     *
     * @param code    : 退出码
     * @param message ：退出信息
     */
    void endSession(int code, String message) {
        try {
            traceData.putOpt("exittime", System.currentTimeMillis());
            traceData.putOpt("result_code", code);
            traceData.putOpt("result_message", message);
            // True for every result code except the three listed.
            traceData.putOpt("exception", (5021008 != code
                    && 5021007 != code
                    && 5021006 != code));
            // Example: if play began at 1,000,000 ms and exit is at 1,125,500 ms, the duration is
            // 125,500 / 1000 = 125 seconds. If recordPlaying never ran, playingTime is 0 and the
            // duration is 0.
            long playingTime = traceData.optLong("playingTime",0L);
            traceData.remove("playingTime");
            traceData.putOpt("duration", playingTime > 0 ?
                    (int) ((System.currentTimeMillis() - playingTime) / 1000) : 0);
            // The flush sits inside the try, so if any earlier putOpt throws, the report is not
            // sent.
            flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

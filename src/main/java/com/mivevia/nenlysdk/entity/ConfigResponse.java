/*
 * Server configuration reply. The @SerializedName keys map snake_case JSON names onto the
 * camelCase Data fields: front video frame rate, height and width, plus flags for latency, shared
 * context, metrics sending and hardware codec acceleration.
 */
package com.mivevia.nenlysdk.entity;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse extends BaseResponse<ConfigResponse.Data> {
  public class Data {
    @SerializedName("front_video_fps") public int frontVideoFps;
    @SerializedName("front_video_height")public int frontVideoHeight;
    @SerializedName("front_video_width")public int frontVideoWidth;
    @SerializedName("is_enable_latency")public boolean isEnableLatency;
    @SerializedName("is_enable_shared_context") public boolean isEnableSharedContext;
    @SerializedName("is_send_metrics")public boolean isSendMetrics;
    @SerializedName("is_use_video_codec_hw_acceleration")public boolean isUseVideoCodecHWAcceleration;
  }
}

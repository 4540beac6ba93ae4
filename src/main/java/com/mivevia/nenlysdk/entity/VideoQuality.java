/*
 * One sample of video stream quality: Wi-Fi state, frame rate, bitrate, bandwidth estimate,
 * round-trip time, timestamp and average QP.
 */
package com.mivevia.nenlysdk.entity;

/**
 * 视频流数据
 */
public class VideoQuality {

  public boolean isWifi;

  public long avgQp;
  public long bwe;
  public long fps;
  public long realBitRates;
  public long rtt;
  public String ts;

  /**
   * The parameter order differs from the field order: bitRate is stored in realBitRates, and avgQp
   * comes last.
   */
  public VideoQuality(boolean isWifi, long fps, long bitRate, long bwe, long rtt, String ts, long avgQp) {
    this.isWifi = isWifi;
    this.fps = fps;
    realBitRates = bitRate;
    this.bwe = bwe;
    this.rtt = rtt;
    this.ts = ts;
    this.avgQp = avgQp;
  }

  @Override
  public String toString() {
    // realBitRates is printed under the label "kbps".
    return "Wifi:" + isWifi + " fps:" + fps + " kbps:" + realBitRates + " bwe:" + bwe + " rtt:" + rtt + " ts:" + ts + " avgQp:" + avgQp;
  }
}

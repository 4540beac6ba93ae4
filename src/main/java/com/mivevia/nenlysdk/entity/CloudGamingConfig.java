/*
 * Settings used when a cloud game session starts. Most setters return this, so calls can be
 * chained. getFitScreenType falls back to FIT_LANDSCAPE_ONLY when the value is null or NOTHING.
 * setResolutionLongEdge turns a Resolution into a pixel length for the long edge. turnOnDebugMode
 * stores nothing in the config: it switches on debug logging for the whole SDK.
 */
package com.mivevia.nenlysdk.entity;

import com.mivevia.nenlysdk.util.LogUtils2;

import java.io.Serializable;

/**
 * 云游戏开始时配置
 */
public class CloudGamingConfig implements Serializable {

  /**
   * 全屏类型
   */
  public enum FitScreenType {

    NOTHING,

    /**
     * 游戏是横屏，将游戏画面填充屏幕
     */
    FIT_LANDSCAPE_ONLY,
    /**
     * 游戏是竖屏，将游戏画面填充屏幕
     */
    FIT_PORTRAIT_ONLY,
    /**
     * 跟随屏幕横竖屏切换
     */
    ROTATE_WITH_SCREEN,
  }

  /**
   * 分辨率
   */
  public enum Resolution {
    NOTHING,
    P720,
    P1080,
    P1440,
  }

  private int initOrientation = 0;
  private FitScreenType fitScreenType = FitScreenType.ROTATE_WITH_SCREEN;
  /**
   * Long edge in pixels. The default of 1280 is the same value P720 produces.
   */
  private int resolutionLongEdge = 1280;
  private String packageName;

  private String appServiceUrl;

  public String getAppServiceUrl() {
    return appServiceUrl;
  }

  public FitScreenType getFitScreenType() {
    if(fitScreenType == null || fitScreenType == FitScreenType.NOTHING) {
      return FitScreenType.FIT_LANDSCAPE_ONLY;
    }
    return fitScreenType;
  }

  public int getInitScreenOrientation() {
    return initOrientation;
  }

  public String getPackageName() {
    return packageName;
  }

  public int getResolutionLongEdge() {
    return resolutionLongEdge;
  }

  public CloudGamingConfig setFitScreenType(FitScreenType fitScreenType) {
    this.fitScreenType = fitScreenType;
    return this;
  }

  public CloudGamingConfig setInitScreenOrientation(int initOrientation) {
    this.initOrientation = initOrientation;
    return this;
  }

  /**
   * Returns void, so it cannot be chained like the other setters.
   */
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public CloudGamingConfig setResolutionLongEdge(Resolution resolution) {
    // The value is reset first, so P720, NOTHING and any other unlisted constant all give 1280.
    // P1080 gives 1920 and P1440 gives 2560.
    resolutionLongEdge = 1280;
    // A null resolution throws NullPointerException at this switch.
    switch (resolution) {
      case P1080 : resolutionLongEdge = 1920; break;
      case P1440 : resolutionLongEdge = 2560; break;
    }
    return this;
  }

  public CloudGamingConfig turnOnDebugMode() {
    LogUtils2.enableDebug();
    return this;
  }
}

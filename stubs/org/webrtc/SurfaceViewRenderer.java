// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A plain SurfaceView: no frame ever arrives, so it draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
  private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
  private boolean hardwareScaler;

  public SurfaceViewRenderer(Context context) {
    super(context);
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Does nothing here; WebRTC's renderer starts its EGL thread in init.
   */
  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
  }

  public void setScalingType(RendererCommon.ScalingType scalingType) {
    this.scalingType = scalingType;
  }

  public void setEnableHardwareScaler(boolean enabled) {
    hardwareScaler = enabled;
  }

  public void release() {
  }
}

// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// The cloud SDK's build of WebRTC adds MiveviaVideoCodecParameters (decoder low latency and
// shared EGL context). There is no codec here: no codec is offered, the parameters are only kept.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
  public static class MiveviaVideoCodecParameters {
    public boolean miveviaEnableLowLatency;
    public boolean miveviaEnableSharedContext;
  }

  private MiveviaVideoCodecParameters codecParameters = new MiveviaVideoCodecParameters();

  public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
  }

  public DefaultVideoDecoderFactory SetMiveviaVideoCodecParameters(MiveviaVideoCodecParameters p) {
    codecParameters = p;
    return this;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return new VideoCodecInfo[0];
  }
}

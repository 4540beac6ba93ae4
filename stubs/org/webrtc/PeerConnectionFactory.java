// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// Makes the stand-in peer connections, sources and tracks; no media engine is loaded.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
  public static class InitializationOptions {
    final Context applicationContext;
    final String fieldTrials;
    final boolean enableInternalTracer;

    private InitializationOptions(Context applicationContext, String fieldTrials,
        boolean enableInternalTracer) {
      this.applicationContext = applicationContext;
      this.fieldTrials = fieldTrials;
      this.enableInternalTracer = enableInternalTracer;
    }

    public static Builder builder(Context applicationContext) {
      return new Builder(applicationContext);
    }

    public static class Builder {
      private final Context applicationContext;
      private String fieldTrials = "";
      private boolean enableInternalTracer;

      Builder(Context applicationContext) {
        this.applicationContext = applicationContext;
      }

      public Builder setFieldTrials(String fieldTrials) {
        this.fieldTrials = fieldTrials;
        return this;
      }

      public Builder setEnableInternalTracer(boolean enableInternalTracer) {
        this.enableInternalTracer = enableInternalTracer;
        return this;
      }

      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions(applicationContext, fieldTrials, enableInternalTracer);
      }
    }
  }

  public static class Options {
    public int networkIgnoreMask;
  }

  public static class Builder {
    private Options options;
    private org.webrtc.audio.AudioDeviceModule audioDeviceModule;
    private VideoEncoderFactory videoEncoderFactory;
    private VideoDecoderFactory videoDecoderFactory;

    private Builder() {
    }

    public Builder setOptions(Options options) {
      this.options = options;
      return this;
    }

    public Builder setAudioDeviceModule(org.webrtc.audio.AudioDeviceModule audioDeviceModule) {
      this.audioDeviceModule = audioDeviceModule;
      return this;
    }

    public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
      this.videoEncoderFactory = videoEncoderFactory;
      return this;
    }

    public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
      this.videoDecoderFactory = videoDecoderFactory;
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      if (initializationOptions == null) {
        throw new IllegalStateException(
            "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
      }
      return new PeerConnectionFactory();
    }
  }

  private static volatile InitializationOptions initializationOptions;
  private static volatile String traceFile;
  private boolean disposed;

  /**
   * Only stores the options; WebRTC also loads its native library and applies the field trials
   * here.
   */
  public static void initialize(InitializationOptions options) {
    initializationOptions = options;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only the file name is kept; no trace is written.
   */
  public static boolean startInternalTracingCapture(String tracingFilename) {
    traceFile = tracingFilename;
    return true;
  }

  public static void stopInternalTracingCapture() {
    traceFile = null;
  }

  public static void shutdownInternalTracer() {
  }

  private void checkNotDisposed() {
    if (disposed) {
      throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      PeerConnection.Observer observer) {
    checkNotDisposed();
    return new PeerConnection(rtcConfig, observer);
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    checkNotDisposed();
    return new VideoSource(isScreencast);
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    checkNotDisposed();
    return new AudioSource();
  }

  /**
   * The source is not attached to the track, unlike WebRTC.
   */
  public VideoTrack createVideoTrack(String id, VideoSource source) {
    checkNotDisposed();
    return new VideoTrack(id);
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    checkNotDisposed();
    return new AudioTrack(id);
  }

  public void dispose() {
    disposed = true;
  }
}

// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// No audio is recorded or played; the error callbacks are kept but never fire.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
  public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

  public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

  public interface AudioRecordErrorCallback {
    void onWebRtcAudioRecordInitError(String errorMessage);

    void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

    void onWebRtcAudioRecordError(String errorMessage);
  }

  public interface AudioTrackErrorCallback {
    void onWebRtcAudioTrackInitError(String errorMessage);

    void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

    void onWebRtcAudioTrackError(String errorMessage);
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    private final Context context;
    private int audioSource;
    private boolean useHardwareAcousticEchoCanceler;
    private boolean useHardwareNoiseSuppressor;
    private AudioRecordErrorCallback audioRecordErrorCallback;
    private AudioTrackErrorCallback audioTrackErrorCallback;

    private Builder(Context context) {
      this.context = context;
    }

    public Builder setAudioSource(int audioSource) {
      this.audioSource = audioSource;
      return this;
    }

    public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
      this.useHardwareAcousticEchoCanceler = useHardwareAcousticEchoCanceler;
      return this;
    }

    public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
      this.useHardwareNoiseSuppressor = useHardwareNoiseSuppressor;
      return this;
    }

    public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback audioRecordErrorCallback) {
      this.audioRecordErrorCallback = audioRecordErrorCallback;
      return this;
    }

    public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback audioTrackErrorCallback) {
      this.audioTrackErrorCallback = audioTrackErrorCallback;
      return this;
    }

    /**
     * Every builder setting is dropped; WebRTC hands them to the module it creates.
     */
    public AudioDeviceModule createAudioDeviceModule() {
      return new JavaAudioDeviceModule();
    }
  }

  private volatile boolean microphoneMute;

  private JavaAudioDeviceModule() {
  }

  @Override
  public void setMicrophoneMute(boolean mute) {
    microphoneMute = mute;
  }

  @Override
  public void release() {
  }
}

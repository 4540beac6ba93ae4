/*
 * Video encoder backed by native code, whose creation and hardware check both come from JNI
 * functions.
 */
package org.webrtc;

public class H265Encoder extends WrappedNativeVideoEncoder {
  @Override
  public long createNativeVideoEncoder() {
    return nativeCreateEncoder();
  }

  @Override
  public boolean isHardwareEncoder() {
    // The answer comes straight from native code; nothing is cached on the Java side.
    return nativeIsHardwareEncoder();
  }

  static native long nativeCreateEncoder();
  static native boolean nativeIsHardwareEncoder();

}

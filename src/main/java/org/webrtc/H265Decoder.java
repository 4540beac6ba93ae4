/*
 * Video decoder whose native instance comes from a JNI factory call.
 */
package org.webrtc;

public class H265Decoder extends WrappedNativeVideoDecoder {

  @Override
  public long createNativeVideoDecoder() {
    return nativeCreateDecoder();
  }
  static native long nativeCreateDecoder();

}

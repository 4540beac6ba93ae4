// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

import android.graphics.Matrix;
import android.os.Handler;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
  public interface RefCountMonitor {
    void onRetain(TextureBufferImpl textureBuffer);

    void onRelease(TextureBufferImpl textureBuffer);

    void onDestroy(TextureBufferImpl textureBuffer);
  }

  public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
      Handler toI420Handler, Object yuvConverter, RefCountMonitor refCountMonitor) {
  }
}

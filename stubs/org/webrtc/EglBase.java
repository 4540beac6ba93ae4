// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// No EGL context is made; the context object only travels between the calls that take it.
package org.webrtc;

public interface EglBase {
  interface Context {
  }

  static EglBase create() {
    return new EglBase() {
      private final Context context = new Context() {};

      @Override
      public Context getEglBaseContext() {
        return context;
      }
    };
  }

  Context getEglBaseContext();
}

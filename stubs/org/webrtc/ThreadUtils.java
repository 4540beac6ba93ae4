// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public class ThreadUtils {
  /**
   * Remembers the first thread it is checked on; a check on another thread throws.
   */
  public static class ThreadChecker {
    private Thread thread = Thread.currentThread();

    public void checkIsOnValidThread() {
      if (thread == null) {
        thread = Thread.currentThread();
      }
      if (thread != Thread.currentThread()) {
        throw new IllegalStateException("Wrong thread");
      }
    }
  }

  /**
   * Waits up to timeoutMs for the thread to end, ignoring interrupts (the interrupt flag is set
   * again afterwards); true if it ended.
   */
  public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
    final long end = System.currentTimeMillis() + timeoutMs;
    boolean interrupted = false;
    long left = timeoutMs;
    while (left > 0) {
      try {
        thread.join(left);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
        left = end - System.currentTimeMillis();
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return !thread.isAlive();
  }
}

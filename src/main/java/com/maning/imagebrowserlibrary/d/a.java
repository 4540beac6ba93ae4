/*
 * Shared static click debouncer whose a() compares each call's time with the previous call's time.
 */
package com.maning.imagebrowserlibrary.d;

/**
 * Description:一个间隔事件内重复点击判断类，用来防重复点击用。
 */
public class a {

  /**
     * 按钮点击间隔时间，默认500毫秒
     */
  private static int b = 500;

  /**
     * 上次点击事件
     */
  private static long a = 0;

  /**
     * 判断本次点击事件是否为重复点击
     *
     * @return true:重复点击事件，false:不是重复点击事件
     */
  public static boolean a() {
    long currentTimeMillis = System.currentTimeMillis();
    // The limit is inclusive, and the time is stored even for repeats: after a call at 1000 ms, a
    // call at 1500 ms returns true. The first call compares against 0 and returns false.
    boolean result = currentTimeMillis - a <= b;
    a = currentTimeMillis;
    return result;
  }
}

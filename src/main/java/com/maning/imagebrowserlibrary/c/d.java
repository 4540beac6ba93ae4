/*
 * Listener called with the position of the newly selected page.
 */
package com.maning.imagebrowserlibrary.c;

public interface d {
  void onPageSelected(int position);
}

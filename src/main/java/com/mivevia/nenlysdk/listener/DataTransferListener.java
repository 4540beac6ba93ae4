/*
 * Receives a map of string extras through its one callback.
 */
package com.mivevia.nenlysdk.listener;

import java.util.Map;

public interface DataTransferListener {
  void onReceiveData(Map<String, String> extras);
}

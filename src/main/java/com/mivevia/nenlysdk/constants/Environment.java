/*
 * Run environments for the SDK. The selected constant's name is sent, and signed, as "env".
 */
package com.mivevia.nenlysdk.constants;

public enum Environment {

  NOTHING,
  DEBUG,
  RELEASE,
}

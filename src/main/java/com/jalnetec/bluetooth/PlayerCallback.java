/*
 * Receives the end of a playback, with the player's callback data or null.
 */
package com.jalnetec.bluetooth;

public interface PlayerCallback {
  void notifyResult(Object object);
}

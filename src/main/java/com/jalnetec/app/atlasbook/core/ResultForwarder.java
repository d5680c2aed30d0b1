/*
 * Adapts a share result to ResultCallback2: the status passes through, and the code, boxed as an
 * Integer, travels with the CallbackResult in the data array under the stored callback id.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.callback.ShareResultListener;

class ResultForwarder implements ShareResultListener {
  final MessageShareController controller;
  final ResultCallback2 callback;
  final int callbackId;

  ResultForwarder(MessageShareController controller, ResultCallback2 callback, int callbackId) {
    this.controller = controller;
    this.callback = callback;
    this.callbackId = callbackId;
  }

  @Override
  public void onShareResult(int status, int code, CallbackResult result) {
    this.callback.onResult(this.callbackId, status, new Object[]{new Integer(code), result});
  }
}

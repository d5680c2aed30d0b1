/*
 * A ResultCallback2 that discards every result, used where an action is dispatched but its answer
 * is not needed.
 */
package com.jalnetec.app.atlasbook.core;

class NoOpResultCallback implements ResultCallback2 {
    final MessageShareController controller;

    NoOpResultCallback(MessageShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int actionCode, int callbackCode, Object[] data) {
        // Do nothing
    }
}

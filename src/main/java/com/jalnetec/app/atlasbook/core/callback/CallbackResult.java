package com.jalnetec.app.atlasbook.core.callback;

/**
 * A result handed to a ResultCallback2 in data[1]. The type code tells the receiver which
 * result class it holds.
 */
public interface CallbackResult {

    int getType();
}

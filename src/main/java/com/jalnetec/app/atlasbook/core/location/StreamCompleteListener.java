package com.jalnetec.app.atlasbook.core.location;

/**
 * Told when a stream of fixes (a replayed GPS file, for example) has run out.
 */
public interface StreamCompleteListener {

    void onStreamComplete();
}

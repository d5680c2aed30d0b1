package com.jalnetec.app.atlasbook.singlesearch;

/**
 * Told when voice recognition started from the search box was cancelled.
 */
public interface AsrStateListener
{
    void onAsrCancelled();
}

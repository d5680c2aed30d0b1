package com.jalnetec.app.atlasbook.core.messages;

import android.content.Context;

/**
 * A store the provider hands out that holds nothing in this build.
 */
public class QuinaryStore {

    public QuinaryStore(Context context) {
    }
}

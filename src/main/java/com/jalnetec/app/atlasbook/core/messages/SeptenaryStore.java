package com.jalnetec.app.atlasbook.core.messages;

import android.content.Context;

/**
 * A key and value table the provider opens and closes with the others; nothing in this build
 * reads or writes it.
 */
public class SeptenaryStore extends DenaryStore {

    public SeptenaryStore(Context context) {
        super(context, "septenary");
    }
}

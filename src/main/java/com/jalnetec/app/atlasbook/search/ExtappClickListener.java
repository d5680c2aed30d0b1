/*
 * Click handler for an external-app button on the detail screen. It launches the content through
 * the activity's extappHandler, then sends request 50013 with a byte code, the stored payload, the
 * label "detail" and the source.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.ExtappContent;

class ExtappClickListener implements View.OnClickListener {
    final DetailViewActivity activity;
    final ExtappContent content;
    final Object payload;
    final String source;

    ExtappClickListener(DetailViewActivity activity, ExtappContent content, Object payload, String source) {
        this.activity = activity;
        this.content = content;
        this.payload = payload;
        this.source = source;
    }

    public void onClick(View v) {
        activity.extappHandler.launch(content);
        // The request goes through the global instance with no callback, so nothing reports back
        // here.
        AppContext.getInstance().sendRequest(50013,
                new Object[]{Byte.valueOf((byte) 22),
                        payload,
                        "detail",
                        source}, null);
    }
}

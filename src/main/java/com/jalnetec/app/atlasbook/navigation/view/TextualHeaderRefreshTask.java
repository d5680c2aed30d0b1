/*
 * Feature handler whose apply resets the textual header's traffic icon. The header is the only
 * state it holds.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class TextualHeaderRefreshTask extends FeatureHandler {

    final TextualHeaderView view;
    TextualHeaderRefreshTask(TextualHeaderView view) {
        this.view = view;
    }

    @Override
    public void apply() {
        this.view.resetTrafficIcon();
    }

}

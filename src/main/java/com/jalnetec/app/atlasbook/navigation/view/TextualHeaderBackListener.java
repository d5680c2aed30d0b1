package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * Forwards back clicks to the header listener. The click is ignored when none is set.
 */
final class TextualHeaderBackListener implements View.OnClickListener {

    final TextualHeaderView view;
    TextualHeaderBackListener(TextualHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null)
            view.listener.onBackClicked();
    }
}

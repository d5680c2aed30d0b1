package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The left arrow steps back through the header's arrow listener. The click is ignored when no
 * listener is set.
 */
class TextualHeaderBackwardListener implements View.OnClickListener {
    final TextualHeaderView view;
    TextualHeaderBackwardListener(TextualHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.arrowClickListener != null) {
            view.arrowClickListener.onBackward();
        }
    }
}

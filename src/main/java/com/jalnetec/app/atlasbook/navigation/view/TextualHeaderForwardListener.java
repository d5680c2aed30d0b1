package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The right arrow steps forward through the header's arrow listener. The click is ignored when
 * none is set.
 */
final class TextualHeaderForwardListener implements View.OnClickListener {

    final TextualHeaderView view;
    TextualHeaderForwardListener(TextualHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.arrowClickListener != null)
            view.arrowClickListener.onForward();
    }
}

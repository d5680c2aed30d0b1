package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * Forwards detail clicks to the header's listener. The click is ignored when no listener is set.
 */
class TextualHeaderDetailsListener implements View.OnClickListener {
    final TextualHeaderView view;
    TextualHeaderDetailsListener(TextualHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onDetailsClicked();
        }
    }
}

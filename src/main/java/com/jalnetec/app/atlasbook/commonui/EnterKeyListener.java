package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvedor.SCHI535.R;

/**
 * Listens for Enter key presses and triggers the airport search button.
 */
class EnterKeyListener implements View.OnKeyListener {
    final LocWizardChooseListActivity activity;

    EnterKeyListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the key down of Enter clicks the search button.
     * Returning true consumes Enter; other keys pass through.
     */
    @Override
    public boolean onKey(View view, int keycode, KeyEvent event) {
        boolean ret = false;
        if( keycode ==  KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ImageView search = (ImageView) activity.findViewById( R.id.air_port_search);
                search.performClick();
            }
            ret = true;
        }
        return ret;
    }
}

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
     * The event action is not checked, so both key down and key up of Enter click the search
     * button. Returning true consumes Enter; other keys pass through.
     */
    @Override
    public boolean onKey(View arg0, int keycode, KeyEvent arg2) {
        boolean ret = false;
        if( keycode ==  KeyEvent.KEYCODE_ENTER) {
            ImageView search = (ImageView) activity.findViewById( R.id.air_port_search);
            search.performClick();
            ret = true;
        }
        return ret;
    }
}

/*
 * Sends the box's enter and search keys through the more button's click, so keys and the button
 * search in the same way.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter searches with the box's text, like the more button.
 */
class SearchBoxKeyListener implements View.OnKeyListener
{
    final SingleSearchBox box;

    SearchBoxKeyListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        // Down and up are both consumed, but only up clicks, so one key press searches once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            box.moreButton.performClick();
        }
        return true;
    }
}

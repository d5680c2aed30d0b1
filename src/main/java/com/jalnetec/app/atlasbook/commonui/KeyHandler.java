package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;

/**
 * Lets key events be delegated. Returning true stops further handling of the key.
 */
public interface KeyHandler
{
   /**
    * Handles a key event
    * @param keyCode The key code.
    * @param event The key event
    * @return Whether the key event is consumed
    */
   public boolean onKey(int keyCode, KeyEvent event);
}

/*
 * Lets hardware keys drive the search field: Enter submits the text and the centre D-pad key opens
 * the soft keyboard.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvedor.SCHI535.R;

class LocWizardKeyListener implements View.OnKeyListener {
   
   final LocWizardActivity activity;
   
   LocWizardKeyListener(LocWizardActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public boolean onKey(View v, int keyCode, KeyEvent e) {
      boolean ret = false;

      if (keyCode == KeyEvent.KEYCODE_ENTER) {
         // Enter is consumed on both down and up, but only the down event acts, so one press
         // submits once.
         ret = true;
         if (e.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchText.performCompletion();
            activity.findViewById(R.id.fb_text_more).performClick();
         }
      }
      else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
         InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         
         // The listener then returns false, which leaves the centre key to other handlers.
         mgr.showSoftInput(activity.searchText, 0);
      }
      return ret;
   }
}

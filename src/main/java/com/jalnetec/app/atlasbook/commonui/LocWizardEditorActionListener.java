/*
 * On the keyboard's Done action, completes the auto-complete text and clicks the more button as if
 * tapped, consuming the event. Other actions return false so default handling continues.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

class LocWizardEditorActionListener implements TextView.OnEditorActionListener {

   final LocWizardActivity activity;
   
   LocWizardEditorActionListener(LocWizardActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean ret = false;

      if (actionId == EditorInfo.IME_ACTION_DONE) {
         activity.searchText.performCompletion();
         ret = true;
         activity.findViewById(R.id.fb_text_more).performClick();
      }
      return ret;
   };
   
}

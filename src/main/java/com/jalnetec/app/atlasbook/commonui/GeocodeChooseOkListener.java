/*
 * The OK button ends the choice with no selection: which is ignored, the location handler's
 * selection is cancelled and the activity closes, as on cancel.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class GeocodeChooseOkListener implements DialogInterface.OnClickListener {
   
   final GeocodeChooseActivity activity;
   
   GeocodeChooseOkListener(GeocodeChooseActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      AppContext.getInstance().getLocationHandler().cancelSelection();
      activity.finish();
   }
}

/*
 * When the geocode choice dialog is cancelled, tells the location handler to cancel its pending
 * selection and then closes the activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class GeocodeChooseCancelListener implements DialogInterface.OnCancelListener {
   
   final GeocodeChooseActivity activity;
   
   GeocodeChooseCancelListener(GeocodeChooseActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onCancel(DialogInterface dialog) {
      AppContext.getInstance().getLocationHandler().cancelSelection();
      activity.finish();
   }
}

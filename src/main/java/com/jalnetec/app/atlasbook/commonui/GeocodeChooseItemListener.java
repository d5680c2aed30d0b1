/*
 * Passes the tapped row index unchanged to the location handler's choice handler, then closes the
 * activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class GeocodeChooseItemListener implements DialogInterface.OnClickListener {
   
   final GeocodeChooseActivity activity;
   
   GeocodeChooseItemListener(GeocodeChooseActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      AppContext.getInstance().getLocationHandler().getChoiceHandler().onSelected(which);
      activity.finish();
   }
}

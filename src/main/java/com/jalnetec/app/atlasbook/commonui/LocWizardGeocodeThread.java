/*
 * Sends request 8003 with the location on its own named thread, so the caller does not wait on
 * sendRequest; the results go to the activity's requestTask.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.Location;

class LocWizardGeocodeThread extends Thread {
   
   final LocWizardActivity activity;
   final Location location;
   
   LocWizardGeocodeThread(LocWizardActivity activity, String threadName, Location location) {
      super(threadName);
      this.activity = activity;
      this.location = location;
   }
   
   @Override
   public void run() {
      AppContext.with(activity).sendRequest(8003,
            new Object[] { location }, activity.requestTask);
   }
}

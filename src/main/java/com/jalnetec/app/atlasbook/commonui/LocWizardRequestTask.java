/*
 * Adapts the shared async request handler to the location wizard. Progress text and showing and
 * removing dialogs go through the activity, and results go to handleSearchResult. Cancelling sends
 * a separate request back through the same task.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.LocationRequest;
import com.alvedor.SCHI535.R;

/**
 * Shows "finding address" progress and passes results to the activity's handleSearchResult.
 */
class LocWizardRequestTask extends AsyncRequestHandler {
   
   final LocWizardActivity activity;
   
   LocWizardRequestTask(LocWizardActivity activity) {
      super(activity, activity.handler);
      this.activity = activity;
   }
   
   @Override
   protected String buildProgressText(int controlId, int percent) {
      // At 0 percent only the finding-address text with an ellipsis is shown; other percentages
      // use the superclass text.
      if (percent == 0) {
         return context.getString(R.string.IDS_FINDING_ADDRESS) + context.getString(R.string.IDS_ELLIPSIS);
      }
      else {
         return super.buildProgressText(controlId, percent);
      }
   }
   
   @Override
   protected void onProgressStart(int controlId) {
      super.onProgressStart(controlId);
   }
   
   @Override
   protected void onResult(int requestId, CallbackResult result) {
      // result must be a CacheEvent, or the cast throws.
      activity.handleSearchResult((CacheEvent) result);
   }

   @Override
   protected void onStateChanged(int dialogId) {
      activity.showDialog(dialogId);
   }
   
   @Override
   protected void onStateFinished(int dialogId) {
      activity.removeDialog(dialogId);
   }
   
   /**
    * Example: at 40 the message is the finding-address text, the ellipsis, then "40%". Nothing
    * happens while no dialog exists.
    */
   protected void updateProgressMessage(int percent) {
      if (dialog != null) {
         progressText = context.getString(R.string.IDS_FINDING_ADDRESS) + context.getString(R.string.IDS_ELLIPSIS) + percent + "%";
         dialog.setMessage(progressText);
      }
   }
   
   @Override
   protected void doCancel() {
      final LocationRequest request = new LocationRequest();

      // Mode 6 and request 8045 are passed on as they are, and the reply also arrives at this
      // task.
      request.setMode(6);
      AppContext.with(activity).sendRequest(8045, new Object[]{ request }, activity.requestTask);
   }
}

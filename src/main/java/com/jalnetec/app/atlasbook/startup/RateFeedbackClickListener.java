/*
 * Click handler for the feedback choice of a rate prompt. It dismisses the dialog, clears the
 * stored rate start count, notifies the activity and logs the feedback event.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class RateFeedbackClickListener
  implements DialogInterface.OnClickListener
{
  final RatePromptTask owner;
  
  RateFeedbackClickListener(RatePromptTask task)
  {
    this.owner = task;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    AppPreferences2.getInstance(this.owner.owner.activity).clearAppRateStartCount();
    this.owner.owner.activity.onRateFeedbackSent();
    this.owner.owner.logFeedback("rateapp:feedback");
  }
}

/*
 * Dialog click listener that shows one of two routes for the activity's current trip, chosen by
 * the index passed as whichButton.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.RouteChoiceHelper;
import com.jalnetec.app.util.LogHelper;

/**
 * An on click clistener to handle route choice
 * 
 */
class RouteChoiceListener implements DialogInterface.OnClickListener {

	final NavigationDialogs presenter;
    final NavigationMainActivity activity;

	RouteChoiceListener(NavigationDialogs navDialogs,
			NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface , int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Index 0 shows the first route and 1 the second. Any other value, including the negative
		// standard button ids, is only logged as an error and changes nothing.
		switch (whichButton) {
			case 0:
				RouteChoiceHelper.showFirstRoute(activity, activity.getTrip());
				break;
			case 1:
				RouteChoiceHelper.showSecondRoute(activity, activity.getTrip());
				break;
			default:
				LogHelper.Logger.error(this, "Wrong Case ." + whichButton);
				break;
		}
	}
}

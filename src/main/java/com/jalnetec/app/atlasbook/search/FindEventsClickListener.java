/*
 * A click on the events view asks it to perform the start action, requesting GPS only when the
 * location wizard's icon type is 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class FindEventsClickListener implements View.OnClickListener {
	final FindEventsView view;
	FindEventsClickListener(FindEventsView eventsView) {
		view=eventsView;
	}
	public void onClick(View clickedView) {
		boolean useGps;
		if(view.locWizard.getIconType()==1) {
			useGps=true;
		} else {
			useGps=false;
		}
		view.performAction(useGps, new FindEventsStartRunnable(this));
	}
}

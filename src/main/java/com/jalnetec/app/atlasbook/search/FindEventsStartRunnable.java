/*
 * Runs once the events view's start action goes ahead. A favorite place chosen with icon type 2
 * has its usage updated, then the events feature is shown.
 */
package com.jalnetec.app.atlasbook.search;


import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Place;

class FindEventsStartRunnable implements Runnable {
	final FindEventsClickListener parent;
	FindEventsStartRunnable(FindEventsClickListener listener) {
		parent=listener;
	}
	public void run() {
		if(parent.view.locWizard.getIconType()==2) {
			Place place=parent.view.locWizard.getPlace();
			if(place instanceof FavoritePlace) {
				AddressFormatter.updateFavoriteUsage(parent.view, (FavoritePlace)place);
			}
		}
        parent.view.showEventsFeature();
	}
}

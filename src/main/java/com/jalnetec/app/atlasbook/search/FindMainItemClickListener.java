/*
 * Handles taps on the main find list by reading the item's R3 value. 10 checks the MOV feature and
 * 11 checks EVT, each through FeatureManager with a task that opens movies or events on the main
 * view. Other values do nothing.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.feature.FeatureManager;

import java.util.Hashtable;

class FindMainItemClickListener implements AdapterView.OnItemClickListener {
	final FindMainView view;
	FindMainItemClickListener(FindMainView mainView) {
		view=mainView;
	}
	public void onItemClick(AdapterView parent, View aView, int position, long id) {
		Hashtable menuItem=(Hashtable)parent.getAdapter().getItem(position);
		switch(((Integer)menuItem.get("R3")).intValue()) {
			case 10:
				FindMainMoviesTask moviesTask=new FindMainMoviesTask(this);
				FeatureManager.getInstance().showFeature(0, "MOV", moviesTask, true, moviesTask, null, this.view);
				break;
			case 11:
				FindMainEventsTask eventsTask=new FindMainEventsTask(this);
				FeatureManager.getInstance().showFeature(0, "EVT", eventsTask, true, eventsTask, null, this.view);
				break;
			default:
				break;
		}
	}
}

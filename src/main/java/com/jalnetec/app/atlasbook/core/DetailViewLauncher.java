/*
 * Turns positional command arguments into extras on an Intent for DetailViewActivity and starts it
 * on the app context, or retargets an Intent the caller already built. It also starts and stops a
 * "localsearch" location request. The launcher itself is the requester key, so stopLocalSearch can
 * find and cancel the request that startLocalSearch made. Location results reach the caller
 * through LocationRequestAdapter under the caller's command id.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.search.DetailViewActivity;

public class DetailViewLauncher {

	private AppContext appContext;
	
	DetailViewLauncher(AppContext appContext) {
		this.appContext = appContext;
	}

	/**
	 * Slots 0 and 1 must be Integers (detail type and cache key). Slots 2 to 7 are read only when
	 * the array is long enough, and from slot 3 on only when they are non-null.
	 */
	void launchSearchDetail(int receiverCmdId, Object[] args, ResultCallback2 callback) {
		Intent i = new Intent(appContext.getContext(), DetailViewActivity.class);
		i.putExtra("SEARCH_DETAIL_TYPE", ((Integer)args[0]).intValue());
		i.putExtra("KEY_OF_CACHE", ((Integer)args[1]).intValue());
		// Slot 2 has two meanings. A Boolean sets the finish flag, and a String is
		// taken as a category name.
		if (args.length >= 3 && (args[2] instanceof Boolean)) {
			i.putExtra("is_detailview_finish", ((Boolean)args[2]).booleanValue());
		} else if (args.length >= 3 && (args[2] instanceof String)) {
			i.putExtra("category_name", (String)args[2]);
		}
		// A non-null slot 3 marks the location as coming from a contact. Slot 2 is then also read
		// as the contact person id when it is an Integer.
		if (args.length >= 4 && args[3] != null) {
			if (args[2] instanceof Integer) {
				i.putExtra("contact_person_id", ((Integer)args[2]).intValue());
			}
			i.putExtra("contact_address_type", ((Integer)args[3]).intValue());
			i.putExtra("location_from_contact", true);
		}
		if (args.length >= 5 && args[4] != null) {
			i.putExtra("location_from_theatre", ((Boolean)args[4]).booleanValue());
		}
		// Only an explicit TRUE in slot 5 sets the flag, and it then writes category_name again
		// from slot 2.
		if (args.length >= 6 && args[5] != null && (new Boolean(true)).equals(args[5])) {
			i.putExtra("ENABLE_BY_BING", true);
			i.putExtra("category_name", (String)args[2]);
		}

		if (args.length >= 7 && args[6] != null) {
			i.putExtra("from_map", ((Boolean)args[6]).booleanValue());
		}
		if (args.length >= 8 && args[7] != null) {
			i.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", (String)args[7]);
		}
		appContext.getContext().startActivity(i);
	}
	
	void launchDetailFromIntent(int receiverCmdId, Object[] args, ResultCallback2 callback) {
		// Extras already on the caller's Intent are kept; only the target class is replaced.
		Intent i = (Intent)args[0];
		i.setClass(appContext.getContext(), DetailViewActivity.class);
		appContext.getContext().startActivity(i);
	}
	
	void startLocalSearch(int receiverCmdId, Object[] args, ResultCallback2 callback) {
		// Status 4: the request has started
		callback.onResult(receiverCmdId, 4, new Object[]{(byte)0});

		appContext.getLocationRequester().requestLocation(this, "localsearch", new LocationRequestAdapter(this, callback, receiverCmdId));
	}
	
	void stopLocalSearch(int receiverCmdId, Object[] args, ResultCallback2 callback) {
		// Cancels only while a request made with this launcher as key is still active.
		if (appContext.getLocationRequester().isRequesting(this)) {
			appContext.getLocationRequester().cancelRequest(this);
		}
	}
}

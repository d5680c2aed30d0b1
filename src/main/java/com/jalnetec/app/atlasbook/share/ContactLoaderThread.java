/*
 * Queries contacts off the UI thread, then posts the cursor to the UI thread in a
 * ContactsLoadedRunnable, which binds it to the recipients field.
 */
package com.jalnetec.app.atlasbook.share;

import android.database.Cursor;

import com.jalnetec.app.util.AddressFormatter;

class ContactLoaderThread extends Thread {

	final PlaceMsgNewActivity activity;

	ContactLoaderThread(PlaceMsgNewActivity placeMsgNewActivity) {
		activity = placeMsgNewActivity;
	}

	@Override
	public void run() {
		final Cursor cursor = AddressFormatter.queryContacts(activity);
		activity.runOnUiThread(new ContactsLoadedRunnable(this, cursor));
	}
}
